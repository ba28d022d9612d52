/*
 * Maps style and attribute names to changes on a TextView, and reads some of the same properties
 * back. applyStyles walks every key of a JsonParams and hands each one to applyStyle, which
 * dispatches by name to a private apply method. get and set are the entry points called through
 * StyleHandler. State that must outlive one call is kept in view tags: the raw markup text, the
 * raw line height string, the markup flag and a PlaceholderTag. Later calls read these tags back,
 * so fontSize can recompute line height and placeholder text and placeholder styling can be set
 * independently.
 */
package com.dorrobex.ui.text;

import android.graphics.Paint;
import android.os.Build;
import android.support.v4.R;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.engine.JsonParams;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.base.NumberUtil;
import com.dorrobex.engine.base.ThemeUtil;
import com.dorrobex.page.DimensionUtil;
import com.dorrobex.engine.text.ColorParseException;
import com.dorrobex.engine.text.ColorParser;
import com.dorrobex.engine.style.Length;
import com.dorrobex.engine.style.StyleParser;
import com.dorrobex.engine.style.StyleRule;
import com.dorrobex.engine.style.StyleValues;
import com.dorrobex.engine.text.TextStyles;
import com.dorrobex.engine.style.hint.PlaceholderTag;
import com.dorrobex.engine.style.value.ContentParser;
import com.dorrobex.engine.style.value.UserSelect;
import com.dorrobex.engine.view.StyleHandler;
import com.dorrobex.engine.view.ViewNameUtil;

/**
 * Applies and reads the text related style properties of a TextView.
 */
public class TextStyleHandler<T extends TextView> extends StyleHandler {
    
    public TextStyleHandler(ModuleContext context) {
        super(context);
    }
    
    private Object getTextValue(T view) {
        return TextStyles.getText(view);
    }
    
    private Object getTextColor(T view) {
        return view.getCurrentTextColor();
    }
    
    /**
     * A null string is ignored and leaves the current text alone. The raw markup is stored in a
     * tag before rendering, so it can be read back later. It is then rendered according to the
     * view's current markup setting.
     */
    public static void setMarkupText(TextView view, String markupText) {
        if (markupText == null) return;
        view.setTag(R.bool.abc_action_bar_embed_tabs, markupText);
        TextStyles.applyText(view, markupText, TextStyles.isMarkupEnabled(view), false);
    }
    
    private Object getHint(T view) {
        // Returns the hint as a plain String, or null when no hint is set.
        CharSequence hint = view.getHint();
        return hint == null ? null : hint.toString();
    }
    
    /**
     * Resolves a line height string to pixels. A bare number is a multiple of the text size: "1.5"
     * with 20px text gives 30px. Any unit other than 1 or 3 leaves the result at -1, and the view
     * is left unchanged.
     */
    private void setLineHeight(T view, String lineHeight) {
        int lineHeightPixels = -1;
        if (NumberUtil.isNumber(lineHeight)) { // It's a floating point value
            float multiplier = Float.parseFloat(lineHeight);
            lineHeightPixels = (int) (multiplier * view.getTextSize());
        } else {
            Length layoutLength = StyleValues.parseLength(lineHeight);
            // unit 1 is an absolute length, unit 3 a relative factor
            if (layoutLength.getUnit() == 1) {
                lineHeightPixels = DimensionUtil.toPixels(layoutLength.floatValue());
            } else if (layoutLength.getUnit() == 3) {
                float multiplier = layoutLength.floatValue();
                lineHeightPixels = (int) (multiplier * view.getTextSize());
            }
        }
        // Negative results are not applied, and the raw string is not stored for them.
        if (lineHeightPixels < 0) return;
        TextStyles.setLineHeight(view, lineHeightPixels);
        // The raw string is kept so that applyFontSize can recompute a relative height after the
        // text size changes.
        view.setTag(R.id.fnTag_lineHeight, lineHeight);
    }
    
