package app.screens;

/**
 * Overrides a() with an empty body, so invoking it does nothing.
 */
public final class AdCallbackStubA extends r5.o_2.a_2 {
    @Override public final void a() { /*NOP*/ }
}
