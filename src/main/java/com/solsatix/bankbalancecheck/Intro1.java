/*
 * Shows the first onboarding screen and routes the user onward from it. onCreate inflates the
 * layout, creates a PrefsStore whose editor and preferences both click handlers share, and styles
 * the system bars according to the SDK level. Skip writes the "AppIntro" and "AppIntro3" flags,
 * calls completeIntro and opens the privacy policy screen. Start records "AppIntro" and picks the
 * next screen. If "AppIntro2" is unset it goes to Intro2; otherwise a failed checkPermissions
 * leads to PermisionActivity, and a pass leads to the policy, language or main screen in that
 * order. checkPermissions can open system settings screens while it checks, so calling it is not a
 * pure query.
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
 * The screen's routing decisions are made in the click handlers registered in onCreate, and
 * pressing back leaves the task through finishAffinity.
 */
public class Intro1 extends BaseActivity {

    public TextView skipButton;
    public LinearLayout startButton;

    /**
     * Created in onCreate before either listener can fire. Writes go through its editor and reads
     * through its preferences, using the same keys.
     */
    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the layout
        // draws under the system bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_intro1);
        skipButton = findViewById(R.id.intro1_skip);
        startButton = findViewById(R.id.intro1_start);
        prefs = new PrefsStore(this);
        View decorView = getWindow().getDecorView();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip path stores the same "AppIntro" flag as start, then calls completeIntro
                // and stores "AppIntro3", applying after each write. Unlike start it does not call
                // finish, so this screen stays below the policy screen.
                prefs.editor.putBoolean("AppIntro", true);
                prefs.editor.apply();
                prefs.completeIntro();
                prefs.editor.putBoolean("AppIntro3", true);
                prefs.editor.apply();
                Intent newActivity = new Intent(Intro1.this, PrivacyPolicyActivity.class);
                startActivity(newActivity);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity;
                // Saved before any branching, so the flag is set whichever screen comes next.
                prefs.editor.putBoolean("AppIntro", true);
                prefs.editor.apply();
                // A missing "AppIntro2" key reads as false. A first visit therefore goes to Intro2
                // with the task cleared, and the permission check is left for that screen.
                if (!prefs.preferences.getBoolean("AppIntro2", false)){
                    newActivity = new Intent(Intro1.this, Intro2.class);
                    newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // Reached only once "AppIntro2" is stored. A false result may already have
                    // opened the overlay or exact-alarm settings screens.
                    if (checkPermissions()){
                        // Policy acceptance is tested before the language choice, so a user who
                        // has set neither sees the policy first. The main screen is reached only
                        // when both are stored.
                        if (!prefs.isPolicyAccepted()) {
                            newActivity = new Intent(Intro1.this, PrivacyPolicyActivity.class);
                        } else  if (!prefs.isLanguageSelected()) {
                            newActivity = new Intent(Intro1.this, LanguageActivity.class);
                        } else {
                            newActivity = new Intent(Intro1.this, MainActivity.class);
                        }
                    } else {
                        // Some permissions have been denied
                        newActivity = new Intent(Intro1.this, PermisionActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the task before the permission
                        // screen starts, so back from it cannot return here.
                        newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                }
                startActivity(newActivity);
                // Closes this screen on the routes that do not clear the task, such as policy,
                // language or main.
                finish();
            }
        });

        // Three system-bar paths are used. API 30 and up uses WindowInsetsController. API 23 to 29
        // uses setSystemUiVisibility with a light or dark status bar. Older levels only hide
        // navigation.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = decorView.getWindowInsetsController();
                if (insetsController != null) {
                    // Hands the navigation-bars type to WindowInsetsHelper.apply, which decides
                    // how those bars are treated.
                    WindowInsetsHelper.apply(insetsController, WindowInsets.Type.navigationBars());
                }
            } else {
                // Masking uiMode keeps only the night-mode bits. When they are neither 1 nor
                // UI_MODE_NIGHT_YES, the light status bar flag is set so the status bar icons draw
                // dark.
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
        } else {
            // Below API 23 the light status bar flag is not available, so only navigation hiding
            // and sticky immersive mode are requested.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION       // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    @Override
    public final void onBackPressed() {
        // super finishes this activity, then finishAffinity also closes the activities below it in
        // the task that share its affinity, so back leaves the onboarding entirely.
        super.onBackPressed();
        finishAffinity();
    }

    // check for permissions
    public final Boolean checkPermissions() {
        // On API 33 and up the notification grant is checked as well. In both branches the method
        // returns true only when every runtime grant is given and both overlay access and
        // exact-alarm access hold.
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
            // Overlay and exact-alarm access are special permissions that checkSelfPermission does
            // not report, so they are read from Settings and from hasExactAlarmPermission.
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
                    // The action is given as a literal string. The package URI points the settings
                    // screen at this app's own entry.
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return false;
            }
        } else {
            // Below API 33 the notification grant is not checked, so the checks start at result1.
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
     * Returns true below API 31 without asking AlarmManager. From API 31 on, a null AlarmManager
     * counts as no permission.
     */
    public final boolean hasExactAlarmPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Exact Alarm can always be scheduled below SDK31
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // canScheduleExactAlarms is available from API 31, which the early return guarantees at
        // this point.
        return alarmManager != null && alarmManager.canScheduleExactAlarms();
    }

}
