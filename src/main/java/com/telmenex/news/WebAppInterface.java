package com.telmenex.news;

import android.content.Context;
import android.webkit.WebView;

/**
 * The page's "Android" JavaScript interface, registered by WebViewPage.
 */
public class WebAppInterface {

    Context mContext;
    WebView mWebView;

    public WebAppInterface(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }
}
