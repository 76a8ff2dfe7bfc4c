// Stand-in for StartApp's ads SDK (com.startapp.android.publish): nothing to set up.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
