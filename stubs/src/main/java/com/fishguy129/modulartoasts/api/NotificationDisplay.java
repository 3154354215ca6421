// Stand-in for Modular Toasts' placement settings (not the real library): where on screen a toast shows.
package com.fishguy129.modulartoasts.api;

public record NotificationDisplay(Anchor anchor, int margin, int offset, boolean stack) {
    public enum Anchor {
        TOP_CENTER
    }
}
