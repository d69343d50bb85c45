// Stand-in for Play in-app updates: update availability states.
package com.google.android.play.core.install.model;

public class UpdateAvailability {
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
