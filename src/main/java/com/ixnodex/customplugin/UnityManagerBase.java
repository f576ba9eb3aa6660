/*
 * Base for the plugin managers: it hands out the shared CustomPluginManager and sends messages to
 * a Unity game object. The constructor finds the static UnityPlayer.UnitySendMessage method by
 * reflection. Init must run before UnitySendMessage, because it supplies the target game object
 * name and the debug flag that gates all logging.
 */
package com.ixnodex.customplugin;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityManagerBase
{
	private final String TAG = "CustomPluginManager";
	/**
	 * Created lazily by instance() and reused on later calls.
	 */
	private static CustomPluginManager _instance = null;
    private Class<?> unityPlayerClass;
    private Method unitySendMessageMethod;
    private boolean isDebug;
    private String gameObjectName;

	
    public UnityManagerBase()
    {
        try 
        {
        	unityPlayerClass = com.unity3d.player.UnityPlayer.class;
            unitySendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
         
        } catch (Exception e) {
        	
            // isDebug is still false while the constructor runs, so this lookup failure is never
            // actually logged.
            MyLog(Log.getStackTraceString(e));
        } 
        
    } 
	
    public static CustomPluginManager instance()
	{
		if (_instance == null) {
			_instance = new CustomPluginManager();
		}
		return _instance;
	}
	
	protected Activity getActivity() {

        return UnityPlayer.currentActivity;
	}
	
	/**
	 * 플러그인 초기화
	 * @param isDebug
	 * @param gameObjectName
	 */
    public void Init(boolean isDebug, String gameObjectName)
    {
    	this.isDebug = isDebug;
    	this.gameObjectName = gameObjectName;
    }
    
    
    /**
     * 안드로이드 로그 출력
     * @param msg
     */
    public void MyLog(String msg)
    {
    	// Logging stays off until Init passes true.
    	if (isDebug)
    	{
    		Log.i(TAG, msg);
    	}
    }
    
    
    /**
     * UnityPlayer.UnitySendMessage()
     * ========================================================
     * 리플렉션으로 Unity 게임 오브젝트에 메시지 전달
     * @param methodName
     * @param param
     */
    public void UnitySendMessage(String methodName, Object param)
	{
		MyLog( "call unitySendMessage() -> gameObject:" + gameObjectName + ", method:" + methodName + ", param:" + param );
		// If the reflective lookup failed, the send is skipped without any error reaching the
		// caller.
		if( unitySendMessageMethod != null )
		{
			try
			{
				// The receiver is null because UnitySendMessage is static; a param that is not a
				// String makes invoke throw, and the catch below only logs it.
				unitySendMessageMethod.invoke( null, gameObjectName, methodName, param );
			}
			catch( Exception e )
			{
				MyLog( "UnitySendMessage() " + e.getMessage() );
			}
		}
	}	
}
