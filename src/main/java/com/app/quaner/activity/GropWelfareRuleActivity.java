/*
 * Shows a remote rules page in a WebView with JavaScript on and a script bridge named "QiCha",
 * optionally with a cancel/confirm bar whose choice is returned to the caller. onCreate does all
 * the setup in order: it applies the settings, wires the bar, registers the bridge and client, and
 * only then loads the page. The header back button and the hardware back key both step back
 * through WebView history and close the screen only when there is no page left to return to.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.view.MonitorWebClient;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GropWelfareRuleActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;

	@ViewInject(R.id.webview)
	private WebView webView;

	@ViewInject(R.id.rl_back)
	private RelativeLayout rlBack;

	private boolean showSelect = false;
	@ViewInject(R.id.select_view)
	private View select_view;
	@ViewInject(R.id.canel)
	private TextView canel;
	@ViewInject(R.id.sure)
	private TextView sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTintResource(R.color.white);

		// The "showSelect" extra defaults to false, so a caller that omits it gets a page with the
		// bar hidden and no result wiring.
		showSelect = getIntent().getBooleanExtra("showSelect", false);
		tvTitle.setText("福利金");
		WebSettings webSettings = webView.getSettings();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only screens denser than hdpi get the larger default font. Other screens keep the
		// WebView default.
		if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultFontSize(26);
		}
		webSettings.setJavaScriptEnabled(true);
		initSeting(webSettings);
		// RESULT_CANCELED means cancel and 1 means confirm. Without "showSelect", no result is set
		// here.
		if (showSelect) {
			select_view.setVisibility(View.VISIBLE);
			canel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(1);
					finish();
				}
			});
		}

		// The bridge is registered before loadUrl so the page's script can call QiCha.toindex()
		// from its first load; only methods marked @JavascriptInterface are reachable from the
		// page.
		webView.addJavascriptInterface(new JsObject(), "QiCha");
		webView.setWebViewClient(new MonitorWebClient(webView, this));
		webView.loadUrl("http://www.app-site.example/flj/gzxy.php");
		// Mirrors onKeyDown: each tap goes back one page while history exists, e.g. two pages deep
		// takes two taps to return to the first page and a third to close.
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

	}

	/**
	 * Wide viewport together with overview mode makes the page's viewport fit the screen width,
	 * and SINGLE_COLUMN reflows the content into one column; it is called from onCreate on the
	 * same settings object before the page loads.
	 */
	public void initSeting(WebSettings webSettings) {
		webSettings.setUseWideViewPort(true);
		// 将图片调整到适合WebView的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed only when the WebView has history; otherwise the base handling runs and
		// normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public class JsObject {

		@JavascriptInterface
		public void toindex() {
			Toast.makeText(GropWelfareRuleActivity.this, "返回首页",
					Toast.LENGTH_LONG).show();
		}
	}
}
