/*
 * Tests, under Robolectric, the route a user takes from the launcher through the two intro
 * screens, the permission screen and the privacy policy screen to the language screen or
 * MainActivity. Each test seeds progress flags in the preferences held by PrefsStore and runtime
 * grants in the shadow application. It then builds a screen, clicks a button and checks the flags
 * written, whether the screen finishes and which intent was started. The helpers share `prefs`, so
 * any flag a test stores is what the next screen it builds reads.
 */
package com.solsatix.bankbalancecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.example.GoogleCalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.reminder.PrefsStore;

/** The launcher, both intro screens, the permission and privacy policy screens. */
@RunWith(RobolectricTestRunner.class)
public class IntroFlowTest {
    /**
     * Used as a mask: `flags & CLEAR_TASK` equals CLEAR_TASK only when both flags are set, so an
     * intent carrying NEW_TASK alone fails while extra flags are ignored.
     */
    static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = new PrefsStore(app).preferences;

    /**
     * Grants the three runtime permissions plus overlay and exact-alarm access, so routing can
     * pass the permission checks; tests then revoke single items to reach other branches.
     */
    void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    void store(String key, boolean value) {
        // `commit` writes synchronously, so the value is in place before the next screen is built
        // and reads it.
        prefs.edit().putBoolean(key, value).commit();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // `setup` drives the activity through create, start and resume, so click listeners are
        // wired before a test clicks.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns from the shadow's queue, so two calls read two
        // different started intents, and it gives null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names only, so it needs an explicit intent; an action-only intent has no
        // component and throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Every routing test that uses this also checks that Start finishes Intro1 and stores
     * "AppIntro".
     */
    Intent clickIntro1Start() {
        Intro1 intro = open(Intro1.class);
        intro.findViewById(R.id.intro1_start).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(prefs.getBoolean("AppIntro", false));
        return next(intro);
    }

    @Test
    public void launcherOpensIntro1AndSkipStoresFlagsAndOpensPolicy() {
        // The launch intent is resolved from the manifest, so this proves Intro1 is the launcher
        // entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertOpens(Intro1.class, launch);
        Intro1 intro = Robolectric.buildActivity(Intro1.class, launch).setup().get();

        intro.findViewById(R.id.intro1_skip).performClick();

        assertTrue(prefs.getBoolean("AppIntro", false));
        assertTrue(prefs.getBoolean("AppIntro2", false));
        assertTrue(prefs.getBoolean("AppIntro3", false));
        assertOpens(PrivacyPolicyActivity.class, next(intro));
        // Skip leaves Intro1 open, unlike Start, which finishes it.
        assertFalse(intro.isFinishing());
    }

    @Test
    public void intro1StartOnFreshInstallOpensIntro2() {
        Intent next = clickIntro1Start();
        assertOpens(Intro2.class, next);
        assertEquals(CLEAR_TASK, next.getFlags() & CLEAR_TASK);
    }

    /**
     * Each call builds a fresh Intro1, so the destination is read from the flags at click time:
     * policy first, then language once the policy is accepted, then MainActivity once a language
     * is stored.
     */
    @Test
    public void intro1StartAfterIntroRoutesByStoredProgress() {
        store("AppIntro2", true);
        grantAll();
        assertOpens(PrivacyPolicyActivity.class, clickIntro1Start());
        store(PrefsStore.POLICY_ACCEPTED, true);
        assertOpens(LanguageActivity.class, clickIntro1Start());
        store("language", true);
        assertOpens(MainActivity.class, clickIntro1Start());
    }

    @Test
    public void intro1StartWithPermissionDeniedOpensPermissionScreen() {
        store("AppIntro2", true);
        grantAll();
        // Revoking just CALL_PHONE after granting everything shows one missing permission is
        // enough to divert to the permission screen.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        Intent next = clickIntro1Start();
        assertOpens(PermisionActivity.class, next);
        assertEquals(CLEAR_TASK, next.getFlags() & CLEAR_TASK);
    }

    @Test
    public void intro1StartWithoutOverlayAccessOpensItsSettingsFirst() {
        store("AppIntro2", true);
        grantAll();
        ShadowSettings.setCanDrawOverlays(false);
        Intro1 intro = open(Intro1.class);
        intro.findViewById(R.id.intro1_start).performClick();
        // The last activity started comes first.
        assertOpens(PermisionActivity.class, next(intro));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next(intro).getAction());
    }

    @Test
    public void intro2SkipStoresCompletionAndOpensPolicy() {
        Intro2 intro = open(Intro2.class);
        intro.findViewById(R.id.intro2_skip).performClick();
        assertTrue(prefs.getBoolean("AppIntro2", false));
        assertTrue(prefs.getBoolean("AppIntro3", false));
        assertOpens(PrivacyPolicyActivity.class, next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void intro2StartStoresCompletionAndRoutes() {
        grantAll();
        store(PrefsStore.POLICY_ACCEPTED, true);
        store("language", true);
        Intro2 intro = open(Intro2.class);
        intro.findViewById(R.id.intro2_start).performClick();
        assertTrue(prefs.getBoolean("AppIntro2", false));
        assertOpens(MainActivity.class, next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void policyAcceptStoresAcceptanceAndOpensLanguageOrMain() {
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.policy_accept).performClick();
        assertTrue(new PrefsStore(app).isPolicyAccepted());
        assertOpens(LanguageActivity.class, next(policy));
        assertTrue(policy.isFinishing());

        store("language", true);
        policy = open(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.policy_accept).performClick();
        assertOpens(MainActivity.class, next(policy));
    }

    /**
     * Clicks Allow, expects a request for three permissions and clears earlier started intents, so
     * later `next` calls see only what the result handling starts. It then feeds the result back
     * directly. For example, passing PERMISSION_DENIED delivers {GRANTED, GRANTED, DENIED}.
     */
    PermisionActivity requestOnPermissionScreen(int result) {
        PermisionActivity screen = open(PermisionActivity.class);
        screen.findViewById(R.id.permission_allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        shadowOf(screen).clearNextStartedActivities();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        results[2] = result;
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return screen;
    }

    @Test
    public void permissionScreenGrantedGoesOn() {
        grantAll();
        PermisionActivity screen = requestOnPermissionScreen(PackageManager.PERMISSION_GRANTED);
        assertOpens(PrivacyPolicyActivity.class, next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenDeniedShowsSettingsDialog() {
        PermisionActivity screen = requestOnPermissionScreen(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks post their handler to the main looper, so it must be idled before
        // the settings intent is queued.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = next(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package through a "package:" URI.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void chosenLanguageHoldsOnNextLaunch() {
        // Both the selection flag and the language code go in one commit, as the language screen
        // would leave them.
        prefs.edit().putBoolean("language", true).putString("language_id", "de").commit();
        Intro1 intro = open(Intro1.class);
        assertEquals("de", intro.getResources().getConfiguration().locale.getLanguage());
    }
}
