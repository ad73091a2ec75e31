/*
 * Bridges the VunglePub ad SDK to Unity through a lazily created singleton that the static entry
 * points reach via Instance(). Initialize stores the activity, the callback object name and the
 * app id. It then initializes the SDK on the UI thread and registers vungleListener. The listener
 * forwards SDK events to the Unity object named by the callback, using UnitySendMessage with an
 * empty payload. Until Initialize sets mActivity, onPause and onResume do nothing, the play
 * methods do nothing, and isAdReady returns 0.
 */
package zalnolor.googleservices;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAds {

    /**
     * The field initializer runs when Instance() first constructs VungleAds, so there is one SDK
     * handle per singleton.
     */
    final VunglePub vunglePub = VunglePub.getInstance();
    static VungleAds vungleAds=null;
    private String m_appId;

    /**
     * Initialize posts its SDK work to the UI thread again. The SDK is therefore initialized in a
     * later UI pass, after both this method and the first Runnable have returned.
     */
    public static void VungleAdsInitialize(final Activity activity, final String app_id, final String callbackName)
    {
        //-- init on UI thread
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Instance().Initialize(activity,app_id,callbackName);
            }
        });
    }
    /**
     * If this is called before Initialize has stored the activity, playAd does nothing.
     */
    public static void VungleAdsPlayAd()
    {
        Instance().playAd();
    }
    public static void VungleAdsPlayAdNoSound()
    {
        Instance().playAdNoSound();
    }

    public static VungleAds Instance()
    {
            if (vungleAds == null)
                vungleAds = new VungleAds();
            return vungleAds;
    }

    /**
     * Acts as the initialized flag: onPause, onResume, both play methods and isAdReady all check
     * it before touching the SDK.
     */
    private Activity mActivity     = null;
    private String   mCallbackName = null;

    public void Initialize(Activity activity, String app_id,String callbackName)
    {
        this.mActivity = activity;
        this.mCallbackName = callbackName;

        this.m_appId = app_id;
        Log.i(" Unity VungleAds:Initialize: ",m_appId);
        this.mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Log.i(" Unity VungleAds:Initialize:Run() 1: ",m_appId);
                vunglePub.init(mActivity, m_appId);
                Log.i(" Unity VungleAds:Initialize:Run() 2: ",m_appId);
                // Registered in the same Runnable, right after init, so no event-listener setup
                // happens before the SDK is initialized.
                vunglePub.setEventListener(vungleListener);
                Log.i(" Unity VungleAds:Initialize:Run() 3: ",m_appId);

            }
        });
    }

    public void onPause()
    {
        if(this.mActivity != null) {
            this.vunglePub.onPause();
        }
    }

    public void onResume()
    {
        if(this.mActivity != null) {
            this.vunglePub.onResume();
        }
    }

    public void playAd() {
        if(mActivity != null) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    vunglePub.playAd();

                }
            });
        }

    }
    public void playAdNoSound() {
        if(mActivity != null) {
            // The config is built on the calling thread and captured by the Runnable. Only sound
            // is overridden.
            final AdConfig overrideConfig = new AdConfig();
            overrideConfig.setSoundEnabled(false);

            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                   vunglePub.playAd(overrideConfig);
                    }
            });
        }

    }
    public int isAdReady() {

        // Returns 1 only after initialization and while the SDK reports a cached ad. Otherwise it
        // returns 0.
        return (mActivity != null &&  vunglePub.isCachedAdAvailable()) ? 1:0;

    }

    /**
     * Each event calls a fixed-named method on the Unity object named by mCallbackName with an
     * empty message. Nothing is sent while that name is null, and onVideoView forwards nothing.
     */
    private final EventListener vungleListener = new EventListener(){

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {}

        @Override
        public void onAdStart() {
        if(mCallbackName != null) {
            UnityPlayer.UnitySendMessage(mCallbackName, "OnVungleAdStarted", "");
        }
        }

        @Override
        public void onAdEnd() {
            if(mCallbackName != null) {
                UnityPlayer.UnitySendMessage(mCallbackName, "OnVungleAdEnded", "");
            }
        }
        @Override
        public void onCachedAdAvailable() {
            Log.i("Unity VungleAds","cachedAdAvail");
            if(mCallbackName != null)
            {
                UnityPlayer.UnitySendMessage(mCallbackName,"OnVungleAdCacheAvailable","");
            }
        }
        @Override
        public void onAdUnavailable(String reason) {
            // The reason goes only to the log. Unity receives an empty string.
            Log.i("Unity VungleAds","onAdUnavailable: " + reason);
            if(mCallbackName != null)
            {
                UnityPlayer.UnitySendMessage(mCallbackName,"OnVungleAdNotAvailable","");
            }
        }
    };


}
