/*
 * Bridges a hybrid-app module to the Kepler SDK by starting the SDK's asynchronous initialization
 * and reporting the outcome to the calling module context as a JSON object with "message" and
 * "code" fields. initSDK reads appKey and appSecret from the module's "mKepler" feature config,
 * calls KeplerApiManager.asyncInitSdk, and answers from the listener callbacks. A static flag,
 * shared by every caller in the process, records success so later calls reply at once. The
 * lifecycle hooks do nothing except log at application creation.
 */
package com.dorrobex.mKepler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class mKeplerDelegate extends ApplicationDelegate
{
    /**
     * Set to 1 only in onSuccess; the default 0 means initSDK still starts the SDK initialization.
     */
    public static int initKepler_success;
    public static Handler mHandler;
    public static KelperTask mKelperTask;
    public static OpenAppAction mOpenAppAction = new OpenAppAction()
    {
        public void onStatus(int status)
        {
        }
    };

    public static void initSDK(UZModule module, final UZModuleContext moduleContext)
    {
        // After an earlier success, replies immediately without calling the SDK again.
        if (initKepler_success == 1) {
            JSONObject reqRet_success = new JSONObject();
            try {
                reqRet_success.put("message", "success");
                // The code is sent as a string: "0" for success and "1" for both failure paths.
                reqRet_success.put("code", Integer.toString(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(reqRet_success,true);
        }else{
            final String appKey = module.getFeatureValue("mKepler", "appKey");
            final String appSecret = module.getFeatureValue("mKepler","appSecret");
            // Both values must be non-null and non-empty; otherwise the SDK is never called and
            // the config error below is returned.
            if((appKey != null && !appKey.isEmpty()) && (appSecret != null && !appSecret.isEmpty())){
                // The reply arrives later through the listener, so initSDK returns before the
                // context receives any result.
                KeplerApiManager.asyncInitSdk((Application)module.getContext().getApplicationContext(), appKey, appSecret, new AsyncInitListener()
                {
                    public void onFailure()
                    {
                        JSONObject reqRet_faill = new JSONObject();
                        try {
                        reqRet_faill.put("message", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                        reqRet_faill.put("code", Integer.toString(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passes null as the first argument and the JSON object as the error
                        // payload.
                        moduleContext.error(null,reqRet_faill,true);
                    }
                    public void onSuccess()
                    {
                        // The flag is set before replying, so any call made after this reply takes
                        // the fast path.
                        initKepler_success = 1;
                        JSONObject reqRet_success = new JSONObject();
                        try {
                            reqRet_success.put("message", "success");
                            reqRet_success.put("code", Integer.toString(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(reqRet_success,true);
                    }
                });
            }else{
                JSONObject reqRet_faill = new JSONObject();
                try {
                reqRet_faill.put("message", "请检查config.xml配置参数是否为空");
                reqRet_faill.put("code", Integer.toString(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.error(null,reqRet_faill,true);
            }
        }
    }

    public void onActivityFinish(Activity activity, AppInfo appInfo)
    {
    }

    public void onActivityPause(Activity activity, AppInfo appInfo)
    {
    }
 
    public void onActivityResume(Activity activity, AppInfo appInfo)
    {
    }

    /**
     * Initialization happens only through initSDK, not here.
     */
    public void onApplicationCreate(Context context, AppInfo appInfo)
    {
        Log.i("apicloud", "app onApplicationCreate");
    }
 
    public boolean supportMulti()
    {
        return false;
    }
}
