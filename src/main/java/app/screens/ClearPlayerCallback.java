package app.screens;

/**
 * a() and b() both drop the owner's player reference; c() keeps it.
 * (a: dismissed, b: failed to show, c: shown.)
 */
public final class ClearPlayerCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final PlayerHost host;

    public ClearPlayerCallback(PlayerHost host) {
        this.host = host;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.host.owner.player = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        this.host.owner.player = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        /*NOP*/
    }
}
