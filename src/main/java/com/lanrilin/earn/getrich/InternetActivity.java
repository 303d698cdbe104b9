/*
 * An error screen whose text depends on the "from" extra. Retry reopens AdActivity only when
 * isConnected finds a network; otherwise a toast shows and the screen stays. The static
 * isConnected is also called by SpinWin before it loads.
 */
package com.lanrilin.earn.getrich;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/** Opened when there is no connection, or (extra from=server) when the server does not answer. */
public class InternetActivity extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("server".equals(getIntent().getStringExtra("from"))) {
            message.setText("The server could not be reached. Please try again later.");
        } else {
            message.setText("No internet connection. Please connect and retry.");
        }
        action.setText("Retry");
    }

    /**
     * A null NetworkInfo (no active network) gives false; otherwise the result is whether that
     * network is connected or connecting.
     */
    static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onAction(View view) {
        if (isConnected(this)) {
            // finish keeps this error screen off the back stack behind home.
            startActivity(new Intent(getApplicationContext(), AdActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Still no connection", Toast.LENGTH_LONG).show();
        }
    }
}
