// Replacement for the multitouch sticker library's view: it draws the shared stickers, a new one at
// its centre; one finger drags the topmost sticker under it, two fingers scale it, and a touch that
// hits no sticker is left to the views below.
package com.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.multitouch.a.c;

import java.util.ArrayList;

public class PhotoSortrView extends View {
	private ArrayList<c> stickers = new ArrayList<c>();
	private c moving;
	private float lastX, lastY, startSpan, startScale;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void a(Context context, ArrayList<c> list) {
		stickers = list;
		invalidate();
	}

	public final void a() {
		moving = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (c sticker : stickers) {
			if (!sticker.placed) {
				sticker.centerX = getWidth() / 2f;
				sticker.centerY = getHeight() / 2f;
				sticker.placed = true;
			}
			canvas.save();
			canvas.scale(sticker.scale, sticker.scale, sticker.centerX, sticker.centerY);
			canvas.drawBitmap(sticker.bitmap, sticker.centerX - sticker.bitmap.getWidth() / 2f,
					sticker.centerY - sticker.bitmap.getHeight() / 2f, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moving = null;
			for (int i = stickers.size() - 1; i >= 0 && moving == null; i--) {
				if (stickers.get(i).contains(event.getX(), event.getY())) {
					moving = stickers.get(i);
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			return moving != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (moving != null && event.getPointerCount() == 2) {
				startSpan = span(event);
				startScale = moving.scale;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (moving == null) {
				break;
			}
			if (event.getPointerCount() >= 2 && startSpan > 0) {
				moving.scale = startScale * span(event) / startSpan;
			} else {
				moving.centerX += event.getX() - lastX;
				moving.centerY += event.getY() - lastY;
			}
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int kept = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(kept);
			lastY = event.getY(kept);
			startSpan = 0;
			break;
		case MotionEvent.ACTION_UP:
			moving = null;
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
