package app.screens;

/**
 * a() and b() both drop the owner's player reference; c() keeps it.
 */
public final class ClearPlayerCallback extends v4.b_2 {
    public final PlayerHost host;

    public ClearPlayerCallback(PlayerHost host) {
        this.host = host;
    }

    @Override
    public final void a() {
        this.host.owner.player = null;
    }

    @Override
    public final void b() {
        this.host.owner.player = null;
    }

    @Override
    public final void c() {
        /*NOP*/
    }
}
