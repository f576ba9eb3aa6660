// Stand-in for Unity's engine: no Unity here, so each message meant for a game object goes to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    /** The activity that Unity runs in; the host sets it. */
    public static Activity currentActivity;

    /** Logs what Unity would receive, under the tag "UnityPlayer", as "gameObject.methodName: message". */
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("UnityPlayer", gameObject + "." + methodName + ": " + message);
    }
}
