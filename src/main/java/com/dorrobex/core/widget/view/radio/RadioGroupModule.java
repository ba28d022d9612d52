/*
 * Provides the "radio-group" widget: it creates RadioGroupView instances and handles listen
 * requests for them. A "change" request installs or removes an item-checked listener that fires a
 * JS "change" event carrying the checked button's value tag, as stored by the compound button
 * binder. All other event names go to the base class.
 */
package com.dorrobex.core.widget.view.radio;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.core.JsonParams;
import com.dorrobex.core.ModuleContext;
import com.dorrobex.core.bridge.JsEventHolder;
import com.dorrobex.core.widget.WidgetBase;
import com.dorrobex.core.widget.data.EventParams;

public class RadioGroupModule extends WidgetBase {

    public RadioGroupModule(ModuleContext scope) {
        super(scope);
    }

    public RadioGroupView createGroup(JsonParams node) {
        return new RadioGroupView(getContext());
    }

    /**
     * When listening is false, a null listener is set, which detaches any previous one.
     */
    protected void bindChangeListener(RadioGroupView group, String eventName, boolean listening) {
        RadioGroupView.OnItemCheckedListener listener;
        if (listening) {
            listener = new RadioGroupView.OnItemCheckedListener() {
                @Override
                public void onItemChecked(RadioGroupView group, CompoundButton button) {
                    // No event fires if the group has no JS holder. For example, checking a button
                    // tagged "a" sends {value: "a"}, and a button without a tag sends {value: ""}.
                    JsEventHolder jer = getJsHolderOfObject(group);
                    if (jer != null) {
                        String value = (String) button.getTag(R.id.tag_value);                 
                        if (value == null) {
                            value = "";
                        }
                        EventParams eventParams = new EventParams();
                        eventParams.put("value", value);
                        jer.fire("change", eventParams);
                    }
                }
            };
        } else {
            listener = null;
        }
        group.setOnItemCheckedListener(listener);
    }

    public void handleListen(String id, RadioGroupView view, String eventName, boolean listening) {
        if ("change".equals(eventName)) {
            bindChangeListener(view, eventName, listening); 
            return;
        }
        super.listen(id, view, eventName, listening);
    }

    @Override
    public View createView(JsonParams options) {
        return createGroup(options);
    }

    @Override
    public String getType() {
        return "radio-group";
    }

    @Override
    public void listen(String id, Object view, String eventName, boolean listening) {
        // The view must be a RadioGroupView or the cast throws.
        handleListen(id, (RadioGroupView) view, eventName, listening);
    }

}
