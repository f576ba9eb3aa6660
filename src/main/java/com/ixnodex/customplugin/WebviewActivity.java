/*
 * Shows one URL in a full-window WebView and reports to Unity when the user leaves it. onCreate
 * applies the window extras, then sets the WebView as content, then loads the url extra. The title
 * feature has to be requested before setContentView, because Android throws if it is requested
 * later. The optional progress dialog opens when each page starts loading and closes when it
 * finishes. The back button either does nothing or closes the screen and sends the current URL
 * through CustomPluginManager.
 */
package com.ixnodex.customplugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view screen that CustomPluginManager.ShowCustomWebView starts. The boolean extras are the
 * disable flags as passed, so true means hide; closing it sends the last URL to callBackMethodName.
 */
public class WebviewActivity extends Activity
{
	private WebView webView;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent.getBooleanExtra("title", false))
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (intent.getBooleanExtra("statusBar", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (intent.getBooleanExtra("keepScreenOn", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The dialog is created only when it is asked for, and the client's callbacks use a null
		// loadingDialog to skip showing it.
		if (intent.getBooleanExtra("loadingDialog", false))
			loadingDialog = new ProgressDialog(this);

		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (loadingDialog != null)
					loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
		});
		setContentView(webView);
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public void onBackPressed()
	{
		if (getIntent().getBooleanExtra("backButton", false))
			return;
		finish();
		// getUrl gives the page the user ended on, which after links or redirects can differ from
		// the url extra.
		CustomPluginManager.instance().UnitySendMessage(getIntent().getStringExtra("callBackMethodName"), webView.getUrl());
	}
}
