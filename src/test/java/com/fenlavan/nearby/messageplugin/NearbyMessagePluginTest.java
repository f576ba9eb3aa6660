/*
 * Robolectric tests that drive NearbyMessagePlugin the way Unity does, then read the stubbed
 * UnityPlayer log to check which callbacks reach the game object and in what order. Each test sets
 * up a fresh activity and starts the plugin. It then idles the main looper and takes the instance.
 * The stub Nearby Messages treats this process as nearby, so a subscriber here finds what the same
 * plugin publishes. Expiry is a delayed Handler post that runs only when a test moves the looper
 * forward.
 */
package com.fenlavan.nearby.messageplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyMessagePluginTest
{
	private Activity unity;
	private NearbyMessagePlugin plugin;

	@Before
	public void startAsUnityDoes()
	{
		unity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before start() and before any plugin call, as the host does.
		UnityPlayer.currentActivity = unity;
		NearbyMessagePlugin.start();
		// Runs whatever start() queued on the main looper before instance is read.
		shadowOf(Looper.getMainLooper()).idle();
		plugin = NearbyMessagePlugin.instance;
	}

	/** Nearby is this process: what a test left published or subscribed is taken back. */
	@After
	public void withdraw()
	{
		plugin.ApiDisable();
	}

	/** What the Unity object "NearbyMsgManager" received, as "method: message". */
	private static List<String> received()
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
			messages.add(item.msg.replace("NearbyMsgManager.", ""));
		return messages;
	}

	@Test
	public void apiInitConnectsAndAgainReconnects()
	{
		plugin.ApiInit();
		plugin.ApiDisable();
		plugin.ApiInit();
		// Two results show that the second ApiInit connects again after ApiDisable rather than
		// doing nothing.
		assertEquals(List.of("ReceiveApiConnectionResult: 1", "ReceiveApiConnectionResult: 1"), received());
	}

	@Test
	public void subscriberFindsAndLosesAPublishedMessageUntilUnsubscribed()
	{
		plugin.ApiInit();
		plugin.Subscribe();
		// The message is sent padded with spaces and arrives trimmed as héllo, with the é intact
		// after the round trip through bytes.
		plugin.PublishMessage(" héllo ");
		plugin.Unpublish();
		plugin.Unsubscribe();
		// No subscriber is left, so this publication produces no find message.
		plugin.PublishMessage("later");
		assertEquals(List.of("ReceiveApiConnectionResult: 1", "ReceiveFindMessages: héllo",
				"ReceiveLostMessages: héllo"), received());
	}

	@Test
	public void publishOrSubscribeWithoutAConnectionFails()
	{
		plugin.PublishMessage("early");
		plugin.Subscribe();
		plugin.ApiInit();
		plugin.ApiDisable();
		plugin.PublishMessage("late");
		plugin.Subscribe();
		// The two calls before ApiInit and the two after ApiDisable each report 2, around the
		// single 1 from ApiInit.
		assertEquals(List.of("ReceiveApiConnectionResult: 2", "ReceiveApiConnectionResult: 2",
				"ReceiveApiConnectionResult: 1", "ReceiveApiConnectionResult: 2", "ReceiveApiConnectionResult: 2"),
				received());
	}

	@Test
	public void publicationAndSubscriptionExpireAfterThreeMinutes()
	{
		plugin.ApiInit();
		plugin.PublishMessage("short");
		plugin.Subscribe();
		// At 179 seconds both are still live. The 180th second runs the two expiries in the order
		// they were posted: the publication's expiry withdraws "short", giving the lost message,
		// then sends its onExpired, and then the subscription sends its own onExpired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
		assertEquals(List.of("ReceiveApiConnectionResult: 1", "ReceiveFindMessages: short"), received());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("ReceiveApiConnectionResult: 1", "ReceiveFindMessages: short",
				"ReceiveLostMessages: short", "ReceiveOnExpired: 0", "ReceiveOnExpired: 0"), received());
	}

	@Test
	public void apiDisableWithdrawsAndDisconnectsAndApiEnableReconnects()
	{
		plugin.ApiInit();
		plugin.Subscribe();
		plugin.PublishMessage("shown");
		// The subscriber is still registered when ApiDisable withdraws the message, so the loss is
		// reported. After ApiEnable nothing is subscribed, so "unseen" is never found.
		plugin.ApiDisable();
		plugin.ApiEnable();
		plugin.PublishMessage("unseen");
		assertEquals(List.of("ReceiveApiConnectionResult: 1", "ReceiveFindMessages: shown",
				"ReceiveLostMessages: shown", "ReceiveApiConnectionResult: 1"), received());
	}

	@Test
	public void failedConnectionIsDeniedOrResolvedForResult()
	{
		// A failure with no resolution gives 0, then ApiInit gives the first 1.
		plugin.onConnectionFailed(new ConnectionResult(1, null));
		plugin.ApiInit();
		plugin.ApiDisable();
		PendingIntent resolution = PendingIntent.getActivity(unity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		// This result has a resolution, so the plugin starts it for result under request code
		// 1001.
		plugin.onConnectionFailed(new ConnectionResult(4, resolution));
		assertEquals(1001, shadowOf(unity).getLastIntentSenderRequest().requestCode);
		// A cancelled resolution sends nothing. Only RESULT_OK gives the final 1.
		plugin.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		plugin.onActivityResult(1001, Activity.RESULT_OK, null);
		assertEquals(List.of("ReceiveApiConnectionResult: 0", "ReceiveApiConnectionResult: 1",
				"ReceiveApiConnectionResult: 1"), received());
	}
}
