/*
 * Runs a scratch card limited per day. onCreate checks connectivity, loads today's scratch count
 * from preferences, picks a random prize in advance and attaches a ScratchoffController over two
 * views. When enough of the cover is scratched, the completion callback credits the prize to the
 * static AdActivity.score, raises AdActivity.scratchCount and saves both. It then shows a dialog
 * whose dismissal resets the card, shows the next prize and may show an interstitial.
 * Interstitials are preloaded into loadedAd/isItLoaded and loaded again after each one is hidden
 * or finishes its video.
 */
package com.lanrilin.earn.getrich;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.jackpocket.scratchoff.ScratchoffController;
import com.jackpocket.scratchoff.processors.ThresholdProcessor;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Scratch extends AppCompatActivity{

    /**
     * Handles the scratch touches. It is created only when onCreate finds a connection, which is
     * why onDestroy checks it for null.
     */
    ScratchoffController controller;
    TextView scratchHereText,winPoints,remainText;
    /**
     * Prize for the card now on screen, drawn before scratching so it already sits under the
     * cover; it is set to 0 when the daily limit is reached.
     */
    private int randNum;
    /**
     * Preference key for today's count, the yyMMdd date followed by "scratch"; a new day reads a
     * key that does not exist yet and so starts again at zero.
     */
    String scratchCountToday;
    /**
     * Set to true only together with loadedAd, so showAndRender is only reached with an ad that
     * has been received.
     */
    private boolean isItLoaded = false;
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    /**
     * The posted completion callback uses this to check whether the activity is gone or finishing
     * before it builds dialogs.
     */
    private final WeakReference<Scratch> ScratchActivityWeakRef = new WeakReference<Scratch>(this);


    /**
     * A null active network counts as offline; a network that is connected or still connecting
     * counts as online.
     */
    private boolean isConnected(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
    /**
     * When offline, opens InternetActivity with "from"="spin", finishes this activity and returns
     * false, so onCreate skips all of its setup.
     */
    private boolean checkInternet(){
        if(!isConnected()){
            Bundle bundle=new Bundle();
            bundle.putString("from","spin");
            Intent mIntent = new Intent(Scratch.this, InternetActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
            finish();
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(checkInternet())
        {
            // Must come before setContentView, as the Android window API requires, which is why
            // this call comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_scratch);
            remainText = findViewById(R.id.remain);
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            Calendar cal = Calendar.getInstance();
            String dateInStr = sdf.format(cal.getTime());
            scratchCountToday = dateInStr+"scratch";

            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // -1 means there is no entry for today yet; it is replaced by 0 and written back so
            // later reads find a value.
            AdActivity.scratchCount = sharedPreferences.getInt(scratchCountToday,-1);
            if(AdActivity.scratchCount==-1)
            {
                AdActivity.scratchCount = 0;
                sharedPreferences.edit().putInt(scratchCountToday,AdActivity.scratchCount).apply();
            }
            // Remaining scratches are the daily limit minus the used count; for example, a limit
            // of 5 with 2 used shows 3.
            remainText.setText(Integer.toString(AdActivity.scratchCountDay-AdActivity.scratchCount));

            interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance(this), this );
            interstitialAd.setAdDisplayListener(
                    new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                        }

                        // Each time an ad is hidden, another one is requested. If that request
                        // fails, isItLoaded is cleared, so the ad already shown in loadedAd is not
                        // shown again.
                        @Override
                        public void adHidden(final AppLovinAd ad) {
                            // Remember this ad, show it next time
                            AppLovinSdk.getInstance( getApplicationContext() ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(final AppLovinAd ad) {
                                    loadedAd = ad;
                                    isItLoaded = true;                        }

                                @Override
                                public void failedToReceiveAd(final int errorCode) {
                                    isItLoaded = false;                        }
                            } );
                        }
                    }
            );
            // Also requests a new ad when video playback ends, with the same success and failure
            // handling as when an ad is hidden.
            interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean wasFullyViewed) {
                    AppLovinSdk.getInstance( getApplicationContext() ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(final AppLovinAd ad) {
                            loadedAd = ad;
                            isItLoaded = true;
                        }

                        @Override
                        public void failedToReceiveAd(final int errorCode) {
                            isItLoaded = false;
                        }
                    } );
                }
            });
            // First preload, so an ad may already be ready when the first card is completed.
            AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    loadedAd = ad;
                    isItLoaded = true;                        }

                @Override
                public void failedToReceiveAd(final int errorCode) {
                    isItLoaded = false;
                }
            } );

            randNum = generateRandNumber();
            winPoints = findViewById(R.id.winPoints);
            scratchHereText = findViewById(R.id.scratchHereText);
            // Strict greater-than: with a limit of 5, counts 0 to 4 allow a card, and at 5 the
            // cover hides the limit message instead of a prize.
            if(AdActivity.scratchCountDay>AdActivity.scratchCount) {
                winPoints.setText(Integer.toString(randNum));
            }
            else{
                randNum = 0;
                winPoints.setText("Come again tomorrow to scratch more cards.");
                scratchHereText.setText("Limit Reached!!");
            }
            // Completion fires once 65% of the cover is scratched, with a 25 dip touch radius.
            // attach binds the cover view and the view revealed behind it.
            controller = new ScratchoffController(this)
                    .setThresholdPercent(0.65)
                    .setTouchRadiusDip(this, 25)
                    .setCompletionCallback(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.scratch_view).setBackgroundColor(generateRandomColor());
                            // Posted with zero delay to the main looper, so the dialog logic runs
                            // after the current callback returns. By then the activity may be
                            // finishing, which the weak-reference check covers.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (ScratchActivityWeakRef.get() == null || ScratchActivityWeakRef.get().isFinishing()) {
                                        /// not safe to modify the UI
                                    }
                                    else if (!isConnected()) {
                                        // Offline at completion: nothing is credited or counted.
                                        // Cancel and Ok both reset the cover over the same
                                        // randNum, and Ok also requests a new interstitial.
                                        new AlertDialog.Builder(Scratch.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                controller.reset();                                    }
                                        }).setTitle("No Internet").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AppLovinSdk.getInstance( Scratch.this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                                                    @Override
                                                    public void adReceived(final AppLovinAd ad) {
                                                        loadedAd = ad;
                                                        isItLoaded = true;                        }

                                                    @Override
                                                    public void failedToReceiveAd(final int errorCode) {
                                                        isItLoaded = false;                        }
                                                } );
                                                controller.reset();
                                            }
                                        }).setMessage("Please Connect to internet to add these points").show();

                                    }
                                    else if (AdActivity.scratchCountDay>AdActivity.scratchCount) {
                                        // Saves the current prize before drawing the next one, so
                                        // the dialog reports what was under the cover while
                                        // winPoints later shows the new prize.
                                        int wonPoints = randNum;
                                        randNum = generateRandNumber();
                                        // Score and count are written together under "pointsRokda"
                                        // and today's key. For example, score 950 plus a prize of
                                        // 4 gives 954, and the count goes from 2 to 3.
                                        AdActivity.score += wonPoints;
                                        AdActivity.scratchCount++;
                                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                        sharedPreferences.edit().putInt("pointsRokda", AdActivity.score).putInt(scratchCountToday, AdActivity.scratchCount).apply();
                                        final String message;
                                        String title;
                                        if (wonPoints != 0) {
                                            message = String.valueOf(wonPoints) + " points won!!\nPlay more to win more. Press Ok to add these points.";
                                            title = "Congratulations";
                                        } else {
                                            message = "Try again!!";
                                            title = "Uh-Oh";
                                        }
                                        if (ScratchActivityWeakRef.get() == null || ScratchActivityWeakRef.get().isFinishing()) {
                                            /// not safe to modify the UI
                                        } else
                                        new AlertDialog.Builder(Scratch.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            // Cancel and OK do the same steps: refresh the
                                            // remaining count, show an interstitial if one is
                                            // loaded, reset the cover and show the prize drawn for
                                            // the next card.
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                remainText.setText(Integer.toString(AdActivity.scratchCountDay-AdActivity.scratchCount));

                                                if (isItLoaded) {
                                                    interstitialAd.showAndRender( loadedAd );
                                                }



                                                controller.reset();
                                                winPoints.setText(Integer.toString(randNum));
                                            }
                                        }).setTitle(title).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                remainText.setText(Integer.toString(AdActivity.scratchCountDay-AdActivity.scratchCount));


                                                if (isItLoaded) {
                                                    interstitialAd.showAndRender( loadedAd );
                                                }

                                                controller.reset();
                                                winPoints.setText(Integer.toString(randNum));
                                            }
                                        }).setMessage(message).show();
                                    } else {
                                        // Limit already reached: nothing is credited or counted.
                                        // The cover is reset but keeps hiding this message instead
                                        // of a prize.
                                        winPoints.setText("Come again tomorrow to scratch more cards.");
                                        if (ScratchActivityWeakRef.get() == null || ScratchActivityWeakRef.get().isFinishing()) {
                                            /// not safe to modify the UI
                                        } else
                                        new AlertDialog.Builder(Scratch.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                scratchHereText.setText("Limit Reached!!");

                                                if (isItLoaded) {
                                                    interstitialAd.showAndRender( loadedAd );
                                                }



                                                controller.reset();
                                            }
                                        }).setTitle("Limit Reached").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                scratchHereText.setText("Limit Reached!!");

                                                if (isItLoaded) {
                                                    interstitialAd.showAndRender( loadedAd );
                                                }


                                                controller.reset();
                                            }
                                        }).setMessage("Come again tomorrow to scratch cards and earn more points.").show();
                                    }
                                }
                            }, 0);
                        }
                    })
                    .setScratchValueChangedListener(new ThresholdProcessor.ScratchValueChangedListener() {
                        @Override
                        public void onScratchPercentChanged(double percentCompleted) {
                        }
                    })
                    .attach(findViewById(R.id.scratch_view), findViewById(R.id.scratch_view_behind));


        }
    }
    /**
     * Two-step draw: the first value is 1 to 8, and any value above 3 is drawn once more, with
     * that second value returned as is. Each of 1 to 3 therefore has probability 1/8 + 5/8·1/8 =
     * 13/64, and each of 4 to 8 has 5/64. The result always stays in 1 to 8.
     */
    static int generateRandNumber() {
        Random prob = new Random();
        int probnum = prob.nextInt(8)+1;
        if(probnum>3)
            probnum = prob.nextInt(8)+1;
        return probnum;
    }


    /**
     * Picks one of five color resources with equal chance; nextInt(5) yields only 0 to 4, one
     * value for each case.
     */
    private int generateRandomColor(){

        Random rand = new Random();
        int randColor = rand.nextInt(5);
        int color ;
        switch (randColor){
            case 0 : {color = ContextCompat.getColor(this, R.color.male_icon_color);break;}
            case 1 : {color = ContextCompat.getColor(this, R.color.greenlight);break;}
            case 2 : {color = ContextCompat.getColor(this, R.color.orangelight);break;}
            case 3 : {color = ContextCompat.getColor(this, R.color.primary_darker);break;}
            case 4 : {color = ContextCompat.getColor(this, R.color.female_icon_color);break;}
            default : color = ContextCompat.getColor(this, R.color.male_icon_color);
        }
        return color;
    }
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Releases the controller before super.onDestroy; it is null when onCreate returned early
     * because there was no connection.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

}
