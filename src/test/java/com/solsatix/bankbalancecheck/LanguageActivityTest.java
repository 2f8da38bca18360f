/*
 * Tests the language screen, which selects one of eight language rows, saves the chosen code
 * through PrefsStore, applies it to the locale and moves on to MainActivity. The row and radio
 * arrays are parallel, so a single index names one language in both. A helper checks that exactly
 * that index is shown as selected.
 */
package com.solsatix.bankbalancecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import com.example.GoogleCalendar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reminder.PrefsStore;

/** The language screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * The order matters: index 2 is German and index 7 Italian, matching the codes "de" and "it"
     * used below.
     */
    static final int[] ROWS = {R.id.ll_english, R.id.ll_hindi, R.id.ll_german, R.id.ll_russian,
            R.id.ll_spanish, R.id.ll_french, R.id.ll_arabic, R.id.ll_italian};
    static final int[] RADIOS = {R.id.rb_english, R.id.rb_hindi, R.id.rb_german, R.id.rb_russian,
            R.id.rb_spanish, R.id.rb_french, R.id.rb_arabic, R.id.rb_italian};

    final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    static LanguageActivity open() {
        return Robolectric.buildActivity(LanguageActivity.class).setup().get();
    }

    /**
     * Checks every row, not just the chosen one. The selected row must have a primary-colored
     * outline and a checked radio, and all others a gray outline and an unchecked radio.
     */
    static void assertOnlySelected(LanguageActivity screen, int selected) {
        int primary = screen.getColor(R.color.colorPrimary);
        for (int i = 0; i < ROWS.length; i++) {
            // Assumes each row's background is a GradientDrawable, so its stroke color can be read
            // from the shadow.
            GradientDrawable outline =
                    (GradientDrawable) screen.findViewById(ROWS[i]).getBackground();
            assertEquals(i == selected ? primary : Color.GRAY,
                    shadowOf(outline).getStrokeColor());
            assertEquals(i == selected, ((RadioButton) screen.findViewById(RADIOS[i])).isChecked());
        }
    }

    @Test
    public void storedLanguageIsSelectedAndNextSavesTappedOne() {
        prefs.editor.putString("language_id", "de").commit();
        LanguageActivity screen = open();
        assertOnlySelected(screen, 2);
        // Pressing Next without tapping a row saves the preselected language unchanged.
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals("de", prefs.getLanguage());

        // A fresh screen starts again from the stored "de", so tapping Italian has to move the
        // selection.
        screen = open();
        screen.findViewById(R.id.ll_italian).performClick();
        assertOnlySelected(screen, 7);
        screen.findViewById(R.id.iv_next).performClick();

        assertEquals("it", prefs.getLanguage());
        assertTrue(prefs.isLanguageSelected());
        assertEquals("it", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipImageShowsOnlyForHelloword2() {
        // With no "helloword" value stored, the skip image stays hidden.
        View skip = open().findViewById(R.id.imgone);
        assertEquals(View.GONE, skip.getVisibility());

        // The value is written through PreferenceManager's default preferences rather than
        // PrefsStore.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("helloword", "2").commit();
        LanguageActivity screen = open();
        skip = screen.findViewById(R.id.imgone);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertFalse(screen.isFinishing());
        skip.performClick();
        assertTrue(screen.isFinishing());
    }
}
