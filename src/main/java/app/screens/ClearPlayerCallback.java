/*
 * Full-screen content callback tied to a PlayerHost. Its clearing methods write null into the
 * interstitialAd field of the host's owner, and that field stays null until something assigns a
 * new ad.
 */
package app.screens;

/**
 * onAdDismissedFullScreenContent() and onAdFailedToShowFullScreenContent() both drop the owner's
 * interstitialAd reference; onAdShowedFullScreenContent() keeps it.
 */
public final class ClearPlayerCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    /**
     * host.owner is read on every callback, so the owner affected is whatever the host holds at
     * that moment.
     */
    public final PlayerHost host;

    public ClearPlayerCallback(PlayerHost host) {
        this.host = host;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.host.owner.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        this.host.owner.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        /*NOP*/
    }
}
