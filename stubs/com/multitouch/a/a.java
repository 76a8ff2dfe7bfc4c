// Replacement for the multitouch sticker library's bitmap sticker (name kept as the callers use it).
package com.multitouch.a;

import android.graphics.Bitmap;

public class a extends c {

	public a(Bitmap bitmap) {
		super(bitmap);
	}
}
