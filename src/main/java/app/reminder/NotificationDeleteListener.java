package app.reminder;

/**
 * Removes the reminder whose delete control was tapped.
 */
public final class NotificationDeleteListener {
    public final NotificationFragment fragment;

    public NotificationDeleteListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    public final void onDelete(int position) {
        // The position is the row's adapter position at tap time, as NotificationAdapter reads it.
        fragment.removeNotification(position);
    }
}
