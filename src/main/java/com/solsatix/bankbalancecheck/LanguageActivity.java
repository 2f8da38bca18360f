/*
 * Lets the user pick one of eight app languages from a list of bordered rows, each pairing a
 * LinearLayout with a RadioButton. onCreate loads a banner ad, sets system bar flags by API level
 * and night mode, shows a skip button depending on a stored flag, restores the stored language's
 * selection, and wires a tap listener to each row. Each row tap repaints all eight rows through
 * highlightLayout and selectRadio and records a code in languageCode. Only the next button saves
 * that code, applies it as the locale and opens MainActivity. preferenceHelper must exist before
 * any highlight or radio call, since both read the theme colour from it.
 */
package com.solsatix.bankbalancecheck;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.android.calendar.CalendarApplication;
import com.example.GoogleCalendar.MainActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseActivity;

import app.reminder.PrefsStore;
import app.reminder.WindowInsetsHelper;

import ads.BannerAdLoader;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    /**
     * Code of the language currently picked on screen. The "eng" default is replaced in onCreate
     * by the stored language, so it only matters before that read. Row taps set it to one of eng,
     * hi, de, ru, es, fr, ar or it, and the next button saves whatever it holds.
     */
    public String languageCode = "eng";
    /**
     * Default shared preferences, read here only for the "helloword" value that decides whether
     * the skip button appears.
     */
    public SharedPreferences sharedPreferences;
    public ImageView skipImage;

    /**
     * Checked state is set through selectRadio by the restore block and the row listeners. No
     * listener is attached to the radios themselves in this class.
     */
    public RadioButton englishRadio, hindiRadio, germanRadio, russianRadio, spanishRadio, frenchRadio, arabicRadio, italianRadio;
    /**
     * Tappable rows, one per language, whose border shows the selection. Every row listener
     * repaints all eight rows, so only the tapped row keeps the theme-coloured stroke.
     */
    public LinearLayout englishLayout, hindiLayout, germanLayout, russianLayout, spanishLayout, frenchLayout, arabicLayout, italianLayout;
    public ImageView nextButton;
    public FrameLayout bannerLayout;

    /**
     * Supplies the stored language and theme colour, and the editor used to save the choice. It is
     * created in onCreate before the first highlightLayout or selectRadio call, and both of those
     * dereference it.
     */
    public PrefsStore preferenceHelper;


    /**
     * Paints a new rounded background onto one row: a white fill, with a stroke in the theme
     * colour when selected or gray otherwise.
     */
    public final void highlightLayout(LinearLayout layout, boolean isSelected) {

        int colorPrimaryValue = preferenceHelper.getThemeColor();
        // A stored theme colour of 0 counts as unset. The colorPrimary resource is used instead
        // and written back, so later calls read the saved value directly.
        if (colorPrimaryValue == 0) {
            colorPrimaryValue = ContextCompat.getColor(this, R.color.colorPrimary);
            preferenceHelper.setThemeColor(colorPrimaryValue);

        }


        int strokeColor = isSelected ? colorPrimaryValue : Color.GRAY;

        // A new drawable is built on each call, so no two rows share a background object and
        // restroking one row cannot change another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.getResources().getColor(R.color.white));
        // The stroke width of 2 is raw pixels and is not scaled by density, unlike the corner
        // radius.
        drawable.setStroke(2, strokeColor);
        // The radius is 8dp converted to pixels and rounded. For example, density 2.75 gives 22 px
        // and density 1.5 gives 12 px.
        drawable.setCornerRadius(Math.round(8 * this.getResources().getDisplayMetrics().density));
        layout.setBackground(drawable);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_language);

        final FrameLayout adContainer = findViewById(R.id.fl_banner);
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_container_native);

        // Starts banner loading into fl_banner with the shimmer container as placeholder. The same
        // container is stored again later in bannerLayout.
        BannerAdLoader.load(this, adContainer, shimmer);


        // Made visible only by the stored-flag check further down; otherwise its visibility comes
        // from the layout.
        skipImage = findViewById(R.id.imgone);


        View decor = this.getWindow().getDecorView();

        // Keeps only the night-mode bits of uiMode, so the value is UI_MODE_NIGHT_UNDEFINED,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Below API 23 the light status bar flag is not available. Only hide-navigation and
        // immersive-sticky are set, replacing any earlier flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use modern API for Android 11 (API 30) and above


            WindowInsetsController windowInsetsController = decor.getWindowInsetsController();
            if (windowInsetsController != null) {

                // On API 30 and above, the controller and the navigation-bar inset type are handed
                // to WindowInsetsHelper, which decides what is applied.
                WindowInsetsHelper.setAppearance(windowInsetsController, WindowInsets.Type.navigationBars());
            }
        } else {
            // API 23 to 29 path, where the flags depend on whether the device is in night mode.
            switch (nightModeFlags) {
                // In night mode SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is cleared from the current flags
                // before hide-navigation and immersive-sticky are ORed in. Because & binds tighter
                // than |, the mask applies only to the old flags, and every other flag is kept.
                case 1:
                case Configuration.UI_MODE_NIGHT_YES:
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    break;

                default:
                    decor = this.getWindow().getDecorView();
                    // Outside night mode, all flags are replaced by light status bar, immersive
                    // sticky and hide navigation, so the status bar draws dark icons.
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    break;
            }
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit();



        // Static flag on CalendarApplication, set to true each time this screen is created.
        CalendarApplication.languageScreenOpened = true;


        // The skip button appears only when "helloword" holds "2" in any letter case. If the key
        // is absent, the first read returns the default "1" and the block is skipped. If the key
        // is present, both reads return the same stored value, so "2" passes both tests while "3"
        // fails the second.
        if (!sharedPreferences.getString("helloword", "1").equalsIgnoreCase("1")) {
            if (sharedPreferences.getString("helloword", "2").equalsIgnoreCase("2")) {
                skipImage.setVisibility(View.VISIBLE);
                skipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skipping closes this screen without saving a language or changing the
                        // locale.
                        LanguageActivity.this.finish();
                    }
                });
            }
        }




        // Must run before every highlightLayout and selectRadio call below, which read the theme
        // colour through this object.
        preferenceHelper = new PrefsStore(this);
        // Starting code for this screen. If no row is tapped, the next button saves this same
        // value back unchanged.
        languageCode = preferenceHelper.getLanguage();
        RadioGroup rgLandUage = findViewById(R.id.rg_landuage);
        nextButton = findViewById(R.id.iv_next);
        // Radio buttons
        englishRadio = findViewById(R.id.rb_english);
        hindiRadio = findViewById(R.id.rb_hindi);
        germanRadio = findViewById(R.id.rb_german);
        russianRadio = findViewById(R.id.rb_russian);
        spanishRadio = findViewById(R.id.rb_spanish);
        frenchRadio = findViewById(R.id.rb_french);
        arabicRadio = findViewById(R.id.rb_arabic);
        italianRadio = findViewById(R.id.rb_italian);

        // Layout
        englishLayout = findViewById(R.id.ll_english);
        hindiLayout = findViewById(R.id.ll_hindi);
        germanLayout = findViewById(R.id.ll_german);
        russianLayout = findViewById(R.id.ll_russian);
        spanishLayout = findViewById(R.id.ll_spanish);
        frenchLayout = findViewById(R.id.ll_french);
        arabicLayout = findViewById(R.id.ll_arabic);
        italianLayout = findViewById(R.id.ll_italian);


        // Same view id as adContainer, so this field refers to the container the banner was loaded
        // into.
        bannerLayout = findViewById(R.id.fl_banner);

        // Saves the code picked in languageCode, applies it as the app locale and opens
        // MainActivity. If nothing was tapped, the stored language, preselected below, is saved.
        nextButton.setOnClickListener(view -> {

            String language = languageCode;
            // Saves the pending code under "language_id" before the locale is changed.
            preferenceHelper.editor.putString("language_id", language);
            preferenceHelper.editor.apply();
            // The locale is built directly from the saved code, so "de" gives German. It is logged
            // under the tag "language".
            Locale locale = new Locale(language);

            Log.d("language", "" + locale);

            Resources resources = this.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Replaces the locale in this activity's Resources configuration and pushes it with
            // updateConfiguration, so strings loaded from these resources afterwards use it.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            // A separate boolean "language" is set to true only after the code is stored,
            // recording that a language was confirmed.
            preferenceHelper.editor.putBoolean("language", true);
            preferenceHelper.editor.apply();
            Intent i = new Intent(LanguageActivity.this, MainActivity.class);
            startActivity(i);
            // Finishing after startActivity means going back from MainActivity does not return to
            // this screen.
            finish();
        });

        // Restores the highlight and radio check for the stored language code. If the stored code
        // matches none of the eight, nothing is highlighted or checked, and languageCode keeps it.
        if (preferenceHelper.getLanguage().equals("eng")) {
            highlightLayout(englishLayout, true);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, true);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("hi")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, true);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, true);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("de")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, true);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, true);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("ru")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, true);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, true);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("es")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, true);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, true);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("fr")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, true);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, true);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("ar")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, true);
            highlightLayout(italianLayout, false);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, true);
            selectRadio(italianRadio, false);
        } else if (preferenceHelper.getLanguage().equals("it")) {
            highlightLayout(englishLayout, false);
            highlightLayout(hindiLayout, false);
            highlightLayout(germanLayout, false);
            highlightLayout(russianLayout, false);
            highlightLayout(spanishLayout, false);
            highlightLayout(frenchLayout, false);
            highlightLayout(arabicLayout, false);
            highlightLayout(italianLayout, true);
            selectRadio(englishRadio, false);
            selectRadio(hindiRadio, false);
            selectRadio(russianRadio, false);
            selectRadio(germanRadio, false);
            selectRadio(spanishRadio, false);
            selectRadio(frenchRadio, false);
            selectRadio(arabicRadio, false);
            selectRadio(italianRadio, true);
        }


        // Row taps only repaint the screen and set languageCode; nothing is saved until the next
        // button is pressed. Tapping the row that is already selected repeats the same repaint
        // with no other effect.
        englishLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, true);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, true);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    // This is the code the next button saves and turns into a Locale.
                    languageCode = "eng";
                });

        hindiLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, true);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, true);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    languageCode = "hi";
                });


        germanLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, true);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, true);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    languageCode = "de";
                });

        russianLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, true);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, true);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    languageCode = "ru";
                });

        spanishLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, true);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, true);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    languageCode = "es";
                });

        frenchLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, true);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, true);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, false);
                    languageCode = "fr";
                });

        arabicLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, true);
                    highlightLayout(italianLayout, false);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, true);
                    selectRadio(italianRadio, false);
                    languageCode = "ar";
                });

        italianLayout.setOnClickListener(
                v -> {
                    highlightLayout(englishLayout, false);
                    highlightLayout(hindiLayout, false);
                    highlightLayout(germanLayout, false);
                    highlightLayout(russianLayout, false);
                    highlightLayout(spanishLayout, false);
                    highlightLayout(frenchLayout, false);
                    highlightLayout(arabicLayout, false);
                    highlightLayout(italianLayout, true);
                    selectRadio(englishRadio, false);
                    selectRadio(hindiRadio, false);
                    selectRadio(russianRadio, false);
                    selectRadio(germanRadio, false);
                    selectRadio(spanishRadio, false);
                    selectRadio(frenchRadio, false);
                    selectRadio(arabicRadio, false);
                    selectRadio(italianRadio, true);
                    languageCode = "it";
                });
    }

    /**
     * Sets one radio's checked state and tints it with the theme colour, using the same
     * 0-means-unset fallback as highlightLayout.
     */
    public final void selectRadio(RadioButton radioButton, boolean isSelected) {
        int colorPrimaryValue = preferenceHelper.getThemeColor();
        if (colorPrimaryValue == 0) {
            colorPrimaryValue = ContextCompat.getColor(this, R.color.colorPrimary);
            preferenceHelper.setThemeColor(colorPrimaryValue);


        }

        // ColorStateList.valueOf gives one colour for every state, so checked and unchecked radios
        // share the same tint and differ only in the check mark.
        radioButton.setButtonTintList(ColorStateList.valueOf(colorPrimaryValue));
        radioButton.setChecked(isSelected);

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, finishAffinity also finishes every activity below this
        // one in the task that has the same affinity. Back from this screen therefore does not
        // return to an earlier screen of that affinity.
        finishAffinity();
    }
}
