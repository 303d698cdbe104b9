/*
 * A spin screen with a daily cap. When offline, onCreate hands off to InternetActivity. Otherwise
 * it loads today's spin count from prefs into the static AdActivity.spinCount. Each allowed tap
 * draws points from Scratch.generateRandNumber, awards them, then increments and saves the count
 * before it refreshes the label.
 */
package com.lanrilin.earn.getrich;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A spin wins random points, as many spins a day as AdActivity.spinCountDay allows. */
public class SpinWin extends AppCompatActivity {

    TextView winPoints, remainText;
    String spinCountToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!InternetActivity.isConnected(this)) {
            // finish and return stop the layout from loading. Because "spin" is not "server",
            // InternetActivity shows its no-connection text.
            startActivity(new Intent(this, InternetActivity.class).putExtra("from", "spin"));
            finish();
            return;
        }
        setContentView(R.layout.activity_spin);
        remainText = findViewById(R.id.remain);
        winPoints = findViewById(R.id.winPoints);
        // The key is today's yyMMdd plus "spin", so each day starts a fresh count under a new key.
        spinCountToday = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime()) + "spin";
        AdActivity.spinCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(spinCountToday, 0);
        showRemaining();
    }

    private void showRemaining() {
        remainText.setText("Spins left today: " + (AdActivity.spinCountDay - AdActivity.spinCount));
    }

    public void onAction(View view) {
        if (AdActivity.spinCountDay > AdActivity.spinCount) {
            int wonPoints = Scratch.generateRandNumber();
            AdActivity.addPoints(this, wonPoints);
            AdActivity.spinCount++;
            // The count is saved after every spin, so reopening the screen later the same day
            // reloads it. For example, spinCountDay 5 with one spin done shows "Spins left today:
            // 4".
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(spinCountToday, AdActivity.spinCount).apply();
            winPoints.setText(wonPoints + " points won!!");
            showRemaining();
        } else {
            winPoints.setText("Limit Reached!! Come again tomorrow to spin more.");
        }
    }
}
