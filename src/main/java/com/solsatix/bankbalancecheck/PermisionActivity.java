package com.solsatix.bankbalancecheck;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.example.GoogleCalendar.MainActivity;

import base.BaseActivity;

import app.reminder.DismissDialogListener;
import app.reminder.OpenAppSettingsListener;
import app.reminder.PrefsStore;

/**
 * Reached from the intro when a permission is missing. Allow asks for the runtime permissions the
 * intro checks and opens the overlay and exact alarm settings screens that are still needed. Once
 * everything is held, the setup goes on as in the intro: policy, language, then the main screen.
 */
public class PermisionActivity extends BaseActivity {

    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permision);
        prefs = new PrefsStore(this);
        // Request code 1 is not checked in the result handler; every result is treated alike.
        findViewById(R.id.permission_allow).setOnClickListener(
                view -> ActivityCompat.requestPermissions(this, runtimePermissions(), 1));
    }

    /**
     * CALL_PHONE and READ_PHONE_STATE are asked on every level; only the notification permission
     * depends on API 33.
     */
    public final String[] runtimePermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, as in Intro1's check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        }
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, has no denial in it and goes
        // straight on to the special access check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // One denial is enough: the dialog offers the app's settings page, where a
                // permission can be granted once it can no longer be asked here.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_denied_title)
                        .setMessage(R.string.permission_denied_message)
                        .setPositiveButton(R.string.settings, new OpenAppSettingsListener(this))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener())
                        .show();
                // Leaves without checking special access, so no settings screen opens over the
                // dialog.
                return;
            }
        }
        // Called only once every runtime permission is held; a false result keeps this screen open
        // for another tap.
        if (hasSpecialAccess()) {
            Intent next;
            // Same order as the intro: policy first, then language, then the main screen.
            if (!prefs.isPolicyAccepted()) {
                next = new Intent(this, PrivacyPolicyActivity.class);
            } else if (!prefs.isLanguageSelected()) {
                next = new Intent(this, LanguageActivity.class);
            } else {
                next = new Intent(this, MainActivity.class);
            }
            startActivity(next);
            // Finished so that back from the next screen does not return here.
            finish();
        }
    }

    /**
     * Overlay and exact alarm access are granted only in system settings: the screens for the
     * missing ones are opened, and Allow is to be tapped again on return.
     */
    public final boolean hasSpecialAccess() {
        // Checked on every API level this code runs on; the overlay screen opens without a
        // package, so the user picks the app from a list.
        boolean canDrawOverlay = Settings.canDrawOverlays(this);
        // Below API 31 exact alarms need no special access.
        boolean canSetExactAlarm = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || getSystemService(AlarmManager.class).canScheduleExactAlarms();
        if (!canDrawOverlay) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        }
        if (!canSetExactAlarm) {
            // The package URI opens this app's own entry on the exact alarm screen.
            startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                    Uri.parse("package:" + getPackageName())));
        }
        // Both settings screens may have been opened above; either missing grant keeps the user on
        // this screen.
        return canDrawOverlay && canSetExactAlarm;
    }
}
