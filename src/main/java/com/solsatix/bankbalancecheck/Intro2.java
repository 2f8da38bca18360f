/*
 * Shows the second onboarding screen, which ends the intro and sends the user onward. onCreate
 * sets the window flags, the layout, a shared PrefsStore and system-bar styling by SDK level, then
 * wires the two buttons. Skip calls completeIntro, stores "AppIntro3" and opens the privacy
 * policy. Start calls completeIntro and then runs checkPermissions. A failure leads to
 * PermisionActivity; a pass leads to the policy, language or main screen depending on the stored
 * choices. checkPermissions and hasExactAlarmPermission follow the same rules as on Intro1 and can
 * open system settings screens while they check.
 */
package com.solsatix.bankbalancecheck;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.GoogleCalendar.MainActivity;

import base.BaseActivity;

import app.reminder.PrefsStore;

import app.reminder.WindowInsetsHelper;

/**
 * When Intro1's start button opens this screen, the task has been cleared first. Back therefore
 * ends the app's task through finishAffinity instead of returning to Intro1.
 */
public class Intro2 extends BaseActivity {

    public TextView skipButton;
    public LinearLayout startButton;

    /**
     * Built once in onCreate and shared by both click handlers for reads and writes.
     */
    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets the layout extend under the system bars, as on Intro1.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_intro2);
        skipButton = findViewById(R.id.intro2_skip);
        startButton = findViewById(R.id.intro2_start);
        prefs = new PrefsStore(this);
        View decorView = getWindow().getDecorView();

        // The system bars are styled before the listeners are set. The three SDK ranges and the
        // flags match Intro1.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            final WindowInsetsController insetsController = decorView.getWindowInsetsController();
            if (insetsController != null) {
                // Passes the navigation-bars type to WindowInsetsHelper.apply, which decides how
                // those bars are handled.
                WindowInsetsHelper.apply(insetsController, WindowInsets.Type.navigationBars());
            }
        } else {
            // Keeps only the night bits of uiMode. The light status bar is used when they are
            // neither 1 nor UI_MODE_NIGHT_YES.
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags != 1 && nightModeFlags != Configuration.UI_MODE_NIGHT_YES) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                // clear the light status bar flag and keep the rest of the current state
                decorView.setSystemUiVisibility((decorView.getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip stores the completion flags and, as on Intro1, opens the privacy policy.
                // This screen is finished, as after start.
                prefs.completeIntro();
                // Written after completeIntro, in the same order Intro1's skip uses.
                prefs.editor.putBoolean("AppIntro3", true);
                prefs.editor.apply();
                startActivity(new Intent(Intro2.this, PrivacyPolicyActivity.class));
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity;
                // Called before the permission check, so it is stored even when the user is sent
                // to PermisionActivity.
                prefs.completeIntro();
                // A false result may already have opened the overlay or exact-alarm settings
                // screens before this branch chooses the next activity.
                if (checkPermissions()){
                    // The policy is checked before the language, so the main screen is reached
                    // only when both choices are stored.
                    if (!prefs.isPolicyAccepted()) {
                        newActivity = new Intent(Intro2.this, PrivacyPolicyActivity.class);
                    } else  if (!prefs.isLanguageSelected()) {
                        newActivity = new Intent(Intro2.this, LanguageActivity.class);
                    } else {
                        newActivity = new Intent(Intro2.this, MainActivity.class);
                    }
                } else {
                    // Some permissions have been denied
                    newActivity = new Intent(Intro2.this, PermisionActivity.class);
                    // Clears the task so back from the permission screen cannot return to the
                    // intro.
                    newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(newActivity);
                // Closes this screen on the routes that do not clear the task.
                finish();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // super finishes this activity, and finishAffinity then closes the remaining activities in
        // the task that share its affinity.
        super.onBackPressed();
        finishAffinity();
    }

    // check for permissions
    public final Boolean checkPermissions() {
        // On API 33 and up the notification grant is added to the checks. True requires every
        // grant plus overlay and exact-alarm access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS);
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result6 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result7 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result8 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result9 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            // These two are special accesses that checkSelfPermission does not report, so they are
            // read from Settings and from hasExactAlarmPermission.
            boolean canDrawOverlay = Settings.canDrawOverlays(this);
            boolean canSetExactAlarm = hasExactAlarmPermission();

            if (result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED &&
                    result2 == PackageManager.PERMISSION_GRANTED &&
                    result3 == PackageManager.PERMISSION_GRANTED &&
                    result4 == PackageManager.PERMISSION_GRANTED &&
                    result5 == PackageManager.PERMISSION_GRANTED &&
                    result6 == PackageManager.PERMISSION_GRANTED &&
                    result7 == PackageManager.PERMISSION_GRANTED &&
                    result8 == PackageManager.PERMISSION_GRANTED &&
                    result9 == PackageManager.PERMISSION_GRANTED &&
                    canDrawOverlay &&
                    canSetExactAlarm) {
                return true;
            } else {
                //Request for permissions that are denied
                if (!canDrawOverlay){
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivity(intent);
                }
                if (!canSetExactAlarm){
                    // The package URI opens the exact-alarm setting for this app rather than a
                    // general list.
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return false;
            }
        } else {
            // Below API 33 the notification grant is skipped, so the checks begin at result1.
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result6 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result7 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result8 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            int result9 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            boolean canDrawOverlay = Settings.canDrawOverlays(this);
            boolean canSetExactAlarm = hasExactAlarmPermission();

            if (result1 == PackageManager.PERMISSION_GRANTED &&
                    result2 == PackageManager.PERMISSION_GRANTED &&
                    result3 == PackageManager.PERMISSION_GRANTED &&
                    result4 == PackageManager.PERMISSION_GRANTED &&
                    result5 == PackageManager.PERMISSION_GRANTED &&
                    result6 == PackageManager.PERMISSION_GRANTED &&
                    result7 == PackageManager.PERMISSION_GRANTED &&
                    result8 == PackageManager.PERMISSION_GRANTED &&
                    result9 == PackageManager.PERMISSION_GRANTED &&
                    canDrawOverlay &&
                    canSetExactAlarm) {
                return true;
            } else {
                //Request for permissions that are denied
                if (!canDrawOverlay){
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivity(intent);
                }
                if (!canSetExactAlarm){
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return false;
            }
        }
    }

    /**
     * Below API 31 the method answers true without asking AlarmManager.
     */
    public final boolean hasExactAlarmPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Exact Alarm can always be scheduled below SDK31
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A null AlarmManager is treated as denied; otherwise the answer comes from
        // canScheduleExactAlarms, which is available from API 31.
        return alarmManager != null && alarmManager.canScheduleExactAlarms();
    }

}
