// Stands in for Google Mobile Ads (not served): AdRequest.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }
}
