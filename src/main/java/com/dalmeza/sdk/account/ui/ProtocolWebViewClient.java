/*
 * Keeps all navigation of the protocol page inside the activity's WebView. It logs loaded
 * resources and errors, lets images load once a page is done, and shows an empty page when loading
 * fails.
 */
package com.dalmeza.sdk.account.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProtocolWebViewClient extends WebViewClient {
    final ProtocolActivity activity;

    ProtocolWebViewClient(ProtocolActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        Log.i("onLoadResource", "onLoadResource:" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Network images are allowed to load once the page has finished.
        this.activity.webView.getSettings().setBlockNetworkImage(false);

        super.onPageFinished(view, url);
        // Flushes the WebView's cookies to storage after each page.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        url.startsWith("http");
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("eee", "Error: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Replaces the browser's error page with a blank document.
        view.loadData("<html><body></body></html>", "text/html", "UTF-8");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens in this same WebView. Returning true tells the WebView that the load
        // has already been handled.
        view.loadUrl(url);
        return true;
    }
}
