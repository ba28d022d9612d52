/*
 * Sends one HTTP or HTTPS request to the URL given at construction and hands the open connection
 * to a ResponseCallback. send derives connect and read timeouts, then picks a path by URL prefix.
 * Both paths apply the stored headers and then issue a GET, post a URL-encoded form, or post a
 * JSON body encrypted with a random key whose wrapped form travels in the Data-Key header.
 * Exceptions from any step reach callback.onFailure, and the connection and streams are released
 * in finally.
 */
package com.chuanglan.shanyan_sdk.http;

import android.content.Context;

import com.chuanglan.shanyan_sdk.SdkConfig;
import com.chuanglan.shanyan_sdk.utils.AesCipher;
import com.chuanglan.shanyan_sdk.utils.ByteCodec;
import com.chuanglan.shanyan_sdk.utils.RandomKeyGen;
import com.chuanglan.shanyan_sdk.utils.SpHelper;
import com.chuanglan.shanyan_sdk.utils.ValidationUtil;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class HttpClient {

    //请求地址
    private String url = null;
    //自定义header
    private Map<String, String> headers = null;

    private Context context;

    HttpClient(String url,Context context) {
        this.url = url;
        this.context = context;
        headers = new HashMap<>();
    }

    public void get(ResponseCallback callback) {
        send(HttpMethod.GET, null, callback,false,"");
    }

    public void post(Map<String, String> params, ResponseCallback callback,Boolean isEncrypt,String authentication) {
        send(HttpMethod.POST, params, callback,isEncrypt,authentication);
    }

    //发送请求方法
    void send(HttpMethod method, Map<String, String> params, ResponseCallback callback,Boolean isEncrypt,String authentication) {

        //从缓存中读取timeout值
        int timeout = SpHelper.getInt(context, "initTimeOut", 4);
        int initTimeout;

        // Encrypted calls ignore the cached value and use 5 s to connect and 25 s to read.
        // Otherwise the cached seconds (4 when nothing is stored) become milliseconds, lose
        // SdkConfig.timeoutMargin and are split evenly. For example, 4 with a margin of 1000 gives
        // 1500 ms for each.
        if (isEncrypt) {
            //加密请求使用固定的连接与读取超时
            initTimeout = 5000;
            timeout = 25000;
        }else {
            //连接与读取各取缓存超时扣除余量后的一半
            initTimeout = Math.round((timeout * 1000- SdkConfig.timeoutMargin)/2);
            timeout = Math.round((timeout * 1000 - SdkConfig.timeoutMargin)/2);
        }
        //判断https还是http请求
        if (url.startsWith("https")) {
            // The prefix check is case-sensitive, so only lower-case https URLs take the
            // HttpsURLConnection path; both paths otherwise do the same work.
            doSecureRequest(method, params, callback,isEncrypt,authentication, initTimeout, timeout);
        } else {
            doRequest(method, params, callback,isEncrypt,authentication, initTimeout, timeout);
        }

    }

	/**
	 * 发送http请求
	 * @param method 调用方式(POST/GET)
	 * @param params post params
	 * @param callback 回调 {@link ResponseCallback}
	 */
	private void doRequest(HttpMethod method, Map<String, String> params, ResponseCallback callback,Boolean
			isEncrypt,String authentication, int initTimeout, int timeout) {
		HttpURLConnection urlConnection = null;
		OutputStream out = null;

		OutputStream writer = null;
		try {
			URL requestUrl = new URL(url);

			urlConnection = (HttpURLConnection) requestUrl.openConnection();
			urlConnection.setConnectTimeout(initTimeout);//设置连接超时时间
			urlConnection.setReadTimeout(timeout);//设置读取超时时间
			applyHeaders(urlConnection);//设置Header
			//调用方法设置
			if (method == HttpMethod.GET) {
				urlConnection.setRequestMethod("GET");
			} else {
				//判断是否是加密接口
				if (isEncrypt){
					urlConnection.setRequestMethod("POST");

					// The JSON bytes are encrypted with the first 16 characters of a fresh random
					// key as the AES key and the rest as the IV, so the generated key must be at
					// least 16 characters long.
					byte[] sendByte = encodeJson(params);
					String key = RandomKeyGen.generate();
					String symkey = key.substring(0,16);
					String iv = key.substring(16);
					// authentication is split into its first character, which is prefixed
					// unchanged to the Data-Key header, and the remainder, which is decoded and
					// used to wrap the random key. An empty authentication makes substring throw,
					// which the catch reports through onFailure.
					String first = authentication.substring(1);
					String last = authentication.substring(0,1);

					String dataKey = ByteCodec.encode(key.getBytes(), ByteCodec.decode(first));
					byte[] resultByte = AesCipher.encrypt(sendByte, symkey, iv);

					urlConnection.setRequestProperty("Content-Type","application/json");
					//Content-Encoding 指定为 gzip
					urlConnection.setRequestProperty("Content-Encoding","gzip");
					urlConnection.setRequestProperty("Data-Key",last+ dataKey);

					urlConnection.setRequestProperty("sdkVersion","2.3.3.3");
                    // Validation runs after the headers are set but before the output stream is
                    // opened, so an invalid Data-Key returns without sending a body or calling
                    // handleResponse, while finally still disconnects.
                    if (!ValidationUtil.isValid(dataKey)) {
                        callback.onFailure("Data-Key is invalid", "ValidationUtil");
                        return;
                    }
					out = urlConnection.getOutputStream();
					out.write(resultByte);
				}else {
					urlConnection.setRequestMethod("POST");
					//对post传参进行ur编码
					byte[] sendByte = encodeForm(params);
					//设置Content-Type
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					//设置Content-Length
					urlConnection.setRequestProperty("Content-Length", Integer.toString(sendByte.length));
					//传参
					writer = urlConnection.getOutputStream();
					writer.write(sendByte);
				}

			}

			//处理返回
			callback.handleResponse(urlConnection);
		} catch (Exception e) {
			// Any Exception, including malformed URLs, I/O failures and errors from encoding or
			// encryption, ends here with its text and simple class name.
			callback.onFailure(e.toString(),e.getClass().getSimpleName());
		}finally {
			// Disconnect runs before the streams are flushed and closed, and each cleanup step
			// catches its own exception so the later steps still run.
			if (urlConnection != null){
				try {
					urlConnection.disconnect();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			if (out != null) {
				try {
					out.flush();
					out.close();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 发送https请求
	 * @param method 调用方式(POST/GET)
	 * @param params post params
	 * @param callback 回调 {@link ResponseCallback}
	 */
	private void doSecureRequest(HttpMethod method, Map<String, String> params, ResponseCallback callback,Boolean isEncrypt,String authentication, int initTimeout, int timeout) {
		// Mirrors doRequest step for step; only the connection type and the applyHeaders overload
		// it calls differ.
		HttpsURLConnection urlConnection = null;
		OutputStream out = null;
		OutputStream writer = null;
		try {
			URL requestUrl = new URL(url);
			urlConnection = (HttpsURLConnection) requestUrl.openConnection();

			urlConnection.setConnectTimeout(initTimeout);//设置连接超时时间
			urlConnection.setReadTimeout(timeout);//设置读取超时时间
			applyHeaders(urlConnection);//设置Header

			//调用方法设置
			if (method == HttpMethod.GET) {
				urlConnection.setRequestMethod("GET");
			} else {
				//判断是否是加密接口
				if (isEncrypt){
					urlConnection.setRequestMethod("POST");

					byte[] sendByte = encodeJson(params);
					String key = RandomKeyGen.generate();
					String symkey = key.substring(0,16);
					String iv = key.substring(16);

					String first = authentication.substring(1);
					String last = authentication.substring(0,1);
					String dataKey = ByteCodec.encode(key.getBytes(), ByteCodec.decode(first));
					byte[] resultByte = AesCipher.encrypt(sendByte, symkey, iv);

					urlConnection.setRequestProperty("Content-Type","application/json");
					//Content-Encoding 指定为 gzip
					urlConnection.setRequestProperty("Content-Encoding","gzip");
					urlConnection.setRequestProperty("Data-Key",last+dataKey);
					urlConnection.setRequestProperty("sdkVersion","2.3.3.3");

                    if (!ValidationUtil.isValid(dataKey)) {
                        callback.onFailure("Data-Key is invalid", "ValidationUtil");
                        return;
                    }
                    out = urlConnection.getOutputStream();
					out.write(resultByte);
				}else {
					urlConnection.setRequestMethod("POST");
					//对post传参进行ur编码
					byte[] sendByte = encodeForm(params);
					//设置Content-Type
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					//设置Content-Length
					urlConnection.setRequestProperty("Content-Length", Integer.toString(sendByte.length));
					//传参
					writer = urlConnection.getOutputStream();
					writer.write(sendByte);
				}

			}

			//处理返回
			callback.handleResponse(urlConnection);
		} catch (Exception e) {
			callback.onFailure(e.toString(),e.getClass().getSimpleName());
		}finally {
			if (urlConnection != null){
				try {
					urlConnection.disconnect();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			if (out != null) {
				try {
					out.flush();
					out.close();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Stored headers are copied before method-specific properties, so a later property with the
	 * same name, such as Content-Type, replaces the stored one.
	 */
	private void applyHeaders(HttpURLConnection urlConnection) {
		//设置Header
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	private void applyHeaders(HttpsURLConnection urlConnection) {
		//设置Header
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * A null map yields an empty array, which the encrypted path still encrypts and sends.
	 */
	private byte[] encodeJson(Map<String, String> params) {
		if (params == null) {
			return new byte[0];
		}

		JSONObject param = new JSONObject(params);
		return AesCipher.toBytes(param.toString());
	}
	/**
	 * ur编码
	 */
	private byte[] encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		if (params == null) {
			return new byte[0];
		}

		// Each pair is appended as key=value& with both parts URL-encoded in UTF-8, and the
		// trailing & is then cut. For example, {a=1, b=x y} gives a=1&b=x+y, in the map's
		// iteration order. A null key or value makes URLEncoder throw.
		StringBuilder encodedParams = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			encodedParams.append(URLEncoder.encode(entry.getKey(), "utf-8"));
			encodedParams.append("=");
			encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
			encodedParams.append("&");
		}
		String temp = encodedParams.toString();
		if (encodedParams.length() > 0) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp.getBytes("utf-8");
	}

}
