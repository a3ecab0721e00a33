package com.mibelor.gkzy.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets a WebView up for the app's pages (JavaScript on, UTF-8, links open inside the view so that
 * back can walk them) and loads a URL in it.
 */
public class WebViewUtil {
    private static WebViewUtil instance;

    public static WebViewUtil getInstance() {
        if (instance == null) {
            instance = new WebViewUtil();
        }
        return instance;
    }

    public void setWebViewAndLoadUrl(String url, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
