/*
 * A rewarded-video screen with a daily cap. onCreate loads today's view count from prefs into
 * AdActivity.adCount and registers this activity as the ad's listener. A tap under the cap
 * requests an ad, and onRewardedVideoAdLoaded shows it at once. onRewarded then awards the points,
 * bumps and saves the count, and refreshes the message. The other callbacks are empty, so a failed
 * load leaves the screen as it was.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A rewarded video earns the points; views are counted per day against AdActivity.adCountDay. */
public class WatchAdActivity extends TaskActivity implements RewardedVideoAdListener {

    private RewardedVideoAd mAd;
    String adCountToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same per-day key scheme as SpinWin, with "adcount" as the suffix.
        adCountToday = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime()) + "adcount";
        AdActivity.adCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(adCountToday, 0);
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        action.setText("Watch");
        showLeft("");
    }

    /**
     * news goes in front of the text so that a reward note and the remaining count show together.
     * For example, adCountDay 5 and adCount 1 give "Videos left today: 4".
     */
    private void showLeft(String news) {
        if (AdActivity.adCountDay > AdActivity.adCount) {
            message.setText(news + "Watch a video to earn " + points + " points. Videos left today: "
                    + (AdActivity.adCountDay - AdActivity.adCount));
        } else {
            message.setText(news + "Limit Reached!! Come again tomorrow to watch more videos.");
        }
    }

    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }

    @Override
    public void onAction(View view) {
        if (AdActivity.adCountDay > AdActivity.adCount) {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mAd.show();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only this callback counts a view: opening or closing a video without a reward adds
        // nothing.
        AdActivity.addPoints(this, points);
        AdActivity.adCount++;
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(adCountToday, AdActivity.adCount).apply();
        showLeft(points + " points won!!\n");
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
