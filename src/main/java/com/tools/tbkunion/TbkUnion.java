/*
 * Exposes login, authorization and trade-page features of the Alibc trade SDK to the app's
 * JavaScript. Each jsmethod_ reads its arguments from the module context and calls an SDK API.
 * Results come back through the SDK's callbacks and go to sendMessage, which packs status, code,
 * msg, type and an optional result into one JSON reply. The constructor registers a broadcast
 * receiver and onClean unregisters it. Broadcast events reach JavaScript only through the context
 * stored by jsmethod_hookUrl, so hookUrl must run before such events can be delivered. The
 * get*Params helpers turn optional JSON argument objects into SDK parameter objects, treating a
 * missing object as empty.
 */
package com.tools.tbkunion;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcDegradeType;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.alibaba.baichuan.trade.common.utils.AlibcCommonUtils;
import com.baichuan.nb_trade.AlibcTrade;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeBiz;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TbkUnion extends UZModule {

	private String TAG = "TbkUnion";
	private EventReceived eventReceived = null;
	/**
	 * Written only by jsmethod_hookUrl; until then, and while it stays null, EventReceived drops
	 * every event.
	 */
	private UZModuleContext moduleNavigateUrlListenerContext;

	/**
	 * Senders must use this exact action string, because the receiver's filter and its action
	 * check both compare against it.
	 */
	public static String EVENTRECEIVED_ACTION = "com.tools.tbkunion.eventreceived";
	/**
	 * Turns one broadcast into one reply on the hookUrl context. Missing extras fall back to
	 * status true and code 0.
	 */
	class EventReceived extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(intent.getAction().contentEquals(EVENTRECEIVED_ACTION))
				{
					boolean status = intent.getBooleanExtra("status", true);
					int code = intent.getIntExtra("code", 0);
					String eventType = intent.getStringExtra("eventType");
					String resultText = intent.getStringExtra("result");
					// The "result" extra must hold JSON object text; if parsing throws, the catch
					// below discards the whole event silently.
					JSONObject result = new JSONObject(resultText);
					if (moduleNavigateUrlListenerContext != null) {
						// msg is always "onSuccess" here, whatever the status extra says; type
						// carries the event's own eventType.
						sendMessage(moduleNavigateUrlListenerContext, status, code, "onSuccess", eventType, result,true);
					}
				}
			}
			catch(Exception e)
			{

			}
		}
	};

	/**
	 * Builds {status, code, msg, type} with no result key and passes keep as the second argument
	 * to success. A put failure is only printed, and the reply is still sent with whatever keys
	 * were added.
	 */
	public void sendMessage(UZModuleContext context, boolean status, int code, String msg, String type, boolean keep) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status",status);
			ret.put("code",code);
			ret.put("msg",msg);
			ret.put("type",type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.success(ret, keep);
	}

	/**
	 * Same reply as the overload above, plus a "result" key. org.json's put with a null value
	 * removes the key, so a null responseJSON sends the reply without "result".
	 */
	public void sendMessage(UZModuleContext context,boolean status,int code,String msg,String type,JSONObject responseJSON, boolean keep) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status",status);
			ret.put("code",code);
			ret.put("msg",msg);
			ret.put("type",type);
			ret.put("result",responseJSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.success(ret, keep);
	}

	//---- public jsmethod ----

	public TbkUnion(UZWebView webView) {
		super(webView);
		eventReceived = new EventReceived();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(EVENTRECEIVED_ACTION);
		// From API 33 the receiver is registered not exported, so only broadcasts from this app
		// are delivered. Older versions use the permission form instead, where senders must hold
		// the package-specific permission built on the next line.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(eventReceived, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(eventReceived,localIntentFilter, mContext.getPackageName() + ".permission.TBKUNION_EVENT", null);
		}
	}

	@Override
	protected void onClean() {
		// Undoes the registration made in the constructor; each module instance registers exactly
		// one receiver.
		mContext.unregisterReceiver(eventReceived);
	}

	/**
	 * Static, so the values are shared by every module instance; jsmethod_hookUrl overwrites both
	 * on each call.
	 */
	public static String hookPrefix = "";
	public static String hookProtocol = "";

	public void jsmethod_initSdk(final UZModuleContext moduleContext) {
		moduleContext.optBoolean("isImpl", false);
		// The SDK debug switches are turned on before asyncInit. The analysis tool is only enabled
		// after init succeeds.
		final boolean debug = moduleContext.optBoolean("debug", false);

        if (debug) {
            AlibcTradeCommon.turnOnDebug();
            AlibcTradeCommon.openErrorLog();
            AlibcTradeBiz.turnOnDebug();
        }

		Application application = this.activity().getApplication();
		Map<String, Object> initParams  = new HashMap<>(16);
		initParams.put("open4GDownload", true);
		// The init result arrives asynchronously through these callbacks and is answered on the
		// same moduleContext.
		AlibcTradeSDK.asyncInit(application, initParams, new AlibcTradeInitCallback() {

			@Override
			public void onSuccess() {
				if(debug) {
					AlibcCommonUtils.setOpenAnalysisTool(debug);
				}
				sendMessage(moduleContext,true,0,"onSuccess","onSuccess",true);
			}

			@Override
			public void onFailure(int code, String msg) {
				sendMessage(moduleContext, false, code, msg, "onFailure", true);
			}
		});
	}

	/**
	 * Sends no reply right away. The stored context is reused for every later broadcast, and a
	 * second call replaces the earlier listener.
	 */
	public void jsmethod_hookUrl(final UZModuleContext moduleContext) {
		Log.d(TAG, "jsmethod_hookUrl: ok");
		moduleNavigateUrlListenerContext = moduleContext;
		hookProtocol = moduleContext.optString("protocol");
		hookPrefix = moduleContext.optString("prefix");
	}
	
	/**
	 * On success the reply's result is the current user map read through getUserInfo, not the two
	 * strings the callback receives.
	 */
	public void jsmethod_showLogin(final UZModuleContext moduleContext) {
		AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
			@Override
			public void onSuccess(String s, String s1) {
				JSONObject user = getUserInfo();
				sendMessage(moduleContext,true,0,"onSuccess","onSuccess",user,true);
			}

			@Override
			public void onFailure(int code, String msg) {
				sendMessage(moduleContext, false, code, msg, "onFailure", true);
			}
		});
	}

	/**
	 * status is always true; the login state is carried only in result.isLogin.
	 */
	public void jsmethod_isLogin(final UZModuleContext context) {
		boolean isLogin = AlibcLogin.getInstance().isLogin();
		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("isLogin",isLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessage(context,true,0,"onSuccess","onSuccess",loginJson,true);
	}

	public void jsmethod_getUserInfo(final UZModuleContext context) {
		sendMessage(context, true, 0, "onSuccess", "onSuccess", getUserInfo(), true);
	}

	/**
	 * Copies the SDK's user map into a JSONObject; the map's keys become the JSON keys.
	 */
	public JSONObject getUserInfo() {
		Map<String, Object> user = AlibcLogin.getInstance().getUserInfo();
		return new JSONObject(user);
	}
	
	public void jsmethod_logout(final UZModuleContext moduleContext) {
		AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
			@Override
			public void onSuccess(String s, String s1) {
				sendMessage(moduleContext,true,0,"onSuccess","onSuccess",true);
			}

			@Override
			public void onFailure(int code, String msg) {
				sendMessage(moduleContext, false, code, msg, "onFailure", true);
			}
		});
	}
	
	/**
	 * Fire-and-forget: no reply is sent back to JavaScript.
	 */
	public void jsmethod_setChannel(final UZModuleContext context) {
		AlibcTradeSDK.setChannel(context.optString("type"), context.optString("name"));
	}
	
	public void jsmethod_showAuth(final UZModuleContext moduleContext) {
		// appLogo is passed through makeRealPath only when given. An empty appKey falls back to
		// the android_appKey feature value.
		String appLogo = moduleContext.optString("appLogo","");
		String appName = moduleContext.optString("appName","淘宝联盟");
		String appKey = moduleContext.optString("appKey","");
		if (!TextUtils.isEmpty(appLogo)) {
			appLogo = makeRealPath(appLogo);
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = getFeatureValue("tbkUnionUltimate", "android_appKey");
		}
		// The dialog is shown under TbkUnionAppTheme. Both callbacks switch back to AppTheme
		// before replying, so the theme is restored whether auth succeeds or fails.
		activity().getApplication().setTheme(R.style.TbkUnionAppTheme);
		activity().setTheme(R.style.TbkUnionAppTheme);
		TopAuth.showAuthDialog(this.activity(), appLogo, appName, appKey,new AuthCallback() {
			@Override
			public void onSuccess(String accessToken, String expireTime) {
				activity().getApplication().setTheme(R.style.AppTheme);
				activity().setTheme(R.style.AppTheme);
				JSONObject responseJSON = new JSONObject();
				try {
					responseJSON.put("accessToken", accessToken);
					responseJSON.put("expireTime", expireTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMessage(moduleContext, true, 0, "onSuccess", "onSuccess", responseJSON, true);
			}

			@Override
			public void onError(String code, String msg) {
				activity().getApplication().setTheme(R.style.AppTheme);
				activity().setTheme(R.style.AppTheme);
				// The auth callback reports its code as a string, which is parsed here into the
				// int code field.
				sendMessage(moduleContext, false, Integer.parseInt(code), msg, "onFailure", true);
			}
		});
	}

	/**
	 * Missing param objects become defaults through the get*Params helpers. A missing trackParams
	 * becomes an empty map, so the SDK never receives null for these.
	 */
	public void jsmethod_openByCode(final UZModuleContext moduleContext) {

		String code = moduleContext.optString("code");

		JSONObject bizParamsObject = moduleContext.optJSONObject("bizParams");
		JSONObject showParamsObject = moduleContext.optJSONObject("showParams");
		JSONObject taokeParamsObject = moduleContext.optJSONObject("taokeParams");
		JSONObject trackParamsObject = moduleContext.optJSONObject("trackParams");

		AlibcBizParams alibcBizParams = getBizParams(bizParamsObject);
		AlibcShowParams alibcShowParams = getShowParams(showParamsObject);
		AlibcTaokeParams alibcTaokeParams = getTaokeParams(taokeParamsObject);
		Map<String, String> trackParams = JSONObjectToHashMap(trackParamsObject);

		AlibcTrade.openByCode(
				this.activity(),
				code,
				alibcBizParams,
				alibcShowParams,
				alibcTaokeParams,
				trackParams,
				new AlibcTradeCallback() {
					@Override
					public void onSuccess(int i, Object o) {
						// The SDK's int and Object results are not forwarded; JavaScript only
						// learns that the open succeeded.
						sendMessage(moduleContext, true, 0, "onSuccess", "onSuccess", true);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						sendMessage(moduleContext, false, errorCode, msg, "onFailure", true);
					}
		});
	}

	/**
	 * Finishes the container activity tracked by TbkUnionDelegate, if one is live; otherwise it
	 * does nothing. No reply is sent in either case.
	 */
	public void jsmethod_closeByCode(final UZModuleContext context) {
		Log.d(TAG, "jsmethod_closeByCode: ok");
		Log.d(TAG, "jsmethod_closeByCode: " + TbkUnionDelegate.currActivity);
		if (TbkUnionDelegate.currActivity != null) {
			TbkUnionDelegate.currActivity.finish();
		}
	}

	/**
	 * Same flow as jsmethod_openByCode, but without bizParams and using context() rather than
	 * activity().
	 */
	public void jsmethod_openByUrl(final UZModuleContext moduleContext){
		String url = moduleContext.optString("url");

		JSONObject showParamsObject = moduleContext.optJSONObject("showParams");
		JSONObject taokeParamsObject = moduleContext.optJSONObject("taokeParams");
		JSONObject trackParamsObject = moduleContext.optJSONObject("trackParams");

		AlibcShowParams alibcShowParams = getShowParams(showParamsObject);
		AlibcTaokeParams alibcTaokeParams = getTaokeParams(taokeParamsObject);
		Map<String, String> trackParams = JSONObjectToHashMap(trackParamsObject);

		AlibcTrade.openByUrl(
				this.context(),
				url,
				alibcShowParams,
				alibcTaokeParams,
				trackParams,
				new AlibcTradeCallback() {
					@Override
					public void onSuccess(int i, Object o) {
							sendMessage(moduleContext, true, 0, "onSuccess", "onSuccess", true);
					}

					@Override
					public void onFailure(int code, String msg) {
							sendMessage(moduleContext, false, code, msg, "onFailure", true);
					}
				}
		);
	}

	/**
	 * Fire-and-forget like setChannel; no reply is sent.
	 */
	public void jsmethod_setIsvVersion(final UZModuleContext context){
		AlibcTradeCommon.setIsvVersion(context.optString("version"));
	}

	/**
	 * Only non-empty strings are applied, so an empty id, shopId or sellerId keeps the SDK
	 * default. extParams values are flattened to strings by JSONObjectToHashMap.
	 */
	public AlibcBizParams getBizParams(JSONObject bizParamsObject) {
		if (bizParamsObject == null) {
			bizParamsObject = new JSONObject();
		}

		AlibcBizParams alibcBizParams = new AlibcBizParams();
		String id = bizParamsObject.optString("id","");
		if (!TextUtils.isEmpty(id)) {
			alibcBizParams.setId(id);
		}
		String shopId = bizParamsObject.optString("shopId","");
		if (!TextUtils.isEmpty(shopId)) {
			alibcBizParams.setShopId(shopId);
		}
		String sellerId = bizParamsObject.optString("sellerId","");
		if (!TextUtils.isEmpty(sellerId)) {
			alibcBizParams.setSellerId(sellerId);
		}
		JSONObject extParamsObject = bizParamsObject.optJSONObject("extParams");
		if (extParamsObject != null) {
			Map<String, String> extParams = JSONObjectToHashMap(extParamsObject);
			alibcBizParams.setExtParams(extParams);
		}

		return alibcBizParams;
	}

	public AlibcShowParams getShowParams(JSONObject showParamsObject) {
		if (showParamsObject == null) {
			showParamsObject = new JSONObject();
		}

		AlibcShowParams alibcShowParams = new AlibcShowParams();
		String backUrl = showParamsObject.optString("backUrl");
		if (TextUtils.isEmpty(backUrl)) {//如果没有配置backUrl，则去appManifest里面取配置值
			backUrl = getFeatureValue("tbkUnionUltimate","urlScheme");
		}
		if (!TextUtils.isEmpty(backUrl)) {
			alibcShowParams.setBackUrl(backUrl);
		}

		// Defaults to "taobao" when the key is absent. An explicit empty string skips
		// setClientType.
		String clientType = showParamsObject.optString("clientType","taobao");
		if (!TextUtils.isEmpty(clientType)) {
			alibcShowParams.setClientType(clientType);
		}
		// Matching is exact and case-sensitive: "NONE" and "DOWNLOAD" map to their own constants,
		// and anything else, including "none", falls back to H5.
		String degradeType = showParamsObject.optString("degradeType","H5");
		AlibcDegradeType degradeTypeValue = AlibcDegradeType.H5;
		if (degradeType.equals("NONE")) {
			degradeTypeValue = AlibcDegradeType.NONE;
		} else if (degradeType.equals("DOWNLOAD")) {
			degradeTypeValue = AlibcDegradeType.Download;
		}
		alibcShowParams.setDegradeType(degradeTypeValue);
		String degradeUrl = showParamsObject.optString("degradeUrl","");
		if (!TextUtils.isEmpty(degradeUrl)) {
			alibcShowParams.setDegradeUrl(degradeUrl);
		}
		// Compared case-insensitively against every OpenType constant name. If no name matches,
		// setOpenType is never called and the SDK default remains.
		String openType = showParamsObject.optString("openType","Auto");
		if (!TextUtils.isEmpty(openType)) {
			for (OpenType type : OpenType.values()) {
				if (type.name().equalsIgnoreCase(openType)) {
					alibcShowParams.setOpenType(type);
				}
			}
		}
		alibcShowParams.setNewWindow(showParamsObject.optBoolean("newWindow",false));
		String title = showParamsObject.optString("title","");
		if (!TextUtils.isEmpty(title)) {
			alibcShowParams.setTitle(title);
		}

		return alibcShowParams;
	}

	/**
	 * Chooses a constructor based on the optional ids. For example, {pid:"p"} uses the
	 * one-argument form, while {pid:"p", subPid:"s"} uses the three-argument form with unionId "".
	 */
	public AlibcTaokeParams getTaokeParams(JSONObject taokeParamsObject) {
		if (taokeParamsObject == null) {
			taokeParamsObject = new JSONObject();
		}

		String pid = taokeParamsObject.optString("pid");
		String subPid = taokeParamsObject.optString("subPid","");
		String unionId = taokeParamsObject.optString("unionId","");
		AlibcTaokeParams  alibcTaokeParams;
		if (TextUtils.isEmpty(subPid) && TextUtils.isEmpty(unionId)) {
			alibcTaokeParams = new AlibcTaokeParams(pid);
		} else {
			alibcTaokeParams = new AlibcTaokeParams(pid, subPid, unionId);
		}
		// relationId, materialSourceUrl and extParams are written straight into public fields, and
		// only when present and non-empty.
		String relationId = taokeParamsObject.optString("relationId","");
		if (!TextUtils.isEmpty(relationId)) {
			alibcTaokeParams.relationId = relationId;
		}
		String materialSourceUrl = taokeParamsObject.optString("materialSourceUrl","");
		if (!TextUtils.isEmpty(materialSourceUrl)) {
			alibcTaokeParams.materialSourceUrl = materialSourceUrl;
		}
		JSONObject extParamsObject = taokeParamsObject.optJSONObject("extParams");
		if (extParamsObject != null) {
			Map<String, String> extParams = JSONObjectToHashMap(extParamsObject);
			alibcTaokeParams.extParams = extParams;
		}

		return alibcTaokeParams;
	}

	/**
	 * Always returns a new map, which is empty for null or empty input. getString coerces
	 * non-string values, so {"n":5} yields "5" and a nested object yields its JSON text.
	 */
	public Map<String, String> JSONObjectToHashMap(JSONObject object) {
		if (object == null) {
			object = new JSONObject();
		}
		Map<String, String> objectMap = new HashMap<>();
		if (object != null && object.length() > 0) {
			Iterator<String> keyIterators = object.keys();
			while (keyIterators.hasNext()) {
				String key = keyIterators.next();
				try {
					String value = object.getString(key);
					objectMap.put(key, value);
				} catch (JSONException e) {

				}
			}
		}
		return objectMap;
	}

}
