package app.reminder;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Opens a time picker at the current time and writes the picked time into the text view as
 * "hh:mm a", the form saveReminder parses.
 */
public final class TimeClickListener implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener {
    public final NotificationFragment fragment;
    public final TextView textView;

    public TimeClickListener(NotificationFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        Calendar now = Calendar.getInstance();
        // is24HourView is false so the picker shows AM/PM, matching the "hh:mm a" text written on
        // set.
        new TimePickerDialog(fragment.requireContext(), this, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), false).show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute matter; the date part is today's and is dropped by the pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Example: 21:30 is written as "09:30 PM".
        textView.setText(new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
    }
}
