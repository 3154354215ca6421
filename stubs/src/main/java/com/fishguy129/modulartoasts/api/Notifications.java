// Stand-in for Modular Toasts' notification factory (not the real library): hands out a toast builder.
package com.fishguy129.modulartoasts.api;

public final class Notifications {
    private Notifications() {}

    public static Notification.Builder customBuilder() {
        return new Notification.Builder();
    }
}
