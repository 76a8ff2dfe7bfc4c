package com.zalneza.magic.photo.effects.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Square view of the photo to position in PicResizeActivity: one finger moves it, two fingers zoom
 * it. Its side is the one resize_View gets, so done_ can measure it at its layout params.
 */
public final class ZoomImageView extends ImageView {
	public Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Matrix startMatrix = new Matrix();
	private float startX, startY, startSpan;

	public ZoomImageView(Context context) {
		super(context);
		int side = PicResizeActivity.screenWidth - (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setLayoutParams(new RelativeLayout.LayoutParams(side, side));
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows bitmap fitted into the square, centred.
	 */
	public final void show() {
		int side = getLayoutParams().width;
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, side, side), Matrix.ScaleToFit.CENTER);
		setImageBitmap(bitmap);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			begin(event, 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger comes or goes: the gesture starts again from the picture as it is now, with
			// a finger that stays down.
			begin(event, event.getActionIndex() == 0 ? 1 : 0);
			startSpan = event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ? span(event) : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(startMatrix);
			if (startSpan > 0 && event.getPointerCount() >= 2) {
				float scale = span(event) / startSpan;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
			} else {
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			}
			setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private void begin(MotionEvent event, int pointer) {
		startMatrix.set(matrix);
		startX = event.getX(pointer);
		startY = event.getY(pointer);
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
