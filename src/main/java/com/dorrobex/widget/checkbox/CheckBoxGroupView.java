/*
 * Widget type "checkbox-group", which builds a CheckBoxGroup view and turns its selection changes
 * into script events. listen casts the view and sends "change" to attachChangeListener; other
 * event names go to the base class. The SelectionListener it installs rebuilds the list of checked
 * values on each toggle and fires "change" with that list under "value".
 */
package com.dorrobex.widget.checkbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.engine.JsonParams;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.js.JsEventHolder;
import com.dorrobex.engine.ui.WidgetBase;
import com.dorrobex.engine.ui.data.EventParams;

import java.util.ArrayList;

public class CheckBoxGroupView extends WidgetBase {
    public CheckBoxGroupView(ModuleContext unit) {
        super(unit);
    }

    public CheckBoxGroup createGroup(JsonParams options) {
        return new CheckBoxGroup(this.getContext());
    }

    protected void attachChangeListener(final CheckBoxGroup widget, String event, boolean enable) {
        // The group holds only one selection listener, so enabling replaces any earlier one and
        // disabling sets it to null.
        widget.setSelectionListener(!enable ? null : new CheckBoxGroup.SelectionListener() {
            @Override
            public void onSelectionChanged(CheckBoxGroup group, CompoundButton button) {
                JsEventHolder holder = getJsHolderOfObject(group);
                // If the group has no script holder, a toggle fires no event.
                if (holder != null) {
                    ArrayList<String> values = new ArrayList<>();
                    int len = group.getCount();

                    for (int i = 0; i < len; ++i) {
                        CheckBox checkBox = group.getCheckBoxAt(i);
                        if (checkBox.isChecked()) {
                            // Unlike getFormValue, an untagged checked box adds an empty string
                            // here: a box tagged "x" and an untagged box, both checked, give ["x",
                            // ""].
                            String val = (String) checkBox.getTag(2130968581);
                            if (val == null) {
                                val = "";
                            }

                            values.add(val);
                        }
                    }

                    EventParams ep = new EventParams();
                    ep.put("value", values);
                    holder.fireEvent("change", ep);
                }
            }
        });
    }

    public void dispatchListen(String id, CheckBoxGroup widget, String eventName, boolean enable) {
        if ("change".equals(eventName)) {
            this.attachChangeListener(widget, eventName, enable);
        } else {
            super.listen(id, widget, eventName, enable);
        }
    }

    public View createView(JsonParams options) {
        return this.createGroup(options);
    }

    public String getType() {
        return "checkbox-group";
    }

    /**
     * view must be a CheckBoxGroup, or the cast throws ClassCastException.
     */
    public void listen(String id, Object view, String eventName, boolean enable) {
        this.dispatchListen(id, (CheckBoxGroup) view, eventName, enable);
    }
}
