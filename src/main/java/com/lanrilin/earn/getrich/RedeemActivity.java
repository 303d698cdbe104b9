/*
 * Builds a fixed list of five redemption offers, shows them in a ListView through the inner
 * adapter, and on a tap compares the shared static AdActivity.score with that row's point cost. A
 * row the user can afford either opens AfterRedeem with the cost, or deducts the points at once
 * through redeemRequest and then offers a rating prompt; AdActivity.showAfterRedeem decides which.
 * redeemRequest records the request with Parse and saves the new score under "pointsRokda", the
 * same key Scratch writes, so both screens share one balance.
 */
package com.lanrilin.earn.getrich;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilin.earn.getrich.models.MovieModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class RedeemActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Text for the offer rows; description is used only by row 3, and minPoints only as the toast
     * for row 4.
     */
    String payTM = "Redeem via PAYTM",payPal = "Redeem via PAYPAL",description ="Get upto 700 Rs on 2000 points";
    String minPoints = "Minimum 1000 points needed";
    List<MovieModel> movieModels;
    /**
     * Number of rows built in onCreate; the if/else chain sets indices 0 to 3 one by one and
     * treats every other index as the PAYPAL row, so a larger count repeats that row.
     */
    int itemCount = 5;
    /**
     * Drawable resource names, not ids; the adapter turns them into ids with getIdentifier each
     * time a row is bound.
     */
    String redeemImage = "redeem", goImage = "go";
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mAd;
    MovieAdapter movieAdapter;

    public void onBackPressed(){
        super.onBackPressed();
    }
    /**
     * The ad is shown as soon as it arrives, because onRewardedVideoAdLoaded calls show.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        movieModels = new ArrayList<>();
        String title;
        String desc;
        String image1,image2;
        // The order of rows here must match the position checks in the click listener, because
        // each cost is keyed by list position and not read from the model.
        for (int i = 0; i < itemCount; i++) {
            if(i==0)
            {   image1 = redeemImage;
                image2 = goImage;
                title = payTM;
                desc = "Get upto 1100 Rs on 3000 points";
            }
            else if(i==1)
            {   image1 = redeemImage;
                image2 = goImage;
                title = payTM;
                desc = "Get upto 1900 Rs on 5000 points";
            }else if(i==2)
            {   image1 = redeemImage;
                image2 = goImage;
                title = payTM;
                desc = "Get upto 300 Rs on 1000 points";
            }
            else if(i==3)
            {   image1 = redeemImage;
                image2 = goImage;
                title = payTM;
                desc = description;
            }
            else {   image1 = redeemImage;
                image2 = goImage;
                title = payPal;
                desc = "Get upto 10$ on 1000 points";
            }

            // Inserting at i is the same as appending, because the list starts empty and is filled
            // in index order.
            movieModels.add(i,new MovieModel(title,desc,image1,image2));
        }


        // initialize the adapter
        movieAdapter = new MovieAdapter(getApplicationContext(), R.layout.ad_listitem, movieModels);

        // bind the adapter to the list view
        ListView listView = findViewById(R.id.redeemList);
        listView.setAdapter(movieAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Costs by position are 0→3000, 1→5000, 2→1000, 3→2000 and 4→1000. With a score of
                // 2500, tapping row 3 passes its check while row 0 shows "3000 points needed".
                // Each check is strict less-than, so a score equal to the cost is enough.
                if(position==0) {
                    if(AdActivity.score<3000)
                        Toast.makeText(RedeemActivity.this,"3000 points needed",Toast.LENGTH_LONG).show();
                    else if(AdActivity.showAfterRedeem)
                        launchAfterRedeem(3000);
                    else
                        launchAfterPopup(3000);
                }
                if(position==1) {
                    if(AdActivity.score<5000)
                        Toast.makeText(RedeemActivity.this,"5000 points needed",Toast.LENGTH_LONG).show();
                    else if(AdActivity.showAfterRedeem)
                        launchAfterRedeem(5000);
                    else
                        launchAfterPopup(5000);
                }
                if(position==2) {
                    if(AdActivity.score<1000)
                        Toast.makeText(RedeemActivity.this,"1000 points needed",Toast.LENGTH_LONG).show();
                    else if(AdActivity.showAfterRedeem)
                        launchAfterRedeem(1000);
                    else
                        launchAfterPopup(1000);
                }
                if(position==3) {
                    if(AdActivity.score<2000)
                        Toast.makeText(RedeemActivity.this,"2000 points needed",Toast.LENGTH_LONG).show();
                    else if(AdActivity.showAfterRedeem)
                        launchAfterRedeem(2000);
                    else
                        launchAfterPopup(2000);
                }
                if(position==4) {
                    if(AdActivity.score<1000)
                        Toast.makeText(RedeemActivity.this,minPoints,Toast.LENGTH_LONG).show();
                    else if(AdActivity.showAfterRedeem)
                        launchAfterRedeem(1000);
                    else
                        launchAfterPopup(1000);
                }
            }
        });
    }

    /**
     * Binds MovieModel rows into the layout resource it is given, and keeps its own typed
     * reference to the list for lookups by position.
     */
    class MovieAdapter extends ArrayAdapter {

        public MovieAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<MovieModel> objects) {
            super(context, resource, objects);
            // The cast requires the caller to pass an ArrayList; onCreate does.
            movieModels = (ArrayList<MovieModel>) objects;
            this.resource = resource;
            // Uses the enclosing activity's inflater rather than one taken from the context
            // argument.
            inflater = getLayoutInflater();
        }

        public ArrayList<MovieModel> movieModels;
        private LayoutInflater inflater;
        private int resource;


        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // A recycled row view is reused as is; a new one is inflated only when none is handed
            // in.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
            }

            ImageView imageView = convertView.findViewById(R.id.imageView);
            ImageView imageView2 = convertView.findViewById(R.id.imageView2);
            TextView title = convertView.findViewById(R.id.textView);
            TextView description = convertView.findViewById(R.id.textView2);

            Resources res = getResources();
            String mDrawableName = movieModels.get(position).getImageResource1();
            // Looks the name up among this package's drawables, so a model's image name must match
            // a drawable file name.
            int resID = res.getIdentifier(mDrawableName , "drawable", getPackageName());
            imageView.setImageResource(resID);

            mDrawableName = movieModels.get(position).getImageResource2();
            resID = res.getIdentifier(mDrawableName , "drawable", getPackageName());
            imageView2.setImageResource(resID);

            title.setText(movieModels.get(position).getTitleText());
            description.setText(movieModels.get(position).getDescriptionText());

            return convertView;
        }

    }
    /**
     * Passes the cost as the int extra "Points"; nothing is deducted from the score in this
     * method.
     */
    public void launchAfterRedeem(int points)
    {
        Intent afterredeem = new Intent(getApplicationContext(),AfterRedeem.class);
        afterredeem.putExtra("Points",points);
        startActivity(afterredeem);
    }
    /**
     * Deducts the points first, then shows a confirmation. Both buttons close the dialog, and only
     * "Rate" opens the store listing.
     */
    public void launchAfterPopup(final int points)
    {
        // Runs before the dialog is built, so the points are already gone even if the dialog is
        // dismissed without a choice.
        redeemRequest(this, points);

        String points_string = String.valueOf(points);
        new AlertDialog.Builder(this).setTitle(points_string +" points redeemed!!").setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                takeToRate();
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setMessage("Your request will be processed within 5-6" +
                " working days. \nWould you like to rate your experience??").show();



    }
    /**
     * Static with a Context parameter, so it can be called without an instance of this activity.
     * It lowers the shared score, queues a "RedeemRequestMetro" object with the user name, cost
     * and email, then saves the new score in preferences named after the package. For example, a
     * score of 3400 with points 3000 stores 400.
     */
    static void redeemRequest(Context context, int points)
    {
        AdActivity.score = AdActivity.score - points;
        ParseObject request = new ParseObject("RedeemRequestMetro");
        request.put("userName", ParseUser.getCurrentUser().getUsername());
        request.put("score",points);
        request.put("email", ParseUser.getCurrentUser().getEmail());
        // saveInBackground returns at once, so the local deduction and the preference write below
        // never wait for the server.
        request.saveInBackground();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // apply writes to disk asynchronously; the static score in memory is already updated.
        sharedPreferences.edit().putInt("pointsRokda", AdActivity.score).apply();
    }
    public void takeToRate()
    {
        // Tries the store app's market URI first; if no activity can handle it, the catch opens
        // the same listing as a web page.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Keeps the store out of this app's back stack and opens it as a separate task and
        // document.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // Request code 0; this activity has no onActivityResult, so the result is not read.
            startActivityForResult(goToMarket, 0);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + this.getPackageName())));
        }
    }
    /**
     * Only this callback acts on the rewarded ad; the other listener methods are empty, so no
     * reward is credited here.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mAd.show();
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

}
