package com.android.icetech.base.monitor.video;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.android.icetech.base.frame.BaseNoneVM;
import com.android.icetech.base.voice.StuckVehicleManagerActivity;

import app.R;
import app.ui.base.BaseFragment;
import app.util.log.AppLogger;

/**
 * Plays a lane's live video page (H5 or Ys play URL) in a WebView; the URL comes in the arguments
 * under StuckVehicleManagerActivity.VIDEO_URL.
 */
public class H5VideoFragment extends BaseFragment<BaseNoneVM> {

    /**
     * Static so the monitor screen can capture the page without a fragment reference. onDestroy
     * nulls it so the view is not held after this fragment goes.
     */
    @SuppressLint("StaticFieldLeak")
    public static WebView webView;

    @Override
    public void initArguments() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(@NonNull View view) {
        webView = view.findViewById(R.id.web_video);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());

        String url = null;
        if (getArguments() != null) {
            url = getArguments().getString(StuckVehicleManagerActivity.VIDEO_URL);
            AppLogger.INSTANCE.debug("fetch h5 live url", url);
        }
        if (url != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(@NonNull View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5_video;
    }

    @Override
    public void observeViewModel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