    private Object getTextAlign(T view) {
        // Each bit pattern is tested as a full mask, in this order. Center gravity shares only one
        // bit with left and with right, so it reaches the third test. Anything unmatched reports
        // "left".
        int gravity = view.getGravity();
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "left";
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "right";
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            return "center";
        } else {
            return "left";
        }
    }
    
    private Object getMaxLines(T view) {
        int maxLines = view.getMaxLines();
        // Integer.MAX_VALUE is what applyMaxLines sets for "no limit", so it is reported as null.
        if (maxLines == Integer.MAX_VALUE) return null;
        return maxLines;
    }
    
    private Object getLineHeight(T view) {
        return Float.valueOf(view.getLineHeight());
    }
    
    private void applyDirection(T view, JsonParams jsonParams) {
        // Values other than the three listed leave the text direction unchanged.
        String direction = jsonParams.optString("direction");
        switch (direction) {
        case "ltr":
            view.setTextDirection(View.TEXT_DIRECTION_LTR);
            break;
        case "rtl":
            view.setTextDirection(View.TEXT_DIRECTION_RTL);
            break;
        case "inherit":
            view.setTextDirection(View.TEXT_DIRECTION_INHERIT);
            break;
        }
    }
    
    private void applyFontFamily(T view, JsonParams jsonParams) {
        TextStyles.setFontFamily(view, StyleValues.parseFontFamily(jsonParams.optString("fontFamily")));
    }
    
    private void applyFontVariant(T view, JsonParams jsonParams) {
        String fontVariant = jsonParams.optString("fontVariant");
        switch (fontVariant) {
        case "normal":
            // setFontFeatureSettings exists only from API 21, so older devices ignore fontVariant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setFontFeatureSettings("normal");
            }            
            break;
        case "small-caps":
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setFontFeatureSettings("smcp");
            }
            break;
        }
    }
    
    private void applyWhiteSpace(T view, JsonParams jsonParams) {
        String whiteSpace = jsonParams.optString("whiteSpace");
        if (whiteSpace == null) return;
        // Any value containing "nowrap" turns on single-line mode. Any other value, such as
        // "normal", turns it off.
        view.setSingleLine(whiteSpace.contains("nowrap"));
    }
    
    private void applyWordBreak(T view, JsonParams jsonParams) {
        String wordBreak = jsonParams.optString("wordBreak");
        switch (wordBreak) {
        case "normal":
            break;
        case "break-all":
            // setBreakStrategy exists only from API 23. On older versions, break-all and keep-all
            // do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
            }
            break;
        case "keep-all":
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
            }
            break;
        }
    }
    
    private void applyUnicodeBidi(T view, JsonParams jsonParams) {
    }
    
    private void applyTextOverflow(T view, JsonParams jsonParams) {
        String textOverflow = jsonParams.optString("textOverflow");
        // Of these values, only "ellipsis" changes the view. It truncates at the end.
        switch (textOverflow) {
        case "clip":
            break;
        case "string":
            break;
        case "ellipsis":
            view.setEllipsize(TextUtils.TruncateAt.END);
            break;
        }
    }
    
    private void applyLineHeight(T view, JsonParams jsonParams) {
        String lineHeight = jsonParams.optString("lineHeight");
        setLineHeight(view, lineHeight);
    }   
    
    private void applyTextIndent(T view, JsonParams jsonParams) {
        String textIndent = jsonParams.optString("textIndent");
        // An indent whose integer value is 0 returns early and leaves the existing indent in
        // place.
        Length layoutLength = StyleValues.parseLength(textIndent);
        if (layoutLength.intValue() == 0) return;
        int newPaddingLeft = 0;
        if (layoutLength.getUnit() == 1) {
            newPaddingLeft = DimensionUtil.toPixels(layoutLength.floatValue());
        } else if (layoutLength.getUnit() == 3) {
            // getWidth is 0 before the view has been laid out. In that case a relative indent
            // resolves to 0 pixels.
            float width = view.getWidth();
            newPaddingLeft = (int) (width * layoutLength.floatValue());
        }
        TextStyles.setTextIndent(view, newPaddingLeft);
    }
    
    private void applyLetterSpacing(T view, JsonParams jsonParams) {
        // setLetterSpacing takes em units, so the pixel amount is divided by the text size. For
        // example, 2px on 16px text gives 0.125.
        float letterSpacing = getDimension(jsonParams, "letterSpacing");
        float textSize = view.getTextSize();
        view.setLetterSpacing(letterSpacing / textSize);
    }
    
    private void applyTextDecoration(T view, JsonParams jsonParams) {
        String textDecoration = jsonParams.optString("textDecoration");
        switch (textDecoration) {
        case "underline":
            TextPaint textPaint = view.getPaint();
            // The flag is OR-ed into the existing flags, so underline and line-through can both be
            // active at once.
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);
            break;
        case "line-through":
            TextPaint paint = view.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);
            break;
        case "overline":
            break;
        case "none":
            // "none" clears both underline and strike-through in a single mask operation.
            view.getPaint().setFlags(view.getPaint().getFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
            break;
        }
    }
    
    private void applyFontStyle(T view, JsonParams jsonParams) {
        String fontStyle = jsonParams.optString("fontStyle");
        TextStyles.setFontStyle(view, fontStyle);
    }
    
    private void applyFontWeight(T view, JsonParams jsonParams) {
        String fontWeight = jsonParams.optString("fontWeight");
        TextStyles.setFontWeight(view, fontWeight);
    }
    
    private void applyPlaceholder(T view, JsonParams jsonParams) {
        String placeholderText = jsonParams.optString("placeholder");
        // The PlaceholderTag is created once per view and then reused. Color and font size set
        // earlier by placeholder styling survive a change of placeholder text.
        PlaceholderTag data = (PlaceholderTag) view.getTag(2130968584);
        if (data == null) {
            data = new PlaceholderTag(placeholderText);
            view.setTag(2130968584, data);
        } 
        data.setText(placeholderText);
        // The hint is rebuilt from the whole tag, so text, color and size are applied together.
        view.setHint(data.build());
    }

    private void applyPlaceholderStyle(T view, JsonParams jsonParams) {
        // A null argument is expected when placeholder-class finds no matching rule. It leaves the
        // hint unchanged.
        if (jsonParams == null) return;
        PlaceholderTag data = (PlaceholderTag) view.getTag(2130968584);
        if (data == null) {
            // Created with empty text, so styling can arrive before the placeholder text. A later
            // applyPlaceholder then fills the text into this same object.
            data = new PlaceholderTag("");
            view.setTag(2130968584, data);
        }
        Integer color = ColorParser.parseOrNull(jsonParams.optString("color"));
        if (color != null) data.setColor(color);                
        String fontSize = jsonParams.optString("fontSize");
        if (fontSize != null) {
            Length length = StyleValues.parseLength(fontSize);
            // Only the integer part of the parsed length is stored as the hint font size.
            data.setFontSize(length.intValue());
        }
        view.setHint(data.build());
    }
    
    private void applyPlaceholderStyleAttr(T view, JsonParams jsonParams) {
        // The inline style string is parsed into its own JsonParams, whose keys are "color" and
        // "fontSize".
        JsonParams styles = StyleParser.parseInline(jsonParams.optString("placeholder-style"));
        applyPlaceholderStyle(view, styles);
    }
    
    private void applyPlaceholderClass(T view, JsonParams jsonParams) {
        String newClassValue = jsonParams.optString("placeholder-class");
        String viewName = ViewNameUtil.getTagName(view);
        // Looks up the rule for this view's tag name and the given class in the scope's style
        // sheet.
        StyleRule styleClass = getScope().getStyleSheet().findRule(viewName, newClassValue);
        applyPlaceholderStyle(view, styleClass != null ? styleClass.getStyle() : null);
    }
    
    public Object getProperty(T view, String name) {
        // "text" and "value" both read the stored text. Names not listed here fall through to the
        // base handler.
        switch (name) {
        case "placeholder":
            return getHint(view);                  
        case "textAlign":
            return getTextAlign(view);
        case "color":
            return getTextColor(view);
        case "text":
            return getTextValue(view);
        case "value": // same as "text"
            return getTextValue(view);
        case "lineHeight":
            return getLineHeight(view);
        case "maxLines":
            return getMaxLines(view);
        default:
            return super.get(view, name);
        }
    }
    
    private void applyTextShadow(T view, JsonParams jsonParams) {
        String textShadow = jsonParams.optString("textShadow");
        // With fewer than two parts, no shadow is set and the previous shadow stays.
        String[] components = StyleValues.splitValues(textShadow);
        if (components.length < 2) {
            return;
        }
        // Defaults used when parts are missing are radius 1, offset 0,0 and
        // ColorParser.DEFAULT_COLOR.
        int textShadowRadius = 1;
        int textShadowDx = 0;
        int textShadowDy = 0;
        int shadowColor = ColorParser.DEFAULT_COLOR;
        //four component may be (shadowX, shadowY, textShadowRadius, shadowColor)
        if (components.length > 3) {
             textShadowDx = resolveValue(components[0]);
             textShadowDy = resolveValue(components[1]);
             textShadowRadius = resolveValue(components[2]);
             shadowColor = ColorParser.parse(components[3], shadowColor);
        } else if (components.length > 2) { 
            //three component may be either (shadowX, shadowY, textShadowRadius)
            //or (shadowX, shadowY, shadowColor)
            textShadowDx = resolveValue(components[0]);
            textShadowDy = resolveValue(components[1]);
            // The third part is treated as a color only when ColorParser recognises it. "2px 2px
            // red" gives a red shadow with radius 1, and "2px 2px 4px" gives a blur radius of 4
            // with the default color.
            if (!ColorParser.isColor(components[2])) {
                textShadowRadius = resolveValue(components[2]);
            } else {
                shadowColor = ColorParser.parse(components[2], shadowColor);
            }
        } else {
            textShadowDx = resolveValue(components[0]);
            textShadowDy = resolveValue(components[1]);
        }
        view.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, shadowColor);
    }
    
    private void applyFontSize(T view, JsonParams jsonParams) {
        String fontSize = jsonParams.optString("fontSize");
        TextStyles.setFontSize(view, StyleValues.parseLength(fontSize));
        // Re-applies the stored line height after the size change. A relative value like "1.5"
        // then follows the new text size whichever of the two keys is applied first.
        String lineHeight = (String) view.getTag(R.id.fnTag_lineHeight);
        if (lineHeight != null) {
            setLineHeight(view, lineHeight);
        }
    }
    
    private void applyColor(T view, JsonParams jsonParams) {
        String color = jsonParams.optString("color");
        try {
            // Both color arguments receive the same value, so there is no separate second color.
            int colorInt = ColorParser.parse(color);
            TextStyles.setTextColor(view, colorInt, colorInt);
        } catch (ColorParseException e) {
            e.printStackTrace();
            // On a parse failure, the text color falls back to the color from the theme's
            // textAppearance.
            int colorId = ThemeUtil.resolveAttribute(getContext(), android.R.attr.textAppearance,
                    android.R.attr.textColor);
            view.setTextColor(getContext().getResources().getColorStateList(colorId));
        }
    }
    
    protected void applyText(T view, JsonParams jsonParams) {
        String text = jsonParams.optString("text");
        setMarkupText(view, text);
    }
    
    private void applyContent(T view, JsonParams jsonParams) {
        String content = jsonParams.optString("content");
        // The parsed content is put in front of whatever text the view already holds. The combined
        // string is then stored and rendered as markup.
        content = ContentParser.parse(content);
        Object text = TextStyles.getText(view);
        setMarkupText(view, text != null ? content + text : content);
    }
    
    private void applyMarkupEnabled(T view, JsonParams jsonParams) {
        // The new flag is written to its tag before the text is re-rendered, so the re-render uses
        // the updated setting.
        view.setTag(R.id.fnTag_markupEnabled, jsonParams.getBooleanValue("markupEnabled"));
        String text = (String) TextStyles.getText(view);
        boolean markupEnabled = TextStyles.isMarkupEnabled(view);
        // Null or empty text is not re-rendered.
        if (text != null && text.length() > 0) {
            TextStyles.applyText(view, text, markupEnabled, false);
        }
    }
    
    private void applyMaxLines(T view, JsonParams jsonParams) {
        // Nothing happens unless the key is present. A present key with a null value removes the
        // limit and the ellipsis.
        if (jsonParams.hasKey("maxLines")) {
            Integer maxLines = jsonParams.getInteger("maxLines");
            if (maxLines != null) {
                view.setMaxLines(maxLines);
                // A line limit always comes with end ellipsis, so truncated text shows an
                // ellipsis.
                view.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                view.setMaxLines(Integer.MAX_VALUE);
                view.setEllipsize(null);
            }
        }
    }
    
    private void applyUserSelect(T view, JsonParams jsonParams) {
        String userSelectStr = jsonParams.optString("userSelect");
        UserSelect userSelect = UserSelect.fromValue(userSelectStr);
        // Text is selectable only for UserSelect.TEXT. Every other value, including an
        // unrecognised one, turns selection off.
        view.setTextIsSelectable(userSelect == UserSelect.TEXT);
    }
    
    protected void applyTextAlign(T view, JsonParams jsonParams) {
        String textAlign = jsonParams.optString("textAlign");
        switch (textAlign) {
        case "center":
            // setGravity replaces the whole gravity value, so an earlier vertical setting is not
            // kept. Unknown values leave gravity as it is.
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            break;
        case "left":
            view.setGravity(Gravity.LEFT);
            break;
        case "right":
            view.setGravity(Gravity.RIGHT);
            break;
        default:
            break;
        }
    }
    
    public void applyStyle(String nameStr, JsonParams jsonParams, T view) {
        // Names not listed here are ignored without error.
        switch (nameStr) {
        case "unicodeBidi":
            applyUnicodeBidi(view, jsonParams);
            break;
        case "fontStyle":
            applyFontStyle(view, jsonParams);
            break;
        case "fontFamily":
            applyFontFamily(view, jsonParams);
            break;
        case "textAlign":
            applyTextAlign(view, jsonParams);
            break;
        case "direction":
            applyDirection(view, jsonParams);
            break;
        case "textDecoration":
            applyTextDecoration(view, jsonParams);
            break;
        case "fontWeight":
            applyFontWeight(view, jsonParams);
            break;
        case "lineHeight":
            applyLineHeight(view, jsonParams);
            break;
        case "text":
            applyText(view, jsonParams);
            break;
        case "color":
            applyColor(view, jsonParams);
            break;
        case "whiteSpace":
            applyWhiteSpace(view, jsonParams);
            break;
        case "textOverflow":
            applyTextOverflow(view, jsonParams);
            break;
        case "fontSize":
            applyFontSize(view, jsonParams);
            break;
        case "maxLines":
            applyMaxLines(view, jsonParams);
            break;
        case "markupEnabled":
            applyMarkupEnabled(view, jsonParams);
            break;
        case "placeholder":
            applyPlaceholder(view, jsonParams);
            break;
        case "wordBreak":
            applyWordBreak(view, jsonParams);
            break;
        case "content":
            applyContent(view, jsonParams);
            break;
        case "textIndent":
            applyTextIndent(view, jsonParams);
            break;
        case "userSelect":
            applyUserSelect(view, jsonParams);
            break;
        case "textShadow":
            applyTextShadow(view, jsonParams);
            break;
        case "fontVariant":
            applyFontVariant(view, jsonParams);
            break;
            
        case "placeholder-class":
            applyPlaceholderClass(view, jsonParams);
            break;
        case "placeholder-style":
            applyPlaceholderStyleAttr(view, jsonParams);
            break;
        case "letterSpacing":
            applyLetterSpacing(view, jsonParams);
            break;
        }
    }
    
    public void applyStyles(T view, JsonParams jsonParams) {
        // Keys are applied in the order getKeys returns them. The lineHeight and fontSize pair is
        // made independent of that order through the stored line height tag.
        for (String nameStr : jsonParams.getKeys()) {
            applyStyle(nameStr, jsonParams, view);
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Object get(View view, String name) {
        // The cast assumes the view is a TextView. Any other view type fails with a
        // ClassCastException here.
        return getProperty((T) view, name);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void set(View view, JsonParams jsonParams) {
        // Every key in jsonParams is treated as a style name and applied to the view.
        applyStyles((T) view, jsonParams);
    }
    
}
