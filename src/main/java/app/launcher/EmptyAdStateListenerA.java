package app.launcher;

import v5.b_2;

/**
 * Does nothing. Its single callback is accepted and ignored.
 */
public final class EmptyAdStateListenerA implements b_2 {
    @Override
    public final void a() {
    }
}
