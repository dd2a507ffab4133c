// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a load readies an ad and answers later
// on the main thread; show() plays a ready ad through the listener. No ad is fetched or shown.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** Error code every load fails with, or null for loads that succeed; set by tests only. */
    public static Integer failLoadsWith = null;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        final Integer error = failLoadsWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (listener == null) return;
                if (loaded) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(error);
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
