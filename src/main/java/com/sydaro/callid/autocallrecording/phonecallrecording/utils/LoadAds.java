package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The full-screen ad and the rating dialog. One instance serves the app, working with the context
 * that last asked for it.
 */
public class LoadAds {
    private static final String FULL_SCREEN_AD_UNIT_ID = "YOUR_FULL_SCREEN_AD_UNIT_ID";
    private static LoadAds loadAds;
    private Context context;

    public static LoadAds getInstance(Context context) {
        if (loadAds == null) {
            loadAds = new LoadAds();
        }
        loadAds.context = context;
        return loadAds;
    }

    /**
     * Asks the ad network for a full-screen ad and shows it once it has loaded. The app has one
     * ad unit, whichever placement i names.
     */
    public void LoadFullScreenAdd(int i) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(FULL_SCREEN_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the user to rate the app. Rate opens the app's store page; Later only dismisses.
     */
    public void ratingDialog() {
        final Context activity = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate us");
        builder.setMessage("Enjoying the app? Please take a moment to rate it.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
