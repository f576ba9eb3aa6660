/*
 * Robolectric tests for CustomPluginManager and the WebviewActivity it opens, reading what Unity
 * would receive from the stubbed UnityPlayer log. Before each test the manager is initialised in
 * debug mode for the game object PluginObject. showWebView takes the intent that ShowCustomWebView
 * starts, checks that the manifest resolves it to WebviewActivity, and builds that activity
 * through its lifecycle. webViewOf finds the WebView in the content frame because the activity
 * keeps its own field private.
 */
package com.ixnodex.customplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPluginManagerTest
{
	private static final String URL = "https://example.com/page";

	private Activity unity;
	private CustomPluginManager plugin;

	@Before
	public void initAsUnityDoes()
	{
		unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;
		plugin = CustomPluginManager.instance();
		// Init runs before every test, so a game object name set inside a test, such as Other, is
		// not carried into the next one.
		plugin.Init(true, "PluginObject");
	}

	private static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** Calls ShowCustomWebView and starts the view that its intent resolves to through the manifest. */
	private WebviewActivity showWebView(boolean loadingDialog, boolean statusBar, boolean keepScreenOn,
			boolean title, boolean backButton)
	{
		plugin.ShowCustomWebView(URL, loadingDialog, statusBar, keepScreenOn, title, backButton, "OnWebViewClosed");
		Intent intent = shadowOf(unity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(),
				unity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	private static WebView webViewOf(Activity view)
	{
		// setContentView(webView) makes the WebView the only child of the content frame, at index
		// 0.
		return (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void unitySendMessageReachesTheInitObjectAndLogsOnlyInDebug()
	{
		plugin.UnitySendMessage("OnDone", "ok");
		plugin.Init(false, "Other");
		plugin.UnitySendMessage("OnDone", "quiet");
		// Debug is on only for the first call. Both messages reach Unity, each under the object
		// name in force when it was sent, but the CustomPluginManager tag holds one line.
		assertEquals(List.of("PluginObject.OnDone: ok", "Other.OnDone: quiet"), logs("UnityPlayer"));
		assertEquals(List.of("call unitySendMessage() -> gameObject:PluginObject, method:OnDone, param:ok"),
				logs("CustomPluginManager"));
	}

	@Test
	public void copyToClipboardPutsTheTextOnTheClipboard()
	{
		plugin.CopyToClipboard("copied text");
		ClipboardManager clipboard = (ClipboardManager) unity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void webViewLoadsTheUrlAndBackClosesItWithTheCallbackUnlessDisabled()
	{
		WebviewActivity view = showWebView(false, false, false, false, false);
		assertEquals(URL, shadowOf(webViewOf(view)).getLastLoadedUrl());
		view.onBackPressed();
		assertTrue(view.isFinishing());
		// The callback carries webView.getUrl(), which equals the loaded URL because nothing
		// navigated away.
		assertEquals(List.of("PluginObject.OnWebViewClosed: " + URL), logs("UnityPlayer"));

		WebviewActivity locked = showWebView(false, false, false, false, true);
		locked.onBackPressed();
		// With backButton true, onBackPressed returns early, so the activity stays open and no
		// callback is sent.
		assertFalse(locked.isFinishing());
	}

	@Test
	public void eachFlagHidesOrKeepsItsPart()
	{
		// on runs from -1 to 3. At -1 no flag is set, and 0 to 3 each turn on exactly one of
		// loadingDialog, statusBar, keepScreenOn and title, so each assertion shows that only its
		// own flag changes that part.
		for (int on = -1; on < 4; on++)
		{
			WebviewActivity view = showWebView(on == 0, on == 1, on == 2, on == 3, false);
			int flags = view.getWindow().getAttributes().flags;
			assertEquals(on == 1, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			assertEquals(on == 2, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			assertEquals(on == 3, view.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

			WebView webView = webViewOf(view);
			WebViewClient client = shadowOf(webView).getWebViewClient();
			client.onPageStarted(webView, URL, null);
			// When on is not 0 this round makes no dialog. The latest dialog may then be the one
			// from round 0, but it was already dismissed there, so the not-showing checks still
			// hold.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(on == 0, dialog != null && dialog.isShowing());
			client.onPageFinished(webView, URL);
			// onPageFinished dismisses the dialog that onPageStarted showed.
			assertFalse(dialog != null && dialog.isShowing());
		}
	}
}
