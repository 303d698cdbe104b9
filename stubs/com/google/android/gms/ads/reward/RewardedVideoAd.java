/* Stand-in for Google AdMob (an ad service, not rebuilt): only the members this app calls. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Every request is served at once. */
    public void loadAd(String adUnitId, AdRequest request) {
        // Ignores adUnitId and request and never reports a failure. AdMob loads over the network
        // and may call onRewardedVideoAdFailedToLoad.
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    /** Nothing is played: a loaded ad runs to its end and earns its reward. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
