/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): only the members this app calls. */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
