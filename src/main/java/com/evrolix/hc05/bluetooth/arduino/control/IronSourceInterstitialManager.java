/*
 * Wraps the IronSource interstitial flow for one Context. initializeIronSource registers a
 * listener, starts the SDK with APP_KEY and requests the first ad. showInterstitialAd later
 * displays that ad under PLACEMENT_NAME if it has loaded. After each closed ad the listener
 * requests another, so every show needs a fresh load in between.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSourceInterstitialManager {
    private static final String TAG = "IronSourceInterstitial";
    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY"; // add your own Iron Source App Key
    private static final String PLACEMENT_NAME = "DefaultInterstitial";

    private Context context;

    public IronSourceInterstitialManager(Context context) {
        this.context = context;
    }

    public void initializeIronSource() {
        // Registered before init and the first load, so that load's callbacks reach this listener;
        // every callback except onAdClosed is empty.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
            }

            @Override
            public void onAdLoadFailed(IronSourceError error) {
            }
            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // Reloading here readies an ad for the next showInterstitialAd call.
                IronSource.loadInterstitial();
            }
        });

        IronSource.init(context, APP_KEY);
        IronSource.setMetaData("Facebook_ISCacheFlag","IMAGE");
        IronSource.loadInterstitial();
    }

    public void showInterstitialAd() {
        // If no ad has loaded, the call only logs and returns; nothing retries.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(PLACEMENT_NAME);
        } else {
            Log.d(TAG, "Interstitial ad is not ready");
        }
    }
}
