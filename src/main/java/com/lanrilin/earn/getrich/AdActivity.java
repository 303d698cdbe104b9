/*
 * Builds the home screen of a points-earning app, showing task entries from a Parse "Menu7" query
 * as a banner slider plus a list, and routing each tap by the row's action string to another
 * activity or an in-place award. onCreate runs four steps in a fixed order once the network is up:
 * a Config query for daily limits and the minimum version, AppLovin interstitial setup, local
 * state and daily counters, and the menu query that fills the views. The running total lives in
 * the static score, which is mirrored to SharedPreferences under "pointsRokda" and to the Parse
 * user's "Score". Promotion rows award points before opening the store, and onActivityResult uses
 * the request code to pick the follow-up dialog.
 */
package com.lanrilin.earn.getrich;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.lanrilin.earn.getrich.models.MovieModel;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideClickListener;

/**
 * Implements RewardedVideoAdListener, but the interstitial ads shown here come from AppLovin
 * through interstitialAd and loadedAd.
 */
public class AdActivity extends AppCompatActivity implements RewardedVideoAdListener {


    /**
     * Internal version from R.string.versioninternal, set in initialize and compared with the
     * server's Config "version" in checkVersionUpdate.
     */
    private static int Version;
    /**
     * The user's point total for the whole process, read from prefs in onCreate and changed by
     * promotion, promotion1 and addPoints; every change should be written back to both prefs and
     * the Parse user.
     */
    public static int score = 0;
    /**
     * Daily limits (the *Day fields) default to 20 and are replaced from the Config row; the
     * matching counts are loaded for today's date in initialize.
     */
    public static int adCountDay = 20;
    public static int adCount;
    public static int spinCountDay = 20;
    public static int spinCount;
    public static int scratchCount;
    public static int scratchCountDay = 20;
    public static boolean showAfterRedeem = false;
    MovieAdapter movieAdapter;
    private int globalPoints;
    /**
     * globalPoints and globalurl hold the last tapped row's reward and url, so the dialogs in
     * onActivityResult and their Download buttons can still reach them after the store returns.
     */
    private String globalurl;
    List<MovieModel> movieModels;
    List<MovieModel> headerModels;
    /**
     * Set by the AppLovin load listeners; a list tap only shows the interstitial when this is
     * true, so a failed load just skips the ad.
     */
    private boolean isItLoaded = false;
    private String redeem = "Redeem";
    private String goImage = "go";
    ProgressBar progressBar;
    private RewardedVideoAd mAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    boolean ratingGiven;
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd loadedAd;
    /**
     * Lets onResume skip the first resume, because onCreate has already checked the network.
     */
    boolean first = false;
    /**
     * List position of the last tap, kept so adHidden can finish that tap with startClickActivity
     * after the interstitial closes.
     */
    private int position;
    /**
     * Passed to WatchAdActivity and then incremented, so each launch from this activity instance
     * gets 0, 1, 2 and so on.
     */
    private int category = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initialize must run before formlist, because formlist shows progressBar
        // and its callback fills the lists that initialize creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        setIcon();
        // Loaded even when offline, before checkInternet may finish the activity.
        score = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("pointsRokda", 0);


