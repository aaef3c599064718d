package app.screens;

import v5.AdEventListener;

/**
 * Handles every event by doing nothing.
 */
public final class NoOpCallback implements AdEventListener {
    @Override // v5.AdEventListener
    public final void onEvent() {
    }
}
