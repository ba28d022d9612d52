/*
 * Standalone check box form control with the small text style, no check-mark graphic and a
 * background made by DrawableFactory. When it has a name and is checked, getFormValue returns its
 * tagged value, or "on" if it has no tag; in every other case it returns null. reset unchecks it.
 */
package com.dorrobex.widget.checkbox;

import android.content.Context;
import android.widget.CheckBox;

import com.dorrobex.engine.text.TextStyles;
import com.dorrobex.engine.ui.ViewNameUtil;
import com.dorrobex.engine.ui.data.FormResult;
import com.dorrobex.engine.ui.drawable.DrawableFactory;
import com.dorrobex.engine.ui.drawable.shape.ShapeDrawable;
import com.dorrobex.engine.ui.widget.form.CheckableView;
import com.dorrobex.engine.ui.widget.form.CheckableWidget;

public class SingleCheckBox extends CheckBox implements CheckableView, CheckableWidget {
    private ShapeDrawable background;

    public SingleCheckBox(Context context) {
        super(context);

        TextStyles.resetTextStyleSmall(this);
        // A null button drawable removes the standard check mark, leaving only the text and the
        // background.
        this.setButtonDrawable(null);
        this.background = DrawableFactory.create(1);
        setBackground(this.background);
    }

    public FormResult getFormValue() {
        String name = ViewNameUtil.getName(this);
        if (name == null) {
            return null;
        } else {
            String value = (String) this.getTag(2130968581);
            // An unchecked box submits nothing, even when it has a name.
            if (!this.isChecked()) {
                return null;
            } else {
                if (value == null) {
                    value = "on";
                }

                return new FormResult(name, value);
            }
        }
    }

    public void reset() {
        this.setChecked(false);
    }

    public int getKind() {
        return 1;
    }

    public String toString() {
        return "[check-box]";
    }
}
