// Stand-in for StartApp's ads SDK (com.startapp.android.publish): shows no splash and no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class StartAppAd {

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public static void onBackPressed(Activity activity) {
	}

	public static void showAd(Context context) {
	}
}
