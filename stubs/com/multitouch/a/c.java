// Replacement for the multitouch sticker library's item type (name kept as the callers use it): a
// sticker on PhotoSortrView, with its bitmap, the point its centre sits on and its scale.
package com.multitouch.a;

import android.graphics.Bitmap;

public class c {
	public final Bitmap bitmap;
	public float centerX, centerY, scale = 1f;
	public boolean placed;

	protected c(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final boolean contains(float x, float y) {
		return Math.abs(x - centerX) <= bitmap.getWidth() * scale / 2
				&& Math.abs(y - centerY) <= bitmap.getHeight() * scale / 2;
	}
}
