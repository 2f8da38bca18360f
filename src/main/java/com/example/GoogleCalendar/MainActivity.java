package com.example.GoogleCalendar;

import android.os.Bundle;

import com.solsatix.bankbalancecheck.R;

import app.reminder.NotificationFragment;

import base.BaseActivity;

/**
 * The main screen: it hosts the reminder list.
 */
public class MainActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's language step before the layout below is inflated.
        super.onCreate(savedInstanceState);
        // activity_main must hold main_container; the fragment is added to it and looked up by it.
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new NotificationFragment())
                    .commit();
        }
    }
}
