/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): only the members this app calls. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        // Ignores sdk and context here; the SDK's dialog shows ads through that sdk.
        return new AppLovinInterstitialAdDialog();
    }
}
