/*
 * Stand-in for the APICloud engine's AppInfo: the app's feature values, read from assets/widget/config.xml
 * (<feature name="..."><param name="..." value="..."/></feature>).
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AppInfo {

    private final Map<String, String> features = new HashMap<>();

    public AppInfo(Context context) {
        try (InputStream in = context.getAssets().open("widget/config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String feature = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && feature != null) {
                    setFeatureValue(feature, parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("widget/config.xml", e);
        }
    }

    /** The value of the feature's param in config.xml, or null where it has none. */
    public String getFeatureValue(String feature, String param) {
        return features.get(feature + "/" + param);
    }

    public void setFeatureValue(String feature, String param, String value) {
        features.put(feature + "/" + param, value);
    }
}
