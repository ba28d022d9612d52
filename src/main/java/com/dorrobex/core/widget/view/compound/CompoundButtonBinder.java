/*
 * Binds JSON properties onto a compound button: "checked", "color", "icon", "selectedIcon" and
 * "value" are each handled by their own apply method, and any other key is ignored. Icons load
 * asynchronously through the scope's image loader and are placed into the button's ShapeDrawable
 * background for the checked or not-checked state once they arrive. Two view tags carry state: one
 * caches the last applied checked value, and the other holds the value string that the radio group
 * module reads when it fires its change event.
 */
package com.dorrobex.core.widget.view.compound;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.core.util.BooleanParser;
import com.dorrobex.core.util.StringUtils;
import com.dorrobex.core.JsonParams;
import com.dorrobex.engine.callback.DrawableCallback;
import com.dorrobex.engine.callback.ImageRequest;
import com.dorrobex.core.ModuleContext;
import com.dorrobex.engine.text.ColorParser;
import com.dorrobex.engine.text.ColorParseException;
import com.dorrobex.core.widget.view.base.ViewBinder;
import com.dorrobex.core.widget.view.form.CheckableView;
import com.dorrobex.core.widget.drawable.state.TintableDrawable;
import com.dorrobex.core.widget.drawable.state.ShapeDrawable;

public class CompoundButtonBinder<T extends CompoundButton> extends ViewBinder<T> {

    public CompoundButtonBinder(ModuleContext scope) {
        super(scope);
    }

    /**
     * The cast requires the background to be null or a ShapeDrawable; any other background type
     * throws ClassCastException here and in every caller.
     */
    private ShapeDrawable getStateBackground(View view) {
        return (ShapeDrawable) view.getBackground();
    }

    /**
     * Does nothing when there is no background, so an icon that arrives for a button without a
     * state background is dropped.
     */
    private void applyDrawable(T target, int drawIndex, Drawable drawable) {
        ShapeDrawable stateBackground = getStateBackground(target);
        if (stateBackground != null) {
            target.setBackground(stateBackground.setStateDrawable(drawIndex, drawable));
        }
    }

    /**
     * The callback captures the target and index, so the drawable is applied whenever loading
     * finishes, which may be after other properties have already been applied.
     */
    private void loadIconDrawable(final T target, final int drawIndex, String path) {
        final ImageRequest.ImageRequestOptions options = ImageRequest.of(path);
        options.width = -2;
        options.height = -2;
        getScope().getImageLoader().load(options, new DrawableCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                applyDrawable(target, drawIndex, drawable);
            }
        });
    }

    /**
     * The tag holds the last checked value this binder applied, so repeated updates with the same
     * value skip setChecked and leave the tag unchanged.
     */
    private void applyChecked(T target, JsonParams node) {
        Boolean newChecked = BooleanParser.parse(node.getValue("checked"));
        Boolean oldChecked = (Boolean) target.getTag(R.id.tag_checked);
        if (oldChecked != newChecked) {
            target.setChecked(newChecked);
            target.setTag(R.id.tag_checked, newChecked);
        }
    }

    /**
     * An unparsable color is logged and leaves the button untouched; otherwise the tint goes to
     * the drawable registered for the checked state, and only when that drawable is tintable.
     */
    private void applyColor(T target, JsonParams node) {
        String strColor = node.optString("color");
        int color;
        try {
            color = ColorParser.parseColor(strColor);
        } catch (ColorParseException e) {
            e.printStackTrace();
            return;
        }
        ShapeDrawable shapeDrawable = getStateBackground(target);
        if (shapeDrawable != null) {
            Drawable stateDrawable = shapeDrawable.getStateDrawable(android.R.attr.state_checked);
            if (stateDrawable != null && stateDrawable instanceof TintableDrawable) {
                // A CheckableView whose radio kind is 1 gets the checked tint; every other button
                // gets the unchecked tint.
                boolean isRadio = (target instanceof CheckableView)
                        && 1 == ((CheckableView) target).getRadioKind();
                TintableDrawable tintableDrawable = (TintableDrawable) stateDrawable;
                if (isRadio) {
                    tintableDrawable.setCheckedTint(color);
                } else {
                    tintableDrawable.setUncheckedTint(color);
                }
            }
        }
    }

    private void applyIcon(T target, JsonParams node) {
        String path = node.optString("icon");
        if (path != null) {
            // The negated state_checked attribute is the Android state-set form for "not checked",
            // so this icon fills the unchecked slot.
            loadIconDrawable(target, -android.R.attr.state_checked, path);
        }
    }

    private void applySelectedIcon(T target, JsonParams node) {
        String path = node.optString("selectedIcon");
        if (path != null) {
            loadIconDrawable(target, android.R.attr.state_checked, path);
        }
    }

    private void applyValue(T target, JsonParams node) {
        String value = node.optString("value");
        // An empty value is stored as the empty string, so the radio group's change event sends ""
        // rather than some other placeholder.
        target.setTag(R.id.tag_value, StringUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public Object getProperty(T target, String name) {
        return target.isChecked();
    }

    @Override
    public void applyProperties(T target, JsonParams node) {
        // Every key in the node is dispatched, so the order of application follows the node's key
        // order.
        for (String name : node.keys()) {
            applyProperty(name, node, target);
        }
    }

    @Override
    public void applyProperty(String name, JsonParams node, T target) {
        switch (name) {
            default: return;
            case "checked": applyChecked(target, node); return;
            case "color": applyColor(target, node); return;
            case "icon": applyIcon(target, node); return;
            case "selectedIcon": applySelectedIcon(target, node); return;
            case "value": applyValue(target, node); return;
        }
    }
}
