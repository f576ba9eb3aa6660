/*
 * Runs both plugins end to end in one Robolectric test and prints what happens instead of
 * asserting it. The Nearby plugin subscribes before publishing the -Dmessage text, so its own
 * listener finds it, and then unpublishes it. CustomPluginManager copies -Dcopy to the clipboard
 * and opens -Durl with the loading dialog and keep-screen-on set. The back press closes the web
 * view and sends its callback, and then the Unity log, the clipboard and the last loaded URL go to
 * standard output.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlavan.nearby.messageplugin.NearbyMessagePlugin;
import com.ixnodex.customplugin.CustomPluginManager;
import com.ixnodex.customplugin.WebviewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: calls the plugins as Unity's C# scripts do and prints what comes back. The
 * README's example command runs it with -Dmessage, -Dcopy and -Durl; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample
{
	@Test
	public void run()
	{
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unity;

		NearbyMessagePlugin.start();
		// Idles before instance is read, as the plugin tests do.
		shadowOf(Looper.getMainLooper()).idle();
		NearbyMessagePlugin nearby = NearbyMessagePlugin.instance;
		nearby.ApiInit();
		nearby.Subscribe();
		nearby.PublishMessage(System.getProperty("message"));
		nearby.Unpublish();

		CustomPluginManager plugin = CustomPluginManager.instance();
		plugin.Init(true, "CustomPluginManager");
		plugin.CopyToClipboard(System.getProperty("copy"));
		plugin.ShowCustomWebView(System.getProperty("url"), true, false, true, false, false, "OnWebViewClosed");
		// The started intent is built into the activity directly, without the manifest check that
		// CustomPluginManagerTest makes.
		WebviewActivity view = Robolectric.buildActivity(WebviewActivity.class,
				shadowOf(unity).getNextStartedActivity()).setup().get();
		WebView webView = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		// backButton is false, so back finishes the screen and sends OnWebViewClosed with the
		// current URL.
		view.onBackPressed();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
			System.out.println("Unity receives " + item.msg);
		ClipboardManager clipboard = (ClipboardManager) unity.getSystemService(Context.CLIPBOARD_SERVICE);
		System.out.println("Clipboard holds: " + clipboard.getPrimaryClip().getItemAt(0).getText());
		System.out.println("Web view loads: " + shadowOf(webView).getLastLoadedUrl());
	}
}
