// Stand-in for Google Play services' Nearby SubscribeCallback.
package com.google.android.gms.nearby.messages;

public abstract class SubscribeCallback
{
    /** Called once the subscription has outlived its Strategy's time to live. */
    public void onExpired()
    {
    }
}
