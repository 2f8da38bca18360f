package app.reminder;

import android.view.View;

/**
 * The add button: opens the add-reminder dialog once exact alarms may be set.
 */
public final class AddClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;

    public AddClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // When exact alarm access is lacking, the check opens the system request screen instead of
        // the dialog.
        NotificationFragment.checkExactAlarmAndShow(fragment);
    }
}
