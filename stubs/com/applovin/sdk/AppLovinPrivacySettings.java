/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): only the members this app calls. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Does nothing here, while the SDK records the flag.
     */
    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
    }
}
