package app.reminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Orders reminders by the moment they are due, earliest first, reading date and time in the
 * formats the add dialog stores.
 */
public final class NotificationComparator implements Comparator<NotificationFragment.NotificationItem> {
    /**
     * One parser per comparator. "hh" with "a" reads 12-hour times: "01:00 PM" is 13:00.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

    @Override
    public final int compare(NotificationFragment.NotificationItem first,
            NotificationFragment.NotificationItem second) {
        try {
            // Example: "2030-01-01 11:00 AM" sorts before "2030-01-01 01:00 PM", which sorts
            // before any time on 2030-01-02.
            return format.parse(first.date + " " + first.time)
                    .compareTo(format.parse(second.date + " " + second.time));
        } catch (ParseException e) {
            // compare cannot throw ParseException, so an unparsable stored entry aborts the whole
            // sort unchecked.
            throw new IllegalArgumentException(e);
        }
    }
}
