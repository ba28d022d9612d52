/*
 * Parses a JSON string of share data into three string fields that are read back through getters.
 */
package com.tools.kscontentads.activity;

import org.json.JSONException;
import org.json.JSONObject;

public class KsShareData {
  private String mediaShareUrl;
  private String coverUrl;
  private String videoDesc;

  /**
   * If the string is not valid JSON, the JSONException is swallowed and all three fields stay
   * null.
   */
  public KsShareData(String shareData) {
    try {
      parseJson(new JSONObject(shareData));
    } catch (JSONException ignore) {
    }
  }

  public String getMediaShareUrl() {
    return mediaShareUrl;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getVideoDesc() {
    return videoDesc;
  }

  private void parseJson(JSONObject json) {
    // optString returns an empty string rather than null when a key is missing.
    mediaShareUrl = json.optString("mediaShareUrl");
    coverUrl = json.optString("coverUrl");
    videoDesc = json.optString("videoDesc");
  }
}
