/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): only the members this app calls. */
package com.applovin.sdk;

public class AppLovinAdService {
    /** Every request is served at once: one plain ad. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.adReceived(new AppLovinAd() {
        });
    }
}
