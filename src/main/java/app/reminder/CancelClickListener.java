package app.reminder;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's cancel control: closes it without saving.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing only closes the dialog; no reminder is stored and no alarm is set.
        dialog.dismiss();
    }
}