        if (checkInternet()) {
            checkVersionUpdate();
            loadAdData();
            initialize();
            formlist();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Using List");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "On Home Screen");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }


    /**
     * True only when there is an active network that is connected or connecting; null network info
     * counts as offline.
     */
    private boolean isConnected()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When offline, opens InternetActivity and finishes this one, so callers must stop their setup
     * on false.
     */
    private boolean checkInternet() {

        if (!isConnected()) {
            startActivity(new Intent(getApplicationContext(),InternetActivity.class));
            finish();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.admenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves the score to the server, then logs out and returns to MainActivity inside the save
        // callback, which runs whether or not the save failed; with no current user the item does
        // nothing.
        if(item.getItemId() == R.id.logout){
            Log.i("Logging out",Integer.toString(item.getItemId()));
            ParseUser user = ParseUser.getCurrentUser();

            if (user != null) {
                user.put("Score",score);
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        ParseUser.logOut();
                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Header taps index headerModels directly, while list taps subtract one because the inflated
     * header view takes ListView position 0: tapping the first row gives position 1, which maps to
     * movieModels.get(0). The action must not be null, and an action that matches no branch does
     * nothing.
     */
    public void startClickActivity(int position, boolean header) {
        MovieModel model;
        if (header) {
            model = headerModels.get(position);
        } else {
            model = movieModels.get(position - 1);
        }
        // Stored before dispatch because the started activities and onActivityResult read these
        // fields, not the model.
        globalPoints = model.getPoints();
        globalurl = model.getUrl();
        String action = model.getAction();

        if (action.equals("profile")) {
            startProfileActivity();
        }else if (action.equals("daily")) {
            startCheckInActivity();
        }else if (action.equals("ad")) {
            watchAdActivity();
        }else if (action.equals("refer")) {
            startReferActivity();
        }else if (action.equals("redeem")) {
            startRedeemActivity();
        }else if (action.equals("subscribe")) {
            startSubscribeActivity();
        }else if (action.equals("takesurvey")) {
            startTakeSurveyActivity();
        }else if (action.equals("tapsurvey")) {
            startTapSurveyActivity();
        }else if (action.equals("facebook")) {
            startFacebookActivity();
        }else if (action.equals("promotion")) {
            promotion(model);
        }else if (action.equals("promotion1")) {
            promotion1(model);
        }else if (action.equals("spin")) {
            startSpinActivity();
        }else if (action.equals("url")) {
            startUrlActivity(model);
        }else if (action.equals("scratch")) {
            startScratchActivity();
        }
    }

    /**
     * Opens the row url with whatever app handles ACTION_VIEW; no ActivityNotFoundException
     * fallback here.
     */
    private void startUrlActivity(MovieModel model) {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(model.getUrl())));
    }

    private void startSpinActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),SpinWin.class);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startScratchActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),Scratch.class);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startProfileActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),ProfileActivity.class);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startReferActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),ReferActivity.class);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startRedeemActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),RedeemActivity.class);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startCheckInActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),DailyCheckinActivity.class);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startSubscribeActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),Subscribe.class);
        scoreIntent.putExtra("channel",globalurl);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startTakeSurveyActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),TakeSurvey.class);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startTapSurveyActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),TapSurvey.class);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void startFacebookActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),ShareOnFB.class);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Post-increment sends the old category value, for example 0 on the first tap.
     */
    private void watchAdActivity() {
        Intent scoreIntent = new Intent(getApplicationContext(),WatchAdActivity.class);
        scoreIntent.putExtra("Category",category++);
        scoreIntent.putExtra("points",globalPoints);
        startActivity(scoreIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Same flow as promotion but with request codes 3 and 4, which onActivityResult shows with a
     * task-completion message instead of a download message.
     */
    private void promotion1(MovieModel model) {
        int requestCode = 3;
        String url = model.getUrl();
        globalurl = url;
        globalPoints = model.getPoints();
        // The flag key is the text after the last dot of the package id, so "com.example.app"
        // gives "app"; an id with no dot uses the whole string.
        String key = url.substring(url.lastIndexOf(".") + 1);
        // Points go only to users whose Parse record lacks the key; they are added before the
        // store opens, so leaving the store without installing still keeps them.
        if (!ParseUser.getCurrentUser().containsKey(key)) {
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putBoolean(key, true).apply();
            score += model.getPoints();
            editor.putInt("pointsRokda", score).apply();
            ParseUser.getCurrentUser().put(key, true);
            updateUserScore(score);
            // Code 4 tells onActivityResult this tap awarded points; 3 means the key was already
            // set.
            requestCode = 4;
        }
        Uri uri = Uri.parse("market://details?id=" + url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The web page fallback uses startActivity, so no result returns and no award dialog is
        // shown on that path.
        try {
            startActivityForResult(goToMarket, requestCode);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
        }

    }

    /**
     * Awards globalPoints once per key and opens the store listing, using request code 2 for a
     * fresh award and 1 when the key is already on the user.
     */
    private void promotion(MovieModel model) {
        int requestCode = 1;
        String url = model.getUrl();
        globalurl = url;
        globalPoints = model.getPoints();
        String key = url.substring(url.lastIndexOf(".") + 1);
        // Key example: url "com.example.app" checks and sets the user field "app", which also goes
        // into prefs as a boolean.
        if (!ParseUser.getCurrentUser().containsKey(key)) {
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putBoolean(key, true).apply();
            score += model.getPoints();
            editor.putInt("pointsRokda", score).apply();
            ParseUser.getCurrentUser().put(key, true);
            updateUserScore(score);
            requestCode = 2;
        }
        Uri uri = Uri.parse("market://details?id=" + url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivityForResult(goToMarket, requestCode);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * From the second resume on, rechecks the network, which may send the user to InternetActivity
     * and finish this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(first)
            checkInternet();
        else
            first = true;

    }

    private void setIcon() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_action_name);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Fetches enabled "Menu7" rows sorted by "SerialNo"; on a query error it opens
     * InternetActivity with extra from=server and finishes. The progress bar is hidden in both
     * outcomes.
     */
    private void formlist() {

        progressBar.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("Menu7");
        query.whereEqualTo("Enabled",true);
        query.orderByAscending("SerialNo");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    attachLayout(objects);
                } else {
                    Bundle b = new Bundle();
                    b.putString("from","server");
                    Intent mIntent = new Intent(AdActivity.this,InternetActivity.class);
                    mIntent.putExtras(b);
                    startActivity(mIntent);
                    finish();
                    // Something went wrong.
                }
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Splits rows by the boolean "Header": header rows, which also carry "imageURL", feed the
     * slider, and the rest feed the list. Every row uses goImage as its second image name.
     */
    private void attachLayout(List<ParseObject> objects) {
        int size = objects.size();
        Log.d("testtest",String.valueOf(size));
        for (int i = 0; i < size; i++) {
            if (objects.get(i).containsKey("Header") && objects.get(i).getBoolean("Header")) {
                headerModels.add(new MovieModel(objects.get(i).getString("Title"), objects.get(i)
                        .getString("Desc"), objects.get(i).getString("image1"), goImage, objects.get(i)
                        .getString("action"), objects.get(i).getString("url"), objects.get(i).getInt("points"),
                        objects.get(i).getBoolean("showAd") ,objects.get(i).getString("imageURL")));
            } else {
                movieModels.add(new MovieModel(objects.get(i).getString("Title"), objects.get(i)
                        .getString("Desc"), objects.get(i).getString("image1"), goImage, objects.get(i)
                        .getString("action"), objects.get(i).getString("url"), objects.get(i).getInt("points"),
                        objects.get(i).getBoolean("showAd")));
            }
        }
        ListView listView = findViewById(R.id.adlist);
        View header = getLayoutInflater().inflate(R.layout.layout_merge, null);
        // The header layout holds the slider, so it is added before the adapter is set and marked
        // not selectable; this header is why list positions are offset by one.
        listView.addHeaderView(header, null, false);
        Slider slider = findViewById(R.id.banner_slider1);
        slider.setAdapter(new MainSliderAdapter(headerModels.size(),(ArrayList)headerModels));
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                startClickActivity(position, true);
            }
        });
        movieAdapter = new MovieAdapter(getApplicationContext(), R.layout.ad_listitem, movieModels);
        listView.setAdapter(movieAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdActivity.this.position=position;
                    // With showAd set and an ad ready, the tap is deferred: the interstitial shows
                    // and adHidden later calls startClickActivity with the saved position.
                    if (movieModels.get(position - 1).isShowad() && isItLoaded) {
                        interstitialAd.showAndRender(loadedAd);
                    } else {
                        startClickActivity(position, false);
                    }
            }
        });
    }

    /**
     * Binds each MovieModel to ad_listitem rows; positions here are adapter positions, with no
     * header offset.
     */
    class MovieAdapter extends ArrayAdapter {


        public ArrayList<MovieModel> movieModels;
        private int resource;
        private LayoutInflater inflater;

        public MovieAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<MovieModel> objects) {
            super(context, resource, objects);
            // Keeps the same list object as the activity, so rows added to movieModels show up
            // here.
            movieModels = (ArrayList) objects;
            this.resource = resource;
            inflater = getLayoutInflater();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycles the row view when ListView passes one back; views are still looked up by id
            // on every call.
            if (convertView == null)
                convertView = inflater.inflate(resource, null);

            ImageView imageView1 = convertView.findViewById(R.id.imageView);
            ImageView imageView2 = convertView.findViewById(R.id.imageView2);

            TextView textView1 = convertView.findViewById(R.id.textView);
            TextView textView2 = convertView.findViewById(R.id.textView2);

            Resources res = getResources();
            String mDrawableName = movieModels.get(position).getImageResource1();
            // Image names are looked up as drawable resources of this package; a name that matches
            // nothing resolves to id 0.
            int resID = res.getIdentifier(mDrawableName, "drawable", getPackageName());
            imageView1.setImageResource(resID);

            mDrawableName = movieModels.get(position).getImageResource2();
            resID = res.getIdentifier(mDrawableName, "drawable", getPackageName());
            imageView2.setImageResource(resID);

            textView1.setText(movieModels.get(position).getTitleText());
            textView2.setText(movieModels.get(position).getDescriptionText());

            return convertView;
        }
    }

    /**
     * Reads the first Config row in the background; the four limits change only when the row has
     * an "AdCount" key. If no row comes back or the query fails, the defaults stay and nothing
     * else happens.
     */
    private void checkVersionUpdate() {

        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("Config");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (object != null) {
                    if(object.containsKey("AdCount")){
                        adCountDay = object.getInt("AdCount");
                        showAfterRedeem = object.getBoolean("showAfterRedeem");
                        spinCountDay = object.getInt("SpinCount")
                        ;
                        scratchCountDay = object.getInt("ScratchCount");
                    }
                    // A server version above the internal one replaces this screen with
                    // UpdateActivity.
                    if(object.getInt("version") > Version) {
                        startActivity(new Intent(getApplicationContext(),UpdateActivity.class));
                        finish();
                    }
                }
            }
        });


    }

    /**
     * Resets the daily counters keyed by a yyMMdd date prefix plus "adcount", "spin" or "scratch".
     * A stored -1 default means no entry for today, so the counter becomes 0, today's key is
     * written, and the previous day's key is removed if present.
     */
    private void initialize() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        progressBar = findViewById(R.id.progressBar);
        movieModels = new ArrayList<>();
        headerModels = new ArrayList<>();

        // The string resource must be a plain integer, or parseInt throws and onCreate fails.
        Version = Integer.parseInt(getResources().getString(R.string.versioninternal));

        ratingGiven = sharedPreferences.getBoolean("RatingGiven",false);

        // The date uses the device's default time zone and calendar, so the counters reset at
        // local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        String dateInStr;
        Calendar cal = Calendar.getInstance();
        dateInStr = sdf.format(cal.getTime());
        try {
            String adCountToday = dateInStr + "adcount";
            adCount = sharedPreferences.getInt(adCountToday, -1);
            if (adCount == -1) {
                adCount = 0;
                editor.putInt(adCountToday, adCount).apply();
                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    String previousDay = sdf.format(cal.getTime()) + "adcount";
                    if (sharedPreferences.getInt(previousDay, -1) != -1) {
                        editor.remove(previousDay);
                        editor.commit();
                    }
            }
        } catch (Exception e) {

        }

        try {
            String spinToday = dateInStr + "spin";
            spinCount = sharedPreferences.getInt(spinToday, -1);
            if (spinCount == -1) {
                spinCount = 0;
                editor.putInt(spinToday, spinCount).apply();
                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    String previousDay = sdf.format(cal.getTime()) + "spin";
                    if (sharedPreferences.getInt(previousDay, -1) != -1) {
                        editor.remove(previousDay);
                        editor.commit();
                    }
            }
        } catch (Exception e) {

        }

        try {
            String scratchToday = dateInStr + "scratch";
            scratchCount = sharedPreferences.getInt(scratchToday, -1);
            if (scratchCount == -1) {
                scratchCount = 0;
                editor.putInt(scratchToday, scratchCount).apply();
                    cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    String previousDay = sdf.format(cal.getTime()) + "scratch";
                    if (sharedPreferences.getInt(previousDay, -1) != -1) {
                        editor.remove(previousDay);
                        editor.commit();
                    }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Starts the AppLovin SDK, sets the age-restriction flag, loads one interstitial and attaches
     * listeners that load the next ad after each close or video end. Needs a logged-in Parse user.
     */
    private void loadAdData() {
        AppLovinSdk.initializeSdk(getApplicationContext());


        // Read the age flag of the currently logged-in user.
        Boolean older = true;
        // A missing "older" field counts as an adult, so the restriction is only set when the
        // field is explicitly false.
        if (ParseUser.getCurrentUser().get("older") == null) {
            older = true;
        } else {
            older = ParseUser.getCurrentUser().getBoolean("older");
        }
        if (older) {
            // Adult user: no age restriction.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, getApplicationContext());
        } else {
            // Younger user: age restricted.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, getApplicationContext());
        }
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                isItLoaded = true;
            }

            @Override
            public void failedToReceiveAd(int i) {
                isItLoaded = false;

            }
        });
        // Created right after the load request; showing it is gated on isItLoaded, so a tap before
        // the load finishes skips the ad.
        interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener(){

            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Each ad is shown once, so a new one is requested on close before the deferred
                // tap runs.
                AppLovinSdk.getInstance( getApplicationContext() ).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                        isItLoaded = true;
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        isItLoaded = false;

                    }
                });

                // Finishes the tap that triggered the ad, using the position saved in the list
                // click listener.
                startClickActivity(position, false);
            }
        });
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {


            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                // Also reloads after video playback ends, so a video ad may trigger two load
                // requests.
                AppLovinSdk.getInstance( getApplicationContext() ).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        loadedAd = appLovinAd;
                        isItLoaded = true;
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        isItLoaded = false;
                    }
                });
            }
        });

    }

    /**
     * Prompts for a rating on back press unless the rating flag is set locally or on the Parse
     * user; "Later" calls the superclass directly so the prompt is not shown again for that press.
     */
    @Override
    public void onBackPressed() {
        if(ratingGiven || ParseUser.getCurrentUser().containsKey("RatingGiven")){
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Would you like to rate us")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            takeToRate();
                        } })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            AdActivity.super.onBackPressed();
                        } })
                    .setMessage("")
                    .show();
        }
    }

    /**
     * Request code 0 comes from takeToRate and marks the app as rated no matter what resultCode
     * is; other codes come from the promotion flows. Even codes (2, 4) mean this visit awarded
     * points, and odd codes (1, 3) mean they were already given. resultCode is never checked.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if(requestCode == 0){
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("RatingGiven",true).apply();
            ratingGiven = true;
            ParseUser.getCurrentUser().put("RatingGiven",true);
            updateUserScore(score);
        } else {
            String title = globalPoints + " Points Already Awarded!";
            if (requestCode == 2 || requestCode == 4) {
                title = globalPoints + " Points Awarded!!";
            }
            switch (requestCode) {
                case 3:
                case 4:
                    new AlertDialog.Builder(this)
                            .setTitle(title)
                            .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Uri uri = Uri.parse("market://details?id=" + globalurl);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        // Relaunches with code 3, so returning from this second
                                        // visit shows the "Already Awarded" title.
                                        startActivityForResult(goToMarket, 3);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + globalurl)));
                                    }
                                }
                            })
                            .setNegativeButton("Done", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setMessage("We have awarded you with " + globalPoints + " points trusting that you have completed the task. If you have not done so, then please complete it now or else your payout will be affected.")
                            .show();
                    break;
                case 2:
                case 1:
                    new AlertDialog.Builder(this)
                            .setTitle(title)
                            .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Uri uri = Uri.parse("market://details?id=" + globalurl);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        // Relaunches with code 1, so a repeat visit never awards
                                        // again and shows the "Already Awarded" title.
                                        startActivityForResult(goToMarket, 1);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + globalurl)));
                                    }
                                }
                            })
                            .setNegativeButton("Done", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setMessage("We have awarded you with " + globalPoints + " points trusting that you have downloaded this application. If you have not done so, then please download it now or else your payout will be affected.")
                            .show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rewarded-video callbacks; only the load callback does anything, and it only logs.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("showing inter","hello");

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
    public void onRewarded(RewardItem rewardItem) {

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

    /**
     * Sets "Score" on the current Parse user and saves in the background without a callback; a
     * user must be logged in.
     */
    public static void updateUserScore(int score) {
            ParseUser user = ParseUser.getCurrentUser();

            user.put("Score", score);
            user.saveInBackground();
    }

    /**
     * Changes the shared score and the prefs copy only; callers send it to the server with
     * updateUserScore.
     */
    static void addPoints(Context context, int points) {
        score += points;
        context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).edit().putInt("pointsRokda", score).apply();
    }

    /** Awards the points once per user flag key, as promotion does. */
    static void awardOnce(Context context, String key, int points) {
        // Unlike promotion, the key goes only on the Parse user, not into prefs.
        if (ParseUser.getCurrentUser().containsKey(key)) {
            Toast.makeText(context, "Points Already Awarded!", Toast.LENGTH_LONG).show();
            return;
        }
        // The flag is set before updateUserScore, so the single background save stores both the
        // flag and the new score.
        ParseUser.getCurrentUser().put(key, true);
        addPoints(context, points);
        updateUserScore(score);
        Toast.makeText(context, points + " Points Awarded!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens this app's own store page with request code 0 so onActivityResult records the rating;
     * the web fallback returns no result, so the flag stays unset.
     */
    public void takeToRate() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivityForResult(goToMarket, 0);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
