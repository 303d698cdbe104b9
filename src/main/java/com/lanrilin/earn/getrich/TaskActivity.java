/*
 * Subclasses must call super.onCreate before touching message, action or points. It sets the
 * shared layout, binds both views, and reads the "points" extra (0 when missing). The default
 * onAction just finishes, and subclasses override it.
 */
package com.lanrilin.earn.getrich;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Base of the screens that show a message and one button (layout activity_task); the button calls onAction. */
public class TaskActivity extends AppCompatActivity {

    TextView message;
    Button action;
    int points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        message = findViewById(R.id.message);
        action = findViewById(R.id.action);
        points = getIntent().getIntExtra("points", 0);
    }

    public void onAction(View view) {
        finish();
    }
}
