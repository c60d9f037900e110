package com.drameto.mode.lightfilter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Help screen opened from the drawer's "Help" entry; layout activity_help holds the text on how
 * to use the screen and the notification.
 */
public class HelpActivity extends AppCompatActivity {

    /**
     * The screen has no logic of its own; all of its content comes from the activity_help layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, so nothing on this screen reacts to input or to saved
        // state.
        setContentView(R.layout.activity_help);
    }
}
