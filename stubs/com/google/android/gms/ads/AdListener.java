// Stand-in for the ad network's listener (no ad services are reached from here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
