/*
 * Loads Google Mobile Ads. load() requests an interstitial that shows itself as soon as it
 * finishes loading, and loadBanner() fills the banner view found in an activity's layout.
 */
package com.pelteza;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalneza.magic.photo.effects.free.R;

public final class AdLoader {
private InterstitialAd interstitial;
private AdRequest adRequest;
private Context context;

public AdLoader(Context con) {
	context = con;
}

public final void load() {
	
	adRequest = new AdRequest.Builder()
	.build();
	
	// The stored context is cast to Activity, so the constructor must receive an Activity or this
	// throws ClassCastException.
	interstitial = new InterstitialAd((Activity) context);
	
	// Calling show inside onAdLoaded makes the ad appear once, right after it loads, with no
	// separate show call needed.
	interstitial.setAdListener(new AdListener() {
        public void onAdLoaded() {
            super.onAdLoaded();
            interstitial.show();
        }
        
    });
	
	interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID));
	
	interstitial.loadAd(adRequest);
	
}

public static void loadBanner(Activity act) {
	
	// The activity's current layout must contain a view with id adView; otherwise findViewById
	// returns null and loadAd fails.
	AdView adView = (AdView) act.findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder()
	.build();
	adView.loadAd(adRequest);
	
}

}
