/*
 * Gallery that handles a tap-up as usual, then passes the same event to onDown and returns the
 * tap-up result.
 */
package com.zalneza.magic.photo.effects.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		boolean handled = super.onSingleTapUp(e);
		onDown(e);
		return handled;

	}

}
