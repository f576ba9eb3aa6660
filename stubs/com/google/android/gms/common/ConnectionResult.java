// Stand-in for Google Play services' ConnectionResult: why a connection failed, and what may fix it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult
{
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution)
    {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution()
    {
        return errorCode != 0 && resolution != null;
    }

    /** Starts the resolution's intent on the activity, which gets its result under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
    {
        if (hasResolution())
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
