// Stand-in for Google's mobile ads SDK (com.google.android.gms.ads): the callback of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
