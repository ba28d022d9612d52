/*
 * Intercepts URL navigation requests from the Alibc SDK: a URL starting with TbkUnion.hookPrefix
 * is wrapped in JSON as "url" and broadcast inside this app instead of opened, and any other URL
 * returns false so the SDK opens it itself.
 */
package com.tools.tbkunion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.alibctriver.AlibcNavigateCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImpl implements AlibcNavigateCenter.IUrlNavigate {

  public static String EVENTRECEIVED_ACTION = TbkUnion.EVENTRECEIVED_ACTION;
 private String TAG = "TbkUnion-ShareImpl";

  @Override
  public boolean openUrl(Context context, String url) {

    /**
     * 如果打开的url是需要hook，那么按照我们SDK的格式需要返回true,sdk内部不会再执行打开
     *  如果是其他链接的话，比如登录，直接按H5方式打开
     */
    Log.d(TAG, "openUrl: ok");

    String hookPrefix = TbkUnion.hookPrefix;
    // A URL shorter than the prefix is compared whole, so it cannot match, and substring never
    // runs past the end.
    String prefix = url.length() >= hookPrefix.length() ? url.substring(0,hookPrefix.length()) : url;

    // An empty hookPrefix disables hooking, since otherwise every URL would match.
    if(!hookPrefix.isEmpty() && prefix.equals(hookPrefix)) {
            JSONObject jsonObject = new JSONObject();
        try {
                jsonObject.put("url",url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        sendBroadcast(context, true,
                0,
                "onSuccess",
                "onSuccess",
            jsonObject
        );

        return true;
    }

    return false;
  }

    public void sendBroadcast(Context context, Boolean status,int code,String msg , String eventType,JSONObject result) {
        Intent intent = new Intent(ShareImpl.EVENTRECEIVED_ACTION);
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("status", status);
        intent.putExtra("code", code);
        intent.putExtra("msg",msg);
        intent.putExtra("eventType", eventType);
        // The JSON result travels as a string extra; receivers must parse it back.
        intent.putExtra("result", result.toString());
        context.sendBroadcast(intent);
    }
}
