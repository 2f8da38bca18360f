package com.solsatix.bankbalancecheck;

import android.content.Intent;
import android.os.Bundle;

import com.example.GoogleCalendar.MainActivity;

import base.BaseActivity;

import app.reminder.PrefsStore;

/**
 * Shows the privacy policy. Accept stores the acceptance, then goes on to the language screen
 * while no language is chosen, else to the main screen.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        prefs = new PrefsStore(this);

        findViewById(R.id.policy_accept).setOnClickListener(view -> {
            // Acceptance is stored before leaving, so the next launch skips this screen.
            prefs.editor.putBoolean(PrefsStore.POLICY_ACCEPTED, true);
            prefs.editor.apply();
            // apply updates the in-memory values at once, so this read already sees any choice
            // stored earlier.
            if (!prefs.isLanguageSelected()) {
                startActivity(new Intent(this, LanguageActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // Finished so that back does not return to the policy.
            finish();
        });
    }
}
