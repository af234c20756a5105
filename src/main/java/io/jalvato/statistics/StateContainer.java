/*
 * Holds one static app lifecycle state shared by the statistics code, starting at APP_STARTED.
 * Each setter replaces the single value, so the states exclude each other: marking a deep-link
 * click after backgrounding makes isInBackground return false, and reset returns to APP_STARTED.
 */
package io.jalvato.statistics;

public class StateContainer {
    static State state = State.APP_STARTED;

    static void background(){
        state = State.BACKGROUND;
    }

    static boolean isInBackground(){
        return state == State.BACKGROUND;
    }

    static void foreground(){
        state = State.FRONT;
    }

    public static void deepLinkClicked() {
        state = State.DEEP_LINK_CLICKED;
    }

    public static boolean isDeepLinkClicked(){
        return state == State.DEEP_LINK_CLICKED;
    }

    static boolean isAppStarted() {
        return state == State.APP_STARTED;
    }

    public static void reset() {
        state = State.APP_STARTED;
    }

    static enum State {
        APP_STARTED, DEEP_LINK_CLICKED, BACKGROUND, FRONT
    }
}
