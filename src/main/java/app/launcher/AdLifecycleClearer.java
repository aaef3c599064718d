package app.launcher;

import v4.b_2;

/**
 * a and b drop the stored ad so it is not shown again. c leaves it in place.
 */
public final class AdLifecycleClearer extends b_2 {
    public final AdLoadHandler owner;

    public AdLifecycleClearer(AdLoadHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void a() {
        this.owner.activity.helper = null;
    }

    @Override
    public final void b() {
        this.owner.activity.helper = null;
    }

    @Override
    public final void c() {
    }
}
