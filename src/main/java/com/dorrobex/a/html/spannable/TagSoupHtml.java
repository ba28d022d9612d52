/*
 * Turns an HTML string into Spanned text by picking a SAX XMLReader and handing it to
 * SpannedHtmlBuilder, along with the caller's image getter, tag handler and flags, then returning
 * the builder's result. The TagSoup parser class is looked up once by reflection when this class
 * initialises. When it is found, each call gets a new TagSoup reader set up with an HTML schema
 * created on first use. Otherwise the reader comes from the platform's SAXParserFactory.
 */
package com.dorrobex.a.html.spannable;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import com.dorrobex.page.DimensionUtil;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * Converts HTML source into {@link Spanned} text, similar to Android's
 * {@link android.text.Html}.
 * <p>
 * This uses {@code org.ccil.cowan.tagsoup.Parser} if it's available, or
 * the platform's {@code org.xml.sax.XMLReader} otherwise.
 */
class TagSoupHtml {

    /**
     * Resolved once during class initialisation and null when the TagSoup class cannot be loaded,
     * so later calls never repeat the lookup here.
     */
    private static final Class tagSoupParserClass = loadClass("org.ccil.cowan.tagsoup.Parser");
    private static final boolean hasTagSoup = (tagSoupParserClass != null);

    /**
     * Any "px" text is stripped before parsing, so "12px" and "12" both parse to 12 before
     * conversion. "1.5px", a null input or any other unparsable string is caught and gives -1.
     */
    static int parseDimension(String dimen) {
        int value;

        try {
            value = Integer.parseInt(dimen.replace("px", ""));
        } catch (Exception e) {
            return -1;
        }

        return DimensionUtil.toDevicePixels(value);
    }

    /**
     * @see android.text.Html#fromHtml(String, int, android.text.Html.ImageGetter,
     * android.text.Html.TagHandler)
     */
    public static Spanned fromHtml(String source, int flags, DrawableImageGetter imageGetter, CustomTagHandler tagHandler) {

        // A new reader is made for every call, so no parser state carries over between
        // conversions.
        XMLReader xmlReader = createXmlReader();

        SpannedHtmlBuilder htmlBuilder = new SpannedHtmlBuilder(source, imageGetter, tagHandler, xmlReader, flags);

        return htmlBuilder.build();
    }

    /**
     * @return true if an implementation of org.ccil.cowan.tagsoup.Parser is
     * available, false otherwise.
     */
    public static boolean isTagSoupAvailable() {
        return hasTagSoup;
    }

    @SuppressWarnings("rawtypes")
    private static XMLReader createXmlReader() {
        try {
            // If the cached class is null, instantiateClass tries the same name again and returns
            // null on failure, which selects the SAX fallback below.
            Object reader = (tagSoupParserClass != null)
                    ? tagSoupParserClass.newInstance()
                    : instantiateClass("org.ccil.cowan.tagsoup.Parser");
            XMLReader xmlReader;
            if (reader != null) {
                xmlReader = (XMLReader) reader;
                // Accessing SchemaHolder here triggers the schema's creation, so it only happens
                // on the TagSoup path.
                xmlReader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.htmlSchema);
            } else {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                xmlReader = parser.getXMLReader();
            }

            return xmlReader;
        } catch (Exception ex) {
            // Reader setup failures are wrapped unchecked, so fromHtml fails instead of returning
            // partial text.
            throw new RuntimeException(ex);
        }
    }

    // Lazily creates the TagSoup HTML schema on first use.
    private static class SchemaHolder {
        private static final Object htmlSchema = instantiateClass("org.ccil.cowan.tagsoup.HTMLSchema");
    }

    private static Object instantiateClass(String className) {
        try {
            Class clazz = loadClass(className);
            if (clazz != null) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            // Failures are logged and reported as null rather than thrown.
            e.printStackTrace();
        }

        return null;
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception ignored) {
        }

        return null;
    }

    public interface DrawableImageGetter extends Html.ImageGetter {
        Drawable getDrawable(String src);
    }

    public interface CustomTagHandler extends Html.TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }
}
