/*
 * Drives NotificationFragment inside a real MainActivity under Robolectric. Storage is seeded and
 * read directly as a Gson list under key_notifications in notifications_prefs. The tests cover
 * sorted display of stored reminders, the redirect to the exact-alarm settings screen, blank-title
 * validation, and a full save that schedules an RTC_WAKEUP alarm. When that alarm fires, it posts
 * a notification and drops the entry. The remaining tests cover alarms kept per reminder after a
 * delete, and deleting a row from both the list and storage.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.GoogleCalendar.MainActivity;
import com.google.gson.Gson;
import com.solsatix.bankbalancecheck.NotificationReceiver;
import com.solsatix.bankbalancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's reminder list, adding, deleting and a fired alarm. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the preferences the fragment loads its list from; mode 0 is MODE_PRIVATE.
     */
    final SharedPreferences stored = app.getSharedPreferences("notifications_prefs", 0);

    /**
     * setup and visible run MainActivity's onCreate, so the fragment it adds is attached and can
     * be found by its container id.
     */
    static NotificationFragment openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        return (NotificationFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
    }

    /**
     * commit writes synchronously, so the list is in place before openMain builds the activity.
     */
    void storeReminders(NotificationFragment.NotificationItem... items) {
        stored.edit().putString("key_notifications", new Gson().toJson(Arrays.asList(items)))
                .commit();
    }

    /**
     * Returns null when nothing has been stored, because getString then yields null and Gson
     * parses null to null.
     */
    List<NotificationFragment.NotificationItem> storedReminders() {
        return new Gson().fromJson(stored.getString("key_notifications", null),
                new NotificationListToken().getType());
    }

    /**
     * Idles the main looper first so that pending list changes are laid out, then reads only the
     * rows that are currently attached.
     */
    static List<String> shownTitles(NotificationFragment fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.recyclerView;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.notification_title))
                    .getText().toString());
        }
        return titles;
    }

    /**
     * Takes date before time for readability and hands them to the constructor as title, time,
     * date.
     */
    static NotificationFragment.NotificationItem item(String title, String date, String time) {
        return new NotificationFragment.NotificationItem(title, time, date);
    }

    /**
     * Grants exact-alarm access first; without it the add button opens the settings screen instead
     * of the dialog, as the next test shows.
     */
    AlertDialog openAddDialog(NotificationFragment fragment) {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        fragment.addButton.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void storedRemindersShowInDateTimeOrder() {
        storeReminders(item("late", "2030-01-02", "09:00 AM"),
                item("noon", "2030-01-01", "01:00 PM"),
                item("morning", "2030-01-01", "11:00 AM"));
        // The reminders are stored out of order: 11:00 AM comes before 01:00 PM on the same day,
        // and the next day's 09:00 AM comes last.
        assertEquals(Arrays.asList("morning", "noon", "late"), shownTitles(openMain()));
    }

    @Test
    public void addWithoutExactAlarmAccessOpensRequestScreen() {
        NotificationFragment fragment = openMain();
        // With access denied, the add button must start the request screen and show no dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        fragment.addButton.performClick();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saveWithBlankTitleShowsErrorAndCancelCloses() {
        NotificationFragment fragment = openMain();
        AlertDialog dialog = openAddDialog(fragment);
        EditText title = dialog.findViewById(R.id.reminder_title);
        // A title of only spaces counts as blank.
        title.setText("   ");
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter a title", title.getError().toString());
        assertTrue(fragment.notifications.isEmpty());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling saves nothing, so the key was never written.
        assertNull(stored.getString("key_notifications", null));
    }

    @Test
    public void saveListsStoresAndSetsExactAlarmThatFiresNotification() throws Exception {
        NotificationFragment fragment = openMain();
        AlertDialog dialog = openAddDialog(fragment);
        ((EditText) dialog.findViewById(R.id.reminder_title)).setText("Pay rent");
        // The calendar reports a tap on 5 March 2030; its month is 0-based.
        new DateChangeListener(fragment).onSelectedDayChange(
                (CalendarView) dialog.findViewById(R.id.reminderCalenderView), 2030, 2, 5);
        dialog.findViewById(R.id.tvSelectedTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 is given in 24-hour form, and TimeClickListener writes it back as "09:30 PM".
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.tvSave).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Pay rent"), shownTitles(fragment));
        NotificationFragment.NotificationItem saved = storedReminders().get(0);
        assertEquals("2030-03-05", saved.date);
        assertEquals("09:30 PM", saved.time);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is the picked date and time in the default time zone, parsed here in
        // 24-hour form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-03-05 21:30").getTime(),
                alarm.getTriggerAtMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the alarm runs NotificationReceiver, and idling lets its follow-up broadcast
        // reach the fragment, which then empties both the list and storage.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("all_notifications", posted.get(0).getChannelId());
        assertEquals("Pay rent", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shownTitles(fragment).isEmpty());
        assertTrue(storedReminders().isEmpty());
    }

    /**
     * Adds a reminder with only a title, so the date and time are whatever the dialog starts with.
     * It then lets a second of simulated time pass before the next one.
     */
    void addReminder(NotificationFragment fragment, String title) {
        AlertDialog dialog = openAddDialog(fragment);
        ((EditText) dialog.findViewById(R.id.reminder_title)).setText(title);
        dialog.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachReminderKeepsItsAlarmAndItsFiredAlarmDropsIt() {
        NotificationFragment fragment = openMain();
        addReminder(fragment, "first");
        addReminder(fragment, "second");
        addReminder(fragment, "third");
        // Deletes the top row before "fourth" is added.
        fragment.recyclerView.getChildAt(0).findViewById(R.id.notification_delete).performClick();
        addReminder(fragment, "fourth");

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // A deleted row's alarm stays scheduled, so all four alarms remain.
        assertEquals(4, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("second".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"))) {
                alarms.fireAlarm(alarm);
            }
        }
        // The alarm titled "second" still removes its own entry after an earlier row was deleted,
        // so the fired alarm is matched to its entry by id and not by row position.
        assertEquals(Arrays.asList("third", "fourth"), shownTitles(fragment));
    }

    @Test
    public void deleteRemovesReminderFromListAndStorage() {
        storeReminders(item("first", "2030-01-01", "08:00 AM"),
                item("second", "2030-01-02", "08:00 AM"));
        NotificationFragment fragment = openMain();
        // Lays out the rows before the top one is tapped.
        shownTitles(fragment);
        fragment.recyclerView.getChildAt(0).findViewById(R.id.notification_delete).performClick();

        assertEquals(Arrays.asList("second"), shownTitles(fragment));
        // A delete rewrites storage as well as the shown list.
        assertEquals(1, storedReminders().size());
        assertEquals("second", storedReminders().get(0).title);
    }
}
