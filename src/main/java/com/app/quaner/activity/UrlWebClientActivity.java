/*
 * Opens the page named by the starting intent inside this screen's WebView. Subclasses can call
 * the protected show with another title and url.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/** Shows a web page: extras key_UrlWebClientActivity_title and url. */
public class UrlWebClientActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.white);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        show(getIntent().getStringExtra("key_UrlWebClientActivity_title"), getIntent().getStringExtra("url"));
    }

    protected void show(String title, String url) {
        setTitle(title);
        // A missing url extra leaves the page blank with only the title set.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
