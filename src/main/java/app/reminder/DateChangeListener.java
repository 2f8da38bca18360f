package app.reminder;

import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stores the day picked in the dialog's calendar on the fragment as "yyyy-MM-dd".
 */
public final class DateChangeListener implements CalendarView.OnDateChangeListener {
    public final NotificationFragment fragment;

    public DateChangeListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // month is 0-based, as Calendar expects it.
        calendar.set(year, month, dayOfMonth);
        // Example: year 2030, month 2, day 5 gives "2030-03-05". The current time of day set by
        // getInstance is dropped by the pattern.
        fragment.selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
