/*
 * Embeds a web page frame inside a host window and creates the web view only once the widget is
 * attached. Setters store options in a shared JsonParams bag. onAttachedToWindow then runs a
 * one-time build that turns the bag into FrameParams and falls back to the host's WindowConfig
 * where a value is unset. The build wraps the web view in a container, registers it with the host
 * and loads the url or inline data. After the build, only setters that forward to webView change
 * the live page; the rest only update the bag.
 */
package com.uzmap.pkg.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.deepengine.apiadapt.APIParams;
import com.dorrobex.deepengine.apiadapt.Frame;
import com.uzmap.pkg.drawable.BackgroundSetter;
import com.uzmap.pkg.text.RequestOptions;
import com.uzmap.pkg.text.StringUtils;
import com.uzmap.pkg.uzcore.AppWebView;
import com.uzmap.pkg.uzcore.ViewFactory;
import com.uzmap.pkg.uzcore.config.WindowConfig;
import com.uzmap.pkg.uzcore.external.JsonParams;
import com.uzmap.pkg.uzcore.uzmodule.params.FrameParams;
import com.uzmap.pkg.uzcore.window.HostWindow;
import com.uzmap.pkg.uzcore.window.WebViewContainer;

public class FrameWidget extends FrameLayout implements Frame {
	
	private AppWebView webView;
	private JsonParams params;
	private final HostWindow host;
	/**
	 * Guards loadWebView so that detaching and reattaching never builds a second web view.
	 */
	private boolean loaded = false;
	
	public FrameWidget(Context context, HostWindow host) {
		super(context);
		this.host = host;
		params = new JsonParams();
	}
	
	private void loadWebView() {
		if (loaded) {
			return;
		}
		
		// Set before any building step, so the build is not retried on a later attach even if a
		// step below throws.
		loaded = true;
		WindowConfig config = host.getConfig();
		// Snapshot of the bag at attach time; later setters change this.params but not this local
		// object.
		FrameParams params = new FrameParams(this.params.build());
		params.setBaseUrl(host.getBaseUrl());
		params.initRect(config.rect, config.getWidth(), config.getHeight());
		boolean ignoreUrlParams = params.isIgnoreUrlParams(config.ignoreUrlParams);
		AppWebView wv = ViewFactory.createWebView(getContext(), host, 2, params.name, ignoreUrlParams);
		wv.setAllowEdit(params.allowEdit);
		wv.setHorizontalScrollBarEnabled(params.isHScrollBarEnabled(config.hScrollBarEnabled));
		wv.setVerticalScrollBarEnabled(params.isVScrollBarEnabled(config.vScrollBarEnabled));
		wv.setOverScrollMode(params.overScrollMode);
		wv.setPageParam(params.pageParam);
		String type = params.getType(config.type);
		WebViewContainer fv = ViewFactory.createContainer(getContext(), wv, type);
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fv.setLayoutParams(lps);
		fv.setProgressOptions(params.progress);
		// Config bounces is used only when the bag has no bounces key, so an explicit false still
		// overrides a config true.
		boolean bounces = config.bounces;
		if (!params.isNull("bounces")) {
			bounces = params.bounces;
		}
		fv.setBounces(bounces);
		// With an open animation the container starts INVISIBLE and receives the animation
		// options.
		if (params.hasAnimation()) {
			fv.setOpenAnimation(params.animation);
			fv.setVisibility(View.INVISIBLE);
		}
		Drawable bgd = params.hasBackground() ? params.getBackground(config) : config.getBackground();
		BackgroundSetter.apply(fv, bgd);
		addView(fv);
		// prepare runs after the container is added to this layout and before anything is loaded.
		wv.prepare();
		wv.setScaleEnabled(params.scaleEnabled);
		host.addFrame(params.name, fv);
		String url = params.url;
		String data = params.data;
		// Empty data loads the url with request options; otherwise the inline data is loaded, with
		// url passed alongside.
		if (StringUtils.isEmpty(data)) {
			wv.load(url, params.requestOptions);
		} else {
			wv.load(url, data);
		}
		
		// Assigned only after loading, so setters called before attach see null and only store
		// values in the bag.
		webView = wv;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		loadWebView();
	}
	
	@Override
	public void setAllowEdit(boolean allowEdit) {
		params.set("allowEdit", allowEdit);
		if (webView != null) {
			webView.setAllowEdit(allowEdit);
		}
	}
	
	@Override
	public void setAvm(boolean avm) {
		params.set("avm", avm);
	}
	
	@Override
	public void setBounces(boolean bounces) {
		params.set("bounces", bounces);
	}
	
	@Override
	public void setCustomRefreshHeader(String header) {
		params.set("customRefreshHeader", header);
	}

	@Override
	public void setData(String data) {
		// Empty data is ignored, leaving any earlier data in the bag untouched.
		if (StringUtils.isEmpty(data)) {
			return;
		}
		
		params.set("data", data);
		if (webView != null) {
			// A live reload of data passes a null url, unlike the initial load, which passes the
			// stored url.
			webView.load(null, data);
		}
	}

	@Override
	public void setHScrollBarEnabled(boolean hScrollBarEnabled) {
		params.set("hScrollBarEnabled", hScrollBarEnabled);
	}

	@Override
	public void setHeaders(APIParams headers) {
		params.set("headers", headers.asJSONObject());
	}

	@Override
	public void setHistoryGestureEnabled(boolean historyGestureEnabled) {}

	@Override
	public void setName(String name) {
		params.set("name", name);
	}

	@Override
	public void setOverScrollMode(String overScrollMode) {
		params.set("overScrollMode", overScrollMode);
	}

	@Override
	public void setPageParam(APIParams pageParam) {
		params.set("pageParam", pageParam.stringify());
	}

	@Override
	public void setProgress(APIParams progress) {
		params.set("showProgress", true);
		params.set("progress", progress.asJSONObject());
	}

	@Override
	public void setReload(boolean reload) {
		params.set("reload", reload);
		// Only true triggers a live reload, and only once the view exists; false is just stored.
		if (webView != null && reload) {
			webView.reload();
		}
	}

	@Override
	public void setScaleEnabled(boolean scaleEnabled) {
		params.set("scaleEnabled", scaleEnabled);
		if (webView != null) {
			webView.setScaleEnabled(scaleEnabled);
		}
	}

	@Override
	public void setUrl(String url) {
		// Empty urls are ignored; a live load passes no request options, so stored headers are not
		// sent here.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		
		params.set("url", url);
		if (webView != null) {
			webView.load(url, (RequestOptions) null);
		}
	}

	@Override
	public void setVScrollBarEnabled(boolean vScrollBarEnabled) {
		params.set("vScrollBarEnabled", vScrollBarEnabled);
	}

}
