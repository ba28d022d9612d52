/*
 * Static helpers that style Android TextViews: typeface, size, color state lists, font weight and
 * style, and spanned or HTML text. Text size and the include-padding value live on one
 * TextMetricsSpan, which is stored in the view's tag under a fixed key. setTagTextSize,
 * setRichText, setSpannedText and setTagIncludePadding all read that span or create it, and
 * setSpannedText wraps the whole text in it each time text is set. Family names are matched
 * against a fixed list of generic families, and sans-serif is the fallback.
 */
package com.dorrobex.engine.text;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.R;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorrobex.engine.text.span.HtmlTagHandler;
import com.dorrobex.engine.text.span.TextMetricsSpan;
import com.dorrobex.engine.text.style.TextStyle;
import com.dorrobex.engine.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class TextStyles {
    /**
     * Generic family names that pickFontFamily accepts; any other name falls back to sans-serif.
     * The static block fills the list once, and after that it is only read.
     */
    final static List<String> fontFamilies;

    static {
        fontFamilies = new ArrayList<String>();
        fontFamilies.add("casual");
        fontFamilies.add("cursive");
        fontFamilies.add("serif");
        fontFamilies.add("monospace");
        fontFamilies.add("sans");
        fontFamilies.add("sans-serif");
        fontFamilies.add("sans-serif-condensed");
        fontFamilies.add("sans-serif-smallcaps");
        fontFamilies.add("sans-serif-monospace");
        fontFamilies.add("serif-monospace");
    }

    /**
     * Bold plus italic gives BOLD|ITALIC, which equals Typeface.BOLD_ITALIC; neither gives NORMAL
     * (0).
     */
    private static int getFontStyleFlags(TextStyle style) {
        int flags = 0;
        if (style.isBold()) {
            flags |= Typeface.BOLD;
        }
        if (style.isItalic()) {
            flags |= Typeface.ITALIC;
        }
        return flags;
    }

    /**
     * Returns the first split entry that is in fontFamilies; a null split result or no match gives
     * sans-serif. contains compares with equals, so a name that differs only in case does not
     * match.
     */
    private static String pickFontFamily(String family) {
        String[] families = StyleParser.splitFamilies(family);
        if (families == null) {
            return "sans-serif";
        } else {
            for (String it : families) {
                if (fontFamilies.contains(it)) {
                    family = it;
                    return family;
                }
            }

            return "sans-serif";
        }
    }

    /**
     * Restores the default color and a 16dip size; the typeface and any tagged span are left
     * unchanged.
     */
    public static void resetTextStyle(TextView view) {
        view.setTextColor(TextStyle.DEFAULT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    /**
     * With an existing span only its size changes and the text is not set again; otherwise the
     * current text is wrapped in a new span with this size and include-padding -1.
     */
    public static void setTagTextSize(TextView view, int size) {
        TextMetricsSpan ft = (TextMetricsSpan) view.getTag(2130968583);
        if (null != ft)
            ft.setTextSize(size, 0);
        else
            setSpannedText(view, view.getText(), size, -1);
    }

    /**
     * Both branches build the disabled entry first and then the empty state set, which matches
     * every remaining state, so the order matters. In both branches the result is the given
     * disabled color for a disabled view and the enabled color for all other states.
     */
    public static void setTextColorPair(TextView view, int enabled, int disabled) {
        ColorStateList csl = view.getTextColors();

        if (null == csl) {
            // A negative state id matches only when the view is not enabled.
            final int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            };

            int[] colors = new int[]{
                    disabled,
                    enabled
            };

            ColorStateList newCsl = new ColorStateList(states, colors);
            view.setTextColor(newCsl);
        } else {
            final int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            };
            int[] colors = new int[]{
                    csl.getColorForState(new int[]{-android.R.attr.state_enabled}, csl.getDefaultColor()),
                    enabled
            };
            if (colors[0] != disabled) {
                colors[0] = disabled;
            }
            ColorStateList newCsl = new ColorStateList(states, colors);
            view.setTextColor(newCsl);
        }

    }

    /**
     * A null style resets to the default typeface at 16dip. Otherwise the bold/italic flags are
     * applied to the family from getDefaultFamily. The size changes only when the style has one,
     * and it is applied as its intValue.
     */
    public static void applyTextStyle(TextView view, TextStyle style) {
        if (style == null) {
            view.setTypeface(Typeface.DEFAULT);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            int styleFlags = getFontStyleFlags(style);
            String family = getDefaultFamily(style);
            Typeface typeface = Typeface.create(family, styleFlags);
            view.setTypeface(typeface);
            if (null != style.getFontSize()) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFontSize().intValue());
            }
        }
    }

    /**
     * A null size falls back to 16dip; otherwise the float value is used as is.
     */
    public static void setTextSizeFloat(TextView view, TextSize size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, null == size ? 16 : size.floatValue());
    }

    /**
     * Reuses the size and include-padding of an existing span, so setting new text keeps them;
     * with no span, size 0 and padding -1 are passed.
     */
    public static void setRichText(TextView view, CharSequence rich) {
        TextMetricsSpan tf = (TextMetricsSpan) view.getTag(2130968583);
        if (null != tf) {
            setSpannedText(view, rich, tf.getTextSize(), tf.getIncludePadding());
        } else {
            setSpannedText(view, rich, 0, -1);
        }
    }

    /**
     * Copies the text into a SpannableString, then reuses or creates the view's tagged span and
     * updates its size. When the padding value differs, the value is stored and the TextView's own
     * font padding is turned off. The span covers the whole text with INCLUSIVE_INCLUSIVE flags,
     * so characters inserted at either end also take it. The same span object is reused across
     * calls.
     */
    public static void setSpannedText(TextView view, CharSequence text, int textSize, int includePadding) {
        Spannable spannable = new SpannableString(text);
        TextMetricsSpan tf = (TextMetricsSpan) view.getTag(2130968583);
        if (tf == null) {
            tf = new TextMetricsSpan();
            view.setTag(2130968583, tf);
        }
        tf.setTextSize(textSize, 0);
        if (includePadding != tf.getIncludePadding()) {
            tf.setIncludePadding(includePadding);
            view.setIncludeFontPadding(false);
        }
        spannable.setSpan(tf, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannable);
    }

    /**
     * Only the clickable path parses HTML, with HtmlTagHandler for extra tags, and installs link
     * movement; otherwise rich is passed through unparsed.
     */
    public static void setHtmlText(TextView view, CharSequence rich, boolean clickable, boolean underline) {
        CharSequence text;
        if (clickable) {
            enableLinkMovement(view);
            text = Html.fromHtml(rich.toString(), null, new HtmlTagHandler());
        } else {
            text = rich;
        }
        setRichText(view, text);
    }

    /**
     * A numeric value is a weight and is applied only on API 28+, keeping the current italic
     * state; on older versions it leaves the typeface unchanged. "bold" selects the bold default
     * typeface, and any other word resets to Typeface.DEFAULT, which drops italic.
     */
    public static void setFontWeight(TextView view, String weightOrStyle) {
        boolean wStyle = NumberUtil.isNumeric(weightOrStyle);
        if (wStyle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface et = view.getTypeface();
                int style = et != null ? et.getStyle() : Typeface.NORMAL;
                boolean isItalic = (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC);
                // This create overload, taking a weight and an italic flag, exists only from API
                // 28, hence the version check.
                Typeface t = Typeface.create(et, Integer.parseInt(weightOrStyle), isItalic);
                view.setTypeface(t);
            }
        } else if ("bold".equals(weightOrStyle)) {
            view.setTypeface(null, Typeface.BOLD);
        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Returns sans-serif for every style.
     */
    private static String getDefaultFamily(TextStyle style) {
        return "sans-serif";
    }

    /**
     * Same as resetTextStyle but with a 13.333dip size.
     */
    public static void resetTextStyleSmall(TextView view) {
        view.setTextColor(TextStyle.DEFAULT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.333F);
    }

    /**
     * With no span, the current text is wrapped with size 0 and this padding. With a span, only a
     * changed value is stored, and then the view's own font padding is switched off.
     */
    public static void setTagIncludePadding(TextView view, int padding) {
        TextMetricsSpan ft = (TextMetricsSpan) view.getTag(2130968583);
        if (ft == null) {
            setSpannedText(view, view.getText(), 0, padding);
        } else if (ft.getIncludePadding() != padding) {
            ft.setIncludePadding(padding);
            view.setIncludeFontPadding(false);
        }
    }

    /**
     * Only the exact string "italic" selects italic; anything else, null included, resets to
     * DEFAULT, which also drops bold.
     */
    public static void setFontStyle(TextView view, String style) {
        final String ITALIC = "italic";
        if (ITALIC.equals(style)) {
            view.setTypeface(null, Typeface.ITALIC);
        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * A flagged view returns whatever object is stored under the R.bool.abc_action_bar_embed_tabs
     * tag, possibly null. Otherwise the result is the text as a String, or "" when getText is
     * null.
     */
    public static <T extends TextView> Object getTextOrTag(T textView) {
        CharSequence cs = textView.getText();
        Object result = null;
        if (isTagFlagged(textView)) {
            result = textView.getTag(R.bool.abc_action_bar_embed_tabs);
        } else if (cs != null) {
            result = cs.toString();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Font sources are handed to FontLoader. Other values are mapped to a generic family by
     * pickFontFamily, and the view's current bold/italic style is applied on top of it.
     */
    public static void setFontFamilyName(TextView view, String value) {
        if (FontLoader.isFontSource(value)) {
            FontLoader.applyFont(view, value);
        } else {
            Typeface font;
            font = Typeface.create(pickFontFamily(value), Typeface.NORMAL);
            int style = view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL;
            view.setTypeface(font, style);
        }

    }

    /**
     * A missing tag counts as false; a tag of another type under this key throws
     * ClassCastException.
     */
    public static <T extends TextView> boolean isTagFlagged(T textView) {
        Boolean result = (Boolean) textView.getTag(2130968577);
        return result == null ? false : result;
    }

    /**
     * Keeps any movement method already set instead of replacing it.
     */
    private static void enableLinkMovement(TextView view) {
        if (view.getMovementMethod() == null)
            view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
