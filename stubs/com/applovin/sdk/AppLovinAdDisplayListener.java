/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): only the members this app calls. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
