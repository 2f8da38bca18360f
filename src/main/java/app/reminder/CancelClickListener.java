package app.reminder;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's cancel control: closes it without saving.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    /** The second argument is not used. */
    public CancelClickListener(Dialog dialog, int i) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
