/*
 * When the dialog button is pressed, opens the system app-details settings screen for this app.
 * The package: URI is built from the activity's own package name. The activity given at
 * construction starts the screen, so it must still be alive when the button is tapped.
 */
package app.reminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solsatix.bankbalancecheck.PermisionActivity;

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final PermisionActivity activity;

    public OpenSettingsListener(PermisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
