/*
 * Radio button that draws a shape background from DrawableFactory in place of the platform button
 * graphic, and reports its checked state as a form name/value pair.
 */
package com.dorrobex.core.widget.view.radio;

import android.content.Context;
import android.widget.RadioButton;

import com.dorrobex.engine.text.TextStyles;
import com.dorrobex.core.widget.view.form.CheckableView;
import com.dorrobex.core.widget.view.form.CheckableWidget;
import com.dorrobex.core.widget.data.FormResult;
import com.dorrobex.core.widget.ViewNameUtil;
import com.dorrobex.core.widget.drawable.DrawableFactory;
import com.dorrobex.core.widget.drawable.state.ShapeDrawable;

public class RadioButtonView extends RadioButton implements CheckableView, CheckableWidget {

    private ShapeDrawable drawable;

    public RadioButtonView(Context context) {
        super(context);
        TextStyles.resetTextStyleSmall(this);
        // Removes the standard radio graphic so that only the shape background is shown.
        setButtonDrawable(null);
        drawable = DrawableFactory.create(5);
        setBackground(drawable);
    }

    /**
     * Returns null unless the view has a name and is checked. The value comes from the tag_value
     * tag and defaults to "on" when no tag is set.
     */
    @Override
    public FormResult getItemInfo() {
        String key = ViewNameUtil.getName(this);
        if (key == null) {
            return null;
        }
        String value = (String) getTag(R.id.tag_value);
        if (!isChecked()) {
            return null;
        }
        if (value == null) {
            value = "on";
        }
        return new FormResult(key, value);
    }

    @Override
    public void uncheck() {
        setChecked(false);
    }

    @Override
    public int getRadioKind() {
        return 5;
    }
    
    @Override
    public String toString() {
        return "[radio]";
    }
}
