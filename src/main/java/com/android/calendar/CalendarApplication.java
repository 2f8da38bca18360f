package com.android.calendar;

import android.app.Application;

/**
 * The application named in the manifest.
 */
public class CalendarApplication extends Application {
    /** Set once the language screen has been opened in this process. */
    public static boolean languageScreenOpened;
}
