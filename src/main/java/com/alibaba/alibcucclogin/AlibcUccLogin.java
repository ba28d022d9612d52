/*
 * Wraps the member SDK's login and authorization behind one lazily created instance. init sets
 * mini-program mode, routes Mtop remote login through the "OPEN" Mtop instance and starts SDK
 * initialization, whose asynchronous result stores the UccService and the initialized flag.
 * trustLogin and logout need both of these, and isLogin reads them, so init must have succeeded
 * first; trustTB checks only the stored service. trustTB requests a login token and opens the
 * Taobao app through a tbopen deep link that carries it. Outcomes go to callbacks with the
 * negative error codes held in fields, and after trust login or the deep-link launch the analytics
 * account is refreshed from the current internal session.
 */
package com.alibaba.alibcucclogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.service.StorageService;
import com.ali.user.open.mtop.rpc.MtopRemoteLoginImpl;
import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.session.InternalSession;
import com.ali.user.open.tbauth.TbAuthService;
import com.ali.user.open.tbauth.callback.LogoutCallback;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.baichuan.trade.common.utils.StringUtils;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.ut.mini.UTAnalytics;

import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class AlibcUccLogin {

    /**
     * Created on first use by the synchronized getInstance, so only one instance exists per
     * process.
     */
    private static volatile AlibcUccLogin instance;


    /**
     * Stays null until the SDK init success callback looks it up; trustLogin, trustTB and logout
     * fail with -3 while it is null.
     */
    private UccService uccService; //管理登录授权
    /**
     * Set only inside the init callbacks: true when init succeeded and a UccService was found,
     * false after an init failure, which lets a later init call try again.
     */
    private boolean initialized;

    //错误码
    private int contextErrorCode = -1;
    /**
     * Goes with code -1, which is reported when the app context or the activity is null, and by
     * trustTB when starting the deep link throws; in that case the exception text replaces this
     * message.
     */
    private String contextErrorMsg = "context对象为空导致失败";

    private int oauthErrorCode = -2;
    /**
     * Code -2 is reported by init when the SDK starts but returns no UccService.
     */
    private String oauthErrorMsg = "oauthService对象为空导致失败";

    private int uccErrorCode = -3;
    /**
     * Code -3 is reported when trustLogin, logout or trustTB run before a successful init.
     */
    private String uccErrorMsg = "uccService对象为空导致失败";

    private int tokenErrorCode = -4;
    /**
     * Code -4 is reported by trustTB for any applyToken failure and for a success with no usable
     * token; the SDK's own failure details are dropped.
     */
    private String tokenErrorMsg = "applyToken: map is null";


    private boolean trustLoginEnabled = false;

    private AlibcUccLogin() {
    }

    public static synchronized AlibcUccLogin getInstance() {
        if (instance == null) {
            instance = new AlibcUccLogin();
        }
        return instance;
    }


    /**
     * A null callback makes this return without doing anything. synchronized covers only the
     * checks before the asynchronous SDK call, because initialized and uccService are set later
     * inside the callback.
     */
    public synchronized void init( Map<String,Object> params, final AlibcLoginCallback callback) {
        AlibcLogger.i("AlibcUccLogin", "初始化UCC SDK");

        if (callback == null) {
            return;
        }
        // A repeat call after a successful init reports success with empty strings and does not
        // initialize again.
        if (initialized) {
            AlibcLogger.d("AlibcUccLogin", "AliUccLogin 已经初始化过了");
            callback.onSuccess("", "");
            return;
        }

        if (AlibcTradeCommon.context == null) {
            AlibcLogger.e("AlibcUccLogin", "AlibcTradeCommon.context为空,导致初始化失败");
            callback.onFailure(contextErrorCode,contextErrorMsg);
            return;
        }
        //小程序模式打开
        ConfigManager.getInstance().setMiniProgram(true);
        //设置RemoteLogin的登录实现
        RemoteLogin.setLoginImpl(Mtop.instance("OPEN", AlibcTradeCommon.context), new MtopRemoteLoginImpl());

        // 读取localSite
        String localSite = StringUtils.obj2String( params.get("localSite"));
        // 通过context、localSite,初始化UCC SDK
        AliMemberSDK.init(AlibcTradeCommon.context, localSite, new InitResultCallback() {
            // The caller's callback gets the outcome first; the analytics account and the
            // initialized flag are updated after it.
            @Override
            public final void onSuccess() {
                AlibcLogger.i("AlibcUccLogin", "AliMemberSDK init success");
                //获取uccService,管理登录授权
                uccService = AliMemberSDK.getService(UccService.class);
                if (uccService != null) {
                    callback.onSuccess("", "");

                } else {
                    callback.onFailure(oauthErrorCode, oauthErrorMsg);

                }

                // 设置埋点的用户名
                InternalSession internalSession = SessionManager.INSTANCE.getInternalSession();
                // The analytics account is updated only when the SDK already holds a session.
                if (internalSession != null) {
                    AnalyticsMgr.updateUserAccount(internalSession.nick,internalSession.userId,internalSession.openId);
                }

                // A null service leaves initialized false, even though the SDK itself started.
                initialized = uccService != null;
            }

            @Override
            public final void onFailure(int code, String msg) {
                AlibcLogger.e("AlibcUccLogin", "AliMemberSDK init fail: code = " + code + ", msg = " + msg);
                callback.onFailure(code, msg);
                initialized = false;
            }
        });
    }

    /**
     * Looks the service up again instead of using the stored field, so it does not depend on the
     * initialized flag. It then registers provider as the service's data provider.
     */
    public void applyUserToken( UccDataProvider provider){
        // 获取uccService,管理登录授权
        UccService uccService = AliMemberSDK.getService(UccService.class);

        // 设置token提供者
        uccService.setUccDataProvider(provider);
    }


    /**
     * A null callback is logged and the call is dropped. The initialization check comes before the
     * activity check, so an uninitialized call with a null activity reports -3, not -1.
     */
    public void trustLogin(Activity activity, final UccCallback callback) {
        if( callback==null){
            AlibcLogger.e("AlibcUccLogin", "loginCallback is null");
            return;
        }
        if (initialized && uccService != null) {
            if (activity != null) {
                // Uses the "taobao" site. Both outcomes reach the caller unchanged; success also
                // refreshes the analytics account.
                uccService.trustLogin(activity, "taobao", new UccCallback() {
                    @Override
                    public void onFail(String s, int i, String s1) {
                        callback.onFail( s,i,s1);
                    }

                    @Override
                    public void onSuccess(String s, Map map) {
                        callback.onSuccess( s,map);
                        // 更新埋点用户信息
                        InternalSession internalSession = SessionManager.INSTANCE.getInternalSession();
                        if (internalSession != null) {
                          UTAnalytics.getInstance().updateUserAccount(internalSession.nick,internalSession.userId,internalSession.openId);
                        }
                    }
                });
            } else {
                callback.onFail("taobao", contextErrorCode, contextErrorMsg);
            }
        } else {
            AlibcLogger.e("AlibcUccLogin", "UCC还未初始化，免登失败");
            callback.onFail("taobao", uccErrorCode, uccErrorMsg);
        }
    }

    /**
     * Requires only a stored service, not the initialized flag. It asks the service for a token,
     * turns that token into a deep link, then starts it from activity.
     */
    public void trustTB(final Activity activity, final Map<String, String> params, final AlibcLoginCallback loginCallback){
            if (uccService == null) {
                loginCallback.onFailure(uccErrorCode, uccErrorMsg);
                return;
            }
            uccService.applyToken("taobao", params, new UccCallback() {
                @Override
                public void onFail(String s, int i, String s1) {
                    loginCallback.onFailure(tokenErrorCode,tokenErrorMsg);
                }

                @Override
                public void onSuccess(String s, Map map) {
                    // Opens the app only for a non-empty "token" entry and non-null params. For
                    // example, a result map of {"token": ""} fails the isEmpty test and reports
                    // -4.
                    if (map != null && !TextUtils.isEmpty( (String )map.get("token")) && params != null) {
                        AlibcLogger.i("AlibcUccLogin", "免登唤起手淘");
                        String source = params.get("source");
                        String loginToken = (String)map.get("token");

                        Intent intent = new Intent();
                        // source and loginToken are URL-encoded; the app key from StorageService
                        // is inserted as it is.
                        intent.setData(Uri.parse("tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=h5&source=" + Uri.encode(source) + "&visa=5d429034ad046701&appkey=" +
                                AliMemberSDK.getService(StorageService.class).getAppKey() + "&loginToken=" + Uri.encode(loginToken)));

                        // NEW_TASK lets the target start in its own task. CLEAR_TOP removes the
                        // activities above the target if it is already running in that task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // A failed start, such as no app handling the tbopen scheme, is reported
                        // as -1 with the exception text and returns before success is reported.
                        try {
                            activity.startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            loginCallback.onFailure(contextErrorCode, e.toString());
                            return;
                        }
                        // Success means only that the launch call returned; it does not mean the
                        // login inside the other app is complete.
                        loginCallback.onSuccess("","");
                        // 更新埋点用户信息
                        InternalSession internalSession = SessionManager.INSTANCE.getInternalSession();
                        if (internalSession != null) {
                                UTAnalytics.getInstance().updateUserAccount(internalSession.nick,internalSession.userId,internalSession.openId);
                        }
                    } else {
                        loginCallback.onFailure(tokenErrorCode,tokenErrorMsg);
                    }
                }
            });
    }

    /**
     * 判断UCC SDK是否可以使用
     */
    public boolean isUccSDKAvailable() { //核实是否导入了包
        try {
            // Only checks that the SDK class can be loaded, which shows the library is bundled.
            Class.forName("com.ali.user.open.core.AliMemberSDK");
            return true;
        } catch (ClassNotFoundException e) {
            AlibcLogger.e("AlibcUccLogin", "UCC SDK is not available");
            return false;
        }
    }

    /**
     * Returns false only when the service is null and initialized is false at the same time; in
     * every other case the result comes from the session validity check.
     */
    public boolean isLogin() {
        if (uccService == null && !initialized) { //还没初始化成功时 为false
            return false;
        } else {
            if (AliMemberSDK.getService(TbAuthService.class).checkSessionValid()) { //session是否过期 没过期返回true
                return true;
            }
        }


        return false;
    }

    public void logout( final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        // Uses the same gate as trustLogin; logout is passed to TbAuthService, and its result is
        // forwarded with the SDK's own code and message.
        if (initialized && uccService != null) {
            AliMemberSDK.getService(TbAuthService.class).logout(new LogoutCallback() {
                @Override
                public final void onSuccess() {
                    AlibcLogger.i("AlibcUccLogin", "登出成功");
                    callback.onSuccess("", "");
                }

                @Override
                public final void onFailure(int code, String msg) {
                    AlibcLogger.e("AlibcUccLogin", "登出失败: code = " + code + ", msg = " + msg);
                    callback.onFailure(code, msg);
                }
            });
        } else {
            AlibcLogger.e("AlibcUccLogin", "没有初始化成功或者uccService=null,导致调用失败");
            callback.onFailure(uccErrorCode, uccErrorMsg);
        }

    }
}
