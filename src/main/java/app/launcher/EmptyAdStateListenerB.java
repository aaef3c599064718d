package app.launcher;

import v5.b_2;

/**
 * Does nothing. Its single callback is accepted and ignored.
 */
public final class EmptyAdStateListenerB implements b_2 {
    @Override
    public final void a() {
    }
}
