/*
 * Offers an OAID lookup to the web layer as a module method. jsmethod_getOAID creates a
 * DevicesIDsHelper with a callback and starts the lookup with the module's context. When the
 * helper reports back, the callback builds a JSON reply through one of the sendMessage overloads
 * and passes it to the caller's moduleContext. Both replies pass keepCallback true, so the
 * caller's callback stays registered.
 */
package com.tools.oaidtool;

import com.tools.oaidtool.helpers.DevicesIDsHelper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidTool extends UZModule {

    private static String TAG = "OaidTool";


    public OaidTool(UZWebView webView) {
        super(webView);
    }

    private DevicesIDsHelper mDevicesIDsHelper;

    /**
     * Builds a reply with status, code, msg and type and passes it to moduleContext.success. If a
     * put fails, the stack trace is printed and the partly filled object is still sent.
     */
    public void sendMessage(UZModuleContext moduleContext,boolean status,int code,String msg,String type,boolean keepCallback){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("code", code);
            ret.put("msg", msg);
            ret.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, keepCallback);

    }


    /**
     * Same as the overload above, plus the given result object under the "result" key.
     */
    public void sendMessage(UZModuleContext moduleContext,boolean status,int code,String msg,String type,JSONObject result,boolean keepCallback){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("code", code);
            ret.put("msg", msg);
            ret.put("type", type);
            ret.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, keepCallback);

    }





    public void jsmethod_getOAID(final UZModuleContext moduleContext) {


        // Each call replaces the helper held in mDevicesIDsHelper with a new one.
        mDevicesIDsHelper = new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, boolean isSuport) {
                // Supported gives status true, code 0 and result {"oaid": oaid}. Unsupported gives
                // status false with code still 0, so the caller can only tell the two apart by
                // status or by type "onFailure".
                if(isSuport){
                    JSONObject result = new JSONObject();
                    try {
                        result.put("oaid",oaid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendMessage(moduleContext,true,0,"onSuccess","onSuccess",result,true);
                }else{
                    sendMessage(moduleContext,false,0,"not support","onFailure",true);

                }
            }
        });
        mDevicesIDsHelper.getOAID(context());

    }


}
