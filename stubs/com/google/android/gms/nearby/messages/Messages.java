// Stand-in for Google Play services' Nearby Messages: this process is "nearby", so its subscribers
// find what it publishes. Publications and subscriptions end after their Strategy's time to live.
package com.google.android.gms.nearby.messages;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class Messages
{
    /** Play services' status code for a call on a client that is not connected. */
    private static final int API_NOT_CONNECTED = 17;

    private final List<Message> published = new ArrayList<>();
    private final List<MessageListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PendingResult<Status> publish(GoogleApiClient client, Message message, PublishOptions options)
    {
        if (client == null || !client.isConnected())
            return new PendingResult<>(new Status(API_NOT_CONNECTED));
        published.add(message);
        for (MessageListener listener : new ArrayList<>(listeners))
            listener.onFound(message);
        handler.postDelayed(() -> {
            withdraw(message);
            if (options.callback != null)
                options.callback.onExpired();
        }, message, options.strategy.ttlSeconds * 1000L);
        return new PendingResult<>(new Status(0));
    }

    /** A listener that subscribes again replaces its earlier subscription. */
    public PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener, SubscribeOptions options)
    {
        if (client == null || !client.isConnected())
            return new PendingResult<>(new Status(API_NOT_CONNECTED));
        unsubscribe(client, listener);
        listeners.add(listener);
        for (Message message : new ArrayList<>(published))
            listener.onFound(message);
        handler.postDelayed(() -> {
            listeners.remove(listener);
            if (options.callback != null)
                options.callback.onExpired();
        }, listener, options.strategy.ttlSeconds * 1000L);
        return new PendingResult<>(new Status(0));
    }

    public void unpublish(GoogleApiClient client, Message message)
    {
        handler.removeCallbacksAndMessages(message);
        withdraw(message);
    }

    public void unsubscribe(GoogleApiClient client, MessageListener listener)
    {
        handler.removeCallbacksAndMessages(listener);
        listeners.remove(listener);
    }

    /** Takes the message back, and every subscriber loses it. */
    private void withdraw(Message message)
    {
        if (published.remove(message))
            for (MessageListener listener : new ArrayList<>(listeners))
                listener.onLost(message);
    }
}
