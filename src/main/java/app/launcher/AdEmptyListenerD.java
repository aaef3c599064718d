package app.launcher;

import r5.o_2.a_2;

/**
 * Does nothing. Its single callback is accepted and ignored.
 */
public final class AdEmptyListenerD extends a_2 {
    @Override
    public final void a() {
    }
}
