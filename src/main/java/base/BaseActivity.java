package base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.reminder.PrefsStore;

import java.util.Locale;

/**
 * The activity every screen extends. Once a language has been chosen, its stored code is applied
 * to the resources before the screen inflates anything, so the choice holds on later launches.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PrefsStore prefs = new PrefsStore(this);
        // Before any choice the device's own locale is left in force, not the "eng" default.
        if (prefs.isLanguageSelected()) {
            // Applied the way LanguageActivity's next button applies a new choice.
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = new Locale(prefs.getLanguage());
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // super.onCreate comes after the locale change so that everything the screen inflates uses
        // the stored language.
        super.onCreate(savedInstanceState);
    }
}
