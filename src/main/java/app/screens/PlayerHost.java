package app.screens;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The load side of a full-screen ad: owner is the screen keeping the loaded ad in interstitialAd until
 * ClearPlayerCallback drops it.
 */
public final class PlayerHost {
    public final Owner owner;

    public PlayerHost(Owner owner) {
        this.owner = owner;
    }

    /** A screen holding the full-screen ad it is about to play. */
    public static class Owner {
        public InterstitialAd interstitialAd;
    }
}
