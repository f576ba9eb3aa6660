/*
 * A headless Fragment that bridges Unity scripts to the Google Play Services Nearby Messages API.
 * Unity calls start() to attach it, then ApiInit() to build and connect a GoogleApiClient; the
 * connection callbacks report to the NearbyMsgManager game object through
 * ReceiveApiConnectionResult. Once connected, PublishMessage and Subscribe share one three-minute
 * strategy, and found or lost messages and expiries are forwarded to Unity as strings. ApiDisable
 * unpublishes and unsubscribes before disconnecting, because both stop calls do nothing on a
 * disconnected client.
 */
package com.fenlavan.nearby.messageplugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.PublishCallback;
import com.google.android.gms.nearby.messages.PublishOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeCallback;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.Charset;

public class NearbyMessagePlugin extends Fragment
	implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{	
	// contant
	private static final String TAG = "Unity";
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	/**
	 * 3 * 60 gives a TTL of 180 seconds, after which the onExpired callbacks in PublishMessage and
	 * Subscribe fire.
	 */
	private static final int TTL_IN_SECONDS = 3 * 60;//3min
	/**
	 * These codes are sent to Unity as strings through ReceiveApiConnectionResult: "0" for an
	 * unresolvable or unsent connection failure, "1" for connected, "2" for a failed publish or
	 * subscribe.
	 */
	final int NearbyPermissionDenied;
	final int NearbySuccess;
	final int NearbyFail;
	
	// Singleton
	public static NearbyMessagePlugin instance;

	/**
	 * Sets the time in seconds for a published message or a subscription to live. Set to three minutes.
	 */	
	private static final Strategy PUB_SUB_STRATEGY = new Strategy.Builder().setTtlSeconds(TTL_IN_SECONDS).build();
    
	/**
	 * The entry point to Google Play Services.
	 */
	private GoogleApiClient mGoogleApiClient;
	
	/**
	 * A {@link MessageListener} for processing messages from nearby devices.
	 */
	private MessageListener mMessageListener;
	
	/**
	 * A {@link Message} object for storing the message that is published to nearby devices.
	 */
	private Message mPubMessage;
	

	/**
	 * A fragment needs a public no-argument constructor, and this one also fixes the three result
	 * codes at 0, 1 and 2.
	 */
	public NearbyMessagePlugin()
	{
		NearbyPermissionDenied = 0;
		NearbySuccess = 1;
		NearbyFail = 2;
	}
	
	public static void start()
	{
		// Each call makes a new fragment and points instance at it; commit() only schedules the
		// add, so onCreate and getActivity() are not ready when start returns.
		instance = new NearbyMessagePlugin();
		UnityPlayer.currentActivity.getFragmentManager()
		.beginTransaction().add(instance, "NearbyMessagePlugin").commit();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);

		Log.d(TAG,"onCreate################################################");
	    
		// Nearby Message Listener 생성
		mMessageListener = new MessageListener() {
			
			// 메시지 찾음
			@Override
			public void onFound(Message message) {				
				Log.d(TAG,"MessageListener.onFound################################################");
				// Payload bytes are decoded with the platform default charset and trimmed before
				// Unity gets them; PublishMessage encodes with UTF-8.
				UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveFindMessages", new String(message.getContent()).trim() );
			}

			// 메시지 분실
			@Override
			public void onLost(Message message) {
				Log.d(TAG,"MessageListener.onLost################################################");
				// Called when a message is no longer detectable nearby.
				UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveLostMessages", new String(message.getContent()).trim());
			}
		};
	}
	
    /**
     * The fragment lifecycle does not connect or disconnect the client; Unity drives that through
     * ApiInit, ApiEnable and ApiDisable.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    public void ApiEnable()
    {
    	// Only reconnects a client that ApiInit already built; before ApiInit this does nothing
    	// and Unity gets no result.
    	if(mGoogleApiClient!=null)
    	{
    	   mGoogleApiClient.connect();
    	}	    	
    }
    
    public void ApiDisable()
    {
    	if(mGoogleApiClient!=null)
    	{
    		// These must run before disconnect(), since each returns early once the client is no
    		// longer connected.
    		Unpublish();
    		Unsubscribe();
    		
    		if (mGoogleApiClient.isConnected()) {
    			mGoogleApiClient.disconnect();
    		}	        
    	}
    	
    	
    }

	public void ApiInit()
	{		
		Log.d(TAG,"ApiInit################################################");
		   
		// A second call reuses the existing client instead of building another one with duplicate
		// callbacks.
		if(mGoogleApiClient!=null)
		{
		   mGoogleApiClient.connect();
		   
		   return;
		}
		
		// getActivity() needs the fragment to be attached, so this must run after start's
		// transaction has executed.
		mGoogleApiClient =
		         new GoogleApiClient.Builder(this.getActivity())
		                 .addApi(Nearby.MESSAGES_API)
		                 .addConnectionCallbacks(this)
		                 .addOnConnectionFailedListener(this)
		                 .build();
		
	    mGoogleApiClient.connect();
	}
	
	public void PublishMessage(String msg)
	{		
		Log.d(TAG, "Publishing message: " + msg);
		
	    
		 // Unity gets "0" on ReceiveOnExpired when the 180-second publish ends, the same value
		 // Subscribe sends, so the two expiries look alike to Unity.
		 PublishOptions options = new PublishOptions.Builder()
		 .setStrategy(PUB_SUB_STRATEGY)
         .setCallback(new PublishCallback() {
             @Override
             public void onExpired() {
                 super.onExpired();
                 Log.i(TAG, "No longer publishing");
                 UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveOnExpired", String.valueOf(0) );
             }
         }).build();
		 
		// The message that is going to be published is inserted into a new byte array.
		    mPubMessage = new Message(msg.getBytes(Charset.forName("UTF-8")));


		// Calling Nearby.Messages.publish() shares the object on nearby devices.
		    Nearby.Messages.publish(mGoogleApiClient, mPubMessage, options)
		        .setResultCallback(new ResultCallback<Status>() {
		            @Override
		            public void onResult(Status status) {
		                // Success is only logged; failure reuses the connection channel and sends
		                // NearbyFail, "2".
		                if (status.isSuccess()) {
		                    Log.d(TAG, "Published successfully.");
		                } else {
		                	Log.d(TAG, "Published fail.");
		                	UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveApiConnectionResult", String.valueOf(NearbyFail) );
		                }
		            }
		        });
		   
	}
	
	public void Subscribe()
	{
		Log.i(TAG, "Subscribing");
		
		// Subscriptions use the same 180-second strategy as publishing and report expiry the same
		// way.
		SubscribeOptions options = new SubscribeOptions.Builder()
			.setStrategy(PUB_SUB_STRATEGY)
			.setCallback(new SubscribeCallback() {
			@Override
			public void onExpired() {
					super.onExpired();
					Log.i(TAG, "No longer subscribing");
					UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveOnExpired", String.valueOf(0) );

			}
			}).build();
		
		Nearby.Messages.subscribe(mGoogleApiClient, mMessageListener, options)		        
	    .setResultCallback(new ResultCallback<Status>() {
	        @Override
	        public void onResult(Status status) {
	            if (status.isSuccess()) {
	                Log.d(TAG, "Subscribed successfully.");
	            } else {
	            	Log.d(TAG, "Subscribed fail.");
	            	UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveApiConnectionResult", String.valueOf(NearbyFail) );	            	
	            }
	        }
	    });
	}

	/**
	 * Stops publishing the message.
	 */
	public void Unpublish() {
	    // The three guards make this a no-op when there is no client, no connection, or nothing
	    // published yet.
	    if(mGoogleApiClient == null)
	    	return;
	    if(!mGoogleApiClient.isConnected())
	    	return;
	    if(mPubMessage==null)
	    	return;
	    
		Log.d(TAG, "Unpublishing.");
		Nearby.Messages.unpublish(mGoogleApiClient, mPubMessage);
	}	
	
	public void Unsubscribe()
	{
		    if(mGoogleApiClient == null)
		    	return;
		    if(!mGoogleApiClient.isConnected())
		    	return;
		    // mMessageListener is null only if onCreate has not run.
		    if(mMessageListener==null)
		    	return;
		   
			Log.d(TAG, "Unsubscribing.");
			Nearby.Messages.unsubscribe(mGoogleApiClient, mMessageListener);
	}
	
	/**
	 * Handle result from consent dialog, started by onConnectionFailed().
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult________________________________");
		
	    // 1001 matches the request code that onConnectionFailed passes to
	    // startResolutionForResult.
	    if (requestCode == REQUEST_RESOLVE_ERROR) {
	    	
	        // After the user resolves the problem, connecting again leads to onConnected or
	        // onConnectionFailed as usual.
	        if (resultCode == Activity.RESULT_OK) {
	        	Log.e(TAG, "GoogleApiClient connect______________________");
	            mGoogleApiClient.connect();
	        } else {
	            // A cancelled resolution is only logged; Unity receives no result here.
	            Log.e(TAG, "GoogleApiClient connection failed. Unable to resolve.");
	        }
	       
	    } else {
	        // Other request codes are left to the Fragment base class.
	        super.onActivityResult(requestCode, resultCode, data);
	        Log.e(TAG, "GoogleApiClient failed.????___________________");
	    }
	}

    
    /**
     * Called when {@code mGoogleApiClient} has disconnected.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    	Log.d(TAG,"onConnectionSuspended################################################");
        // Suspension is only logged, and Unity is not told.
        Log.e(TAG, "GoogleApiClient disconnected with cause: " + cause);
    }

    /**
     * Called when {@code mGoogleApiClient} is trying to connect but failed.
     * Handle {@code result.getResolution()} if there is a resolution
     * available.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    	Log.d(TAG,"onConnectionFailed################################################");
        // Without a resolution, or when its intent cannot be sent, Unity gets NearbyPermissionDenied (0).
        if (!result.hasResolution()) {
            Log.e(TAG, "GoogleApiClient connection failed");
            UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveApiConnectionResult", String.valueOf(NearbyPermissionDenied) );
            
            return;
        }

        // If the error has a resolution, start a Google Play services activity to resolve it.
        try {
        	Log.e(TAG, "GoogleApiClient Resolution failed");
            // Launches the Play Services resolution UI with request code 1001; the outcome is
            // handled in onActivityResult.
            result.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
            
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveApiConnectionResult", String.valueOf(NearbyPermissionDenied) );
        }
    }
       
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG,"onConnected################################################");
		
		// Unity receives "1" on every successful connect, including reconnects after ApiEnable or
		// a resolution.
		UnityPlayer.UnitySendMessage("NearbyMsgManager", "ReceiveApiConnectionResult", String.valueOf(NearbySuccess) );
	    }
	
}
