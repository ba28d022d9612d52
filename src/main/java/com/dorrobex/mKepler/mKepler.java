/*
 * Bridges script calls from a hybrid web view to the Kepler SDK, so that each jsmethod_ entry
 * point answers through its UZModuleContext with a JSON object holding "message" and a string
 * "code". The login-related methods ask the SDK for the current login state first and then branch
 * in its asynchronous callbacks. The page-opening methods first run dealParam, which copies
 * optional arguments into the global SDK parameters and into the shared attach parameter. They
 * then open either an in-app web page or, through getContext(), a native page. SDK setup is handed
 * off to mKeplerDelegate, whose static task and open-app action fields the native-page calls also
 * use.
 */
package com.dorrobex.mKepler;

import android.app.Activity;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class mKepler
extends UZModule
{
    /**
     * Taken once from getContext() when the module is built, and later passed as the host for the
     * SDK login screen.
     */
    private Activity activity;
    /**
     * One instance per module, reused by every page-opening call; dealParam writes position and
     * customer info into it, so a value from an earlier call stays in effect until a later call
     * overwrites it.
     */
    KeplerAttachParameter mKeplerAttachParameter;
    /**
     * Passed unchanged as the timeout argument to every native-page open call; no call changes it
     * after construction.
     */
    int timeOut;
  
    public mKepler(UZWebView webView)
    {
        super(webView);
        this.activity = getContext();
        this.mKeplerAttachParameter = new KeplerAttachParameter();
        this.timeOut = 15;
    }
  
    /**
     * All SDK setup is handed to mKeplerDelegate together with the module and the script's
     * context.
     */
    public void jsmethod_initSDK(UZModuleContext moduleContext)
    {
        mKeplerDelegate.initSDK(this, moduleContext);
    }
 
    /**
     * Reports success right away if the SDK already sees a logged-in state; only otherwise does it
     * start the interactive login, whose outcome arrives later through the listener.
     */
    public void jsmethod_showLogin(final UZModuleContext moduleContext)
    {
        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck()
        {
            public boolean onDateCall(int error, String data)
            {
                JSONObject reqRet_success = new JSONObject();
                try {
                    reqRet_success.put("message", "success");
                    reqRet_success.put("code", Integer.toString(1));
                } catch (JSONException e) {
                e.printStackTrace();
                }
                moduleContext.success(reqRet_success,true);
                return false;
            }
       
            // This branch runs when the state check fails, and launches the login flow instead of
            // reporting an error.
            public boolean onErrCall(int error, String data)
            {
                final LoginListener loginListener = new LoginListener()
                {
                    public void authSuccess()
                    {
                        JSONObject reqRet_success = new JSONObject();
                        try {
                            reqRet_success.put("message", "success");
                            reqRet_success.put("code", Integer.toString(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moduleContext.success(reqRet_success,true);
                    }
                    
                    // Maps each known SDK error code (-3001 to -3004, 2 and -1) to its own message
                    // text, and gives any other code the generic default message; the raw code is
                    // still returned.
                    public void authFailed(int errorCode)
                    {
                        String resStr;
                        switch (errorCode)
                        {
                        case -3001:
                            resStr = "初始化失败";
                            break;
                        case -3002:
                            resStr = "初始化没有完成";
                            break;
                        case -3003:
                            resStr = "跳转url";
                            break;
                        case -3004:
                            resStr = "打开授权页面失败";
                            break;
                        case 2:
                            resStr = "用户取消";
                            break;
                        case -1:
                            resStr = "获取失败(OAuth授权之后，获取cookie过程出错)";
                            break;
                          default:
                            resStr = "授权失败";
                            break;
                        }
                        JSONObject reqRet_faill = new JSONObject();
                        try {
                            reqRet_faill.put("message", resStr);
                            // The script sees the SDK's own code as text, for example errorCode 2
                            // becomes code "2" with the matching message.
                            reqRet_faill.put("code", Integer.toString(errorCode));
                            } catch (JSONException e) {
                            e.printStackTrace();
                            }
                        moduleContext.error(null,reqRet_faill,true);
                    }
                };

            KeplerApiManager.getWebViewService().login(activity, loginListener);
            return false;
            }
        });
    }
  
    /**
     * Only checks state and never starts a login: a logged-in user gets success with code "1", and
     * anyone else gets the error callback with code "0".
     */
    public void jsmethod_isLogin(final UZModuleContext moduleContext)
    {
        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck()
        {
            public boolean onDateCall(int error, String data)
            {
                JSONObject reqRet_success = new JSONObject();
                try {
                    reqRet_success.put("message", "success");
                    reqRet_success.put("code", Integer.toString(1));
                } catch (JSONException e) {
                e.printStackTrace();
                }
                moduleContext.success(reqRet_success,true);
                return false;
            }
            
            public boolean onErrCall(int error, String data)
            {
                JSONObject reqRet_success = new JSONObject();
                try {
                    reqRet_success.put("message", "not login");
                    reqRet_success.put("code", Integer.toString(0));
                } catch (JSONException e) {
                e.printStackTrace();
                }
                moduleContext.error(null,reqRet_success,true);
                return false;
            }
        });
    }

    /**
     * Authorization is cancelled only when the state check reports a login; otherwise the script
     * gets the error callback with code "90000" and nothing is cancelled.
     */
    public void jsmethod_logout(final UZModuleContext moduleContext)
    {
        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck()
        {
            public boolean onDateCall(int error, String data)
            {
                // Uses the script context's own Context, not the activity field, as the argument
                // to cancelAuth.
                KeplerApiManager.getWebViewService().cancelAuth(moduleContext.getContext());
                JSONObject reqRet_success = new JSONObject();
                try {
                    // Success here is reported with code "0", unlike the "1" used by the login
                    // success replies.
                    reqRet_success.put("message", "取消授权成功");
                    reqRet_success.put("code", Integer.toString(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(reqRet_success,true);
                return false;
            }

            public boolean onErrCall(int error, String data)
            {
                JSONObject reqRet_faill = new JSONObject();
                try {
                    reqRet_faill.put("message", "未授权");
                    reqRet_faill.put("code", Integer.toString(90000));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.error(null,reqRet_faill,true);
                return false;
            }
        });
    }
   
    /**
     * Missing arguments fall back to a fixed default item ID and to opening in the in-app web
     * view.
     */
    public void jsmethod_showItemById(UZModuleContext moduleContext)
    {
        String itemId = moduleContext.optString("itemID", "4675712");
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        // Must run before either open call so that the global settings and the attach parameter
        // already hold this call's position and custom info.
        dealParam(moduleContext);
        if (isOpenByH5)
            KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(itemId, this.mKeplerAttachParameter);
        else
            try
            {
                // The returned task replaces whatever mKeplerDelegate.mKelperTask held before, so
                // only the most recent native open is kept; the shared open-app action and
                // this.timeOut are passed through.
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openItemDetailsPage(itemId, this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Only a JSONException from the native open reaches the script as an error; the
                // web-view branch reports nothing on success.
                sendError(moduleContext, e);
            }
    }
  
    /**
     * Same flow as showItemById, but with a URL argument that defaults to a fixed item page when
     * absent.
     */
    public void jsmethod_showItemByUrl(UZModuleContext moduleContext)
    {
        String url = moduleContext.optString("url", "https://item.jd.com/4675712.html");
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        dealParam(moduleContext);
        if (isOpenByH5)
        {
            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, this.mKeplerAttachParameter);
        }
        else
            try
            {
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                sendError(moduleContext, e);
            }
    }
    
    /**
     * Opens the order list with no page argument, so only isOpenByH5 and the fields read by
     * dealParam affect the call.
     */
    public void jsmethod_openOrderList(UZModuleContext moduleContext)
    {
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        dealParam(moduleContext);
        if (isOpenByH5)
            KeplerApiManager.getWebViewService().openOrderListWebViewPage(this.mKeplerAttachParameter);
        else
            try
            {
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openOrderListPage(this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                sendError(moduleContext, e);
            }
    }
    
    /**
     * Opens the navigation page in the same two ways, again storing the native task in the shared
     * delegate field.
     */
    public void jsmethod_openNavigationPage(UZModuleContext moduleContext)
    {
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        dealParam(moduleContext);
        if (isOpenByH5)
            KeplerApiManager.getWebViewService().openNavigationWebViewPage(this.mKeplerAttachParameter);
        else
            try
            {
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openNavigationPage(this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                sendError(moduleContext, e);
            }
    }
    
    /**
     * The search keyword defaults to "ipad" when the script does not pass searchKey.
     */
    public void jsmethod_openSearchResult(UZModuleContext moduleContext)
    {
        String searchKey = moduleContext.optString("searchKey", "ipad");
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        dealParam(moduleContext);
        if (isOpenByH5)
            KeplerApiManager.getWebViewService().openSearchWebViewPage(searchKey, this.mKeplerAttachParameter);
        else
            try
            {
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openSearchPage(searchKey, this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                sendError(moduleContext, e);
            }
    }
    
    /**
     * Unlike the other openers, the native cart open declares KeplerBufferOverflowException as
     * well, so both exception types are turned into error callbacks.
     */
    public void jsmethod_openShoppingCart(UZModuleContext moduleContext)
    {
        boolean isOpenByH5 = moduleContext.optBoolean("isOpenByH5", true);
        dealParam(moduleContext);
        if (isOpenByH5)
            KeplerApiManager.getWebViewService().openCartWebViewPage(this.mKeplerAttachParameter);
        else
            try
            {
                mKeplerDelegate.mKelperTask = KeplerApiManager.getWebViewService().openCartPage(this.mKeplerAttachParameter, getContext(), mKeplerDelegate.mOpenAppAction, this.timeOut);
            }
            catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
            sendError(moduleContext, e);
            }
            catch (JSONException e) {
            e.printStackTrace();
            sendError(moduleContext, e);
            }
    }
 
    /**
     * Reads optional script arguments; an empty or missing string counts as "not given" and leaves
     * the earlier value in place. Failures are reported through sendError, but the method goes on,
     * so the caller still opens its page.
     */
    private void dealParam(UZModuleContext moduleContext)
    {
        String backId = moduleContext.optString("backTagID", "");
        // These setters act on the global singleton, so a value set here also applies to later
        // calls that omit it.
        if (!backId.equals(""))
            KeplerGlobalParameter.getSingleton().setJDappBackTagID(backId);
        String actId = moduleContext.optString("actId", "");
        if (!actId.equals(""))
            KeplerGlobalParameter.getSingleton().setActId(actId);
        String ext = moduleContext.optString("ext", "");
        if (!ext.equals(""))
            KeplerGlobalParameter.getSingleton().setExt(ext);
        String virtualAppkey = moduleContext.optString("virtualAppkey", "");
        if (!virtualAppkey.equals(""))
            KeplerGlobalParameter.getSingleton().setVirtualAppkey(virtualAppkey);
        // The position arrives as text and must parse as an int: "42" sets position 42, while
        // "abc" throws NumberFormatException and ends in an error callback.
        String positionId = moduleContext.optString("position", "");
        if (!positionId.equals(""))
            try
            {
                this.mKeplerAttachParameter.setPositionId(Integer.parseInt(positionId));
            }
            catch (KeplerBufferOverflowException | NumberFormatException e)
            {
                e.printStackTrace();
                sendError(moduleContext, e);
            }
      
        // When customParams is absent, the method returns here and the customer info set by an
        // earlier call stays on the attach parameter.
        JSONObject cusParam = moduleContext.optJSONObject("customParams");
        if (cusParam == null)
            return;
        try
        {
            // The whole JSON object is passed as its serialized text; the SDK may reject it with
            // KeplerBufferOverflowException.
            this.mKeplerAttachParameter.setCustomerInfo(cusParam.toString());
        }
        catch (KeplerBufferOverflowException e)
        {
            e.printStackTrace();
            sendError(moduleContext, e);
      }
    }

    /**
     * Every exception is reported with code "1" and with the exception's toString() as the
     * message, so the script tells it apart from a success only by the error callback.
     */
    private void sendError(UZModuleContext moduleContext, Exception e)
    {
        JSONObject reqRet_faill = new JSONObject();
        try {
            reqRet_faill.put("message", e.toString());
            reqRet_faill.put("code", Integer.toString(1));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        moduleContext.error(null,reqRet_faill,true);
    }
}
