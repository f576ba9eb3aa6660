// Stand-in for Google Play services' Nearby entry point.
package com.google.android.gms.nearby;

import com.google.android.gms.nearby.messages.Messages;

public final class Nearby
{
    public static final Object MESSAGES_API = new Object();
    public static final Messages Messages = new Messages();
}
