package app.reminder;

import android.view.WindowInsetsController;

/**
 * The API 30+ form of the legacy system bar flags: the given bar types (WindowInsets.Type) are
 * hidden and come back for a while on a swipe, as IMMERSIVE_STICKY did.
 */
public final class WindowInsetsHelper {
    /**
     * WindowInsetsController exists only from API 30, so callers must check the level before
     * calling.
     */
    public static void apply(WindowInsetsController controller, int types) {
        controller.hide(types);
        controller.setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** As apply, with dark status bar icons, as LIGHT_STATUS_BAR did. */
    public static void setAppearance(WindowInsetsController controller, int types) {
        apply(controller, types);
        // The mask names the flag to change and the value sets it; a value of 0 would clear it.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
