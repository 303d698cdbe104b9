/*
 * The entry screen. A user already cached by Parse goes straight to AdActivity; otherwise the
 * sign-in layout is shown. Log in and sign up both check the required fields with filled, run the
 * Parse call in the background, and route the callback to signedIn, which opens home on success or
 * toasts the error message.
 */
package com.lanrilin.earn.getrich;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/** The start: sign in or up, then the home screen. */
public class MainActivity extends AppCompatActivity {

    EditText username, password, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so the fields are never bound on this path; openHome
        // finishes the activity.
        if (ParseUser.getCurrentUser() != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_main);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        email = findViewById(R.id.email);
    }

    public void logIn(View view) {
        if (filled()) {
            ParseUser.logInInBackground(username.getText().toString(), password.getText().toString(), new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    signedIn(e);
                }
            });
        }
    }

    public void signUp(View view) {
        if (filled()) {
            ParseUser user = new ParseUser();
            user.setUsername(username.getText().toString());
            user.setPassword(password.getText().toString());
            // The email is sent as typed, even when empty, because filled checks only the username
            // and password.
            user.setEmail(email.getText().toString());
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(ParseException e) {
                    signedIn(e);
                }
            });
        }
    }

    private boolean filled() {
        if (username.getText().length() == 0 || password.getText().length() == 0) {
            Toast.makeText(this, "Enter a username and a password", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * For both Parse callbacks, a null exception means success.
     */
    private void signedIn(ParseException e) {
        if (e == null) {
            openHome();
        } else {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openHome() {
        startActivity(new Intent(getApplicationContext(), AdActivity.class));
        // finish keeps this screen off the back stack behind home.
        finish();
    }
}
