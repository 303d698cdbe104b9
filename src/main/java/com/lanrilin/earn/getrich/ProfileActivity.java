/*
 * A read-only screen that needs a signed-in user. It shows the username, the email and
 * AdActivity.score as it is when the screen opens, and it hides the button.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;
import android.view.View;

import com.parse.ParseUser;

/** The signed-in user's account and points. */
public class ProfileActivity extends TaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParseUser user = ParseUser.getCurrentUser();
        message.setText(user.getUsername() + "\n" + user.getEmail() + "\nPoints: " + AdActivity.score);
        action.setVisibility(View.GONE);
    }
}
