// Stand-in for Google Play services' Nearby PublishCallback.
package com.google.android.gms.nearby.messages;

public abstract class PublishCallback
{
    /** Called once the publication has outlived its Strategy's time to live. */
    public void onExpired()
    {
    }
}
