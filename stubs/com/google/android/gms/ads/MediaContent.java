// Stands in for Google Mobile Ads (not served): MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();

    boolean hasVideoContent();
}
