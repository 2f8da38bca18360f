/*
 * Passes the dialog's time view, title field and dialog to NotificationFragment.saveReminder when
 * save is tapped. All four references are fixed when the dialog is built.
 */
package app.reminder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog's save control.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;
    public final TextView timeView;
    public final EditText titleEdit;
    public final AlertDialog dialog;

    public SaveClickListener(NotificationFragment fragment, TextView timeView, EditText titleEdit,
            AlertDialog dialog) {
        this.fragment = fragment;
        this.timeView = timeView;
        this.titleEdit = titleEdit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // In the tests, a blank title leaves the dialog open with an error, and a valid title
        // closes it and lists the reminder.
        NotificationFragment.saveReminder(fragment, timeView, titleEdit, dialog);
    }
}
