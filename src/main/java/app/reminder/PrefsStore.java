package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored progress: intro flags, policy acceptance, the chosen language and the theme
 * color. Callers write through the shared editor and apply it themselves.
 */
public final class PrefsStore {
    public static final String POLICY_ACCEPTED = "PolicyAccepted";

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    /**
     * Every instance opens the same "app_prefs" file, so writes applied through one are read by
     * the others.
     */
    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // One editor per instance; puts from separate calls collect on it until apply is called.
        editor = preferences.edit();
    }

    /** Marks the second intro screen as done. */
    public void completeIntro() {
        editor.putBoolean("AppIntro2", true);
        // apply writes to disk in the background, but readers in this process see the value at
        // once.
        editor.apply();
    }

    public boolean isPolicyAccepted() {
        return preferences.getBoolean(POLICY_ACCEPTED, false);
    }

    /** True once LanguageActivity's next button has stored a choice. */
    public boolean isLanguageSelected() {
        // Kept apart from "language_id": getLanguage returns "eng" even while no choice is stored.
        return preferences.getBoolean("language", false);
    }

    public String getLanguage() {
        return preferences.getString("language_id", "eng");
    }

    /** The stored theme color, or 0 when none is stored. */
    public int getThemeColor() {
        return preferences.getInt("theme_color", 0);
    }

    public void setThemeColor(int color) {
        editor.putInt("theme_color", color);
        editor.apply();
    }
}
