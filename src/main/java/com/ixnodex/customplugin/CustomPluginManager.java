/*
 * Exposes Unity-callable helpers that post their work to the UI thread of Unity's current
 * activity. One launches WebviewActivity with the URL, display flags and callback name packed into
 * intent extras; the other copies text to the system clipboard. Instances come from the
 * UnityManagerBase.instance() singleton.
 */
package com.ixnodex.customplugin;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;

import com.unity3d.player.UnityPlayer;

public class CustomPluginManager extends UnityManagerBase
{
	// ----------------------------------------------------
	// 커스텀 웹뷰 호출
	// ----------------------------------------------------
	public void ShowCustomWebView(final String url,
								  final boolean showLoadingDialog,
								  final boolean disableStatusBar,
								  final boolean keepScreenOn,
								  final boolean disableTitle,
								  final boolean disableBackButton, final String callBackMethodName)
	{
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				// Some extra keys differ from the parameter names ("backButton" carries
				// disableBackButton, "title" carries disableTitle), and WebviewActivity must read
				// these exact keys.
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("backButton", disableBackButton);
				intent.putExtra("statusBar", disableStatusBar);
				intent.putExtra("keepScreenOn", keepScreenOn);
				intent.putExtra("title", disableTitle);
				intent.putExtra("loadingDialog", showLoadingDialog);
				intent.putExtra("callBackMethodName", callBackMethodName);
				getActivity().startActivity(intent);
			}
		});
		
	}
	
	// ----------------------------------------------------
	// 클립보드로 복사
	// ----------------------------------------------------
	@SuppressLint("NewApi")
	public void CopyToClipboard(final String str) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				Object obj = UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);	
				// Below Honeycomb (API 11) the service is the legacy
				// android.text.ClipboardManager, and newer versions need the ClipData-based
				// android.content class, so the cast depends on the version.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					ClipboardManager clipboard =  (ClipboardManager)obj;
					clipboard.setText(str);
				} else
				{
					android.content.ClipboardManager clipboard =  (android.content.ClipboardManager)obj;
					// The first argument is a fixed label; only str becomes the clipboard text.
					ClipData clip =  ClipData.newPlainText("KakaoID: ", str);
					clipboard.setPrimaryClip(clip);
				}
				
			}
		});
	}
}
