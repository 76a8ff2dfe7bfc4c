/*
 * Lets the user drag a TextView over an image by rewriting its RelativeLayout margins. setupDrag()
 * attaches the touch handling. A DOWN event records the start margins and the raw touch point, and
 * each MOVE offsets the margins by the finger's travel within the image bounds.
 */
package com.privenex;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DragListener {
	private final TextView view;
	private final ImageView parent; 
	int topBound;
	int downX = 0;
	int downY = 0;
	int startLeft = 0;
	int startTop = 0;
	int deltaX;
	int deltaY;
	
	public DragListener(TextView view, int topOffset, ImageView imageView) {
		this.view = view;
		topBound = topOffset;
		parent = imageView;
	}
	
	public final void setupDrag() {
		// One params object is built here and shared by every later touch event.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(view.getLayoutParams());
		
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public final boolean onTouch(View v, MotionEvent e) {
				
				handleTouch(e, v, params);
				// Returning true consumes the DOWN event, so MOVE events keep arriving.
				return true;
			}
		});
	}
	
	public final void handleTouch(MotionEvent e, View vv, RelativeLayout.LayoutParams params) {
		
		switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				params.topMargin = view.getTop();
				params.leftMargin = view.getLeft();
				startLeft = params.leftMargin;
				startTop = params.topMargin;
				vv.setLayoutParams(params);
				// Raw screen coordinates are used because they stay stable while the view itself
				// moves.
				downX = (int) e.getRawX(); 
				downY = (int) e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				
				int endX = (int) e.getRawX(); 
				int endY = (int) e.getRawY();
				deltaX = endX - downX;
				deltaY = endY - downY;
				
				// Each axis is checked on its own. For example, startLeft 50 with deltaX -60 gives
				// -10, so the horizontal move is dropped while the vertical move still applies.
				if (startLeft + deltaX > 0 && startLeft + deltaX
						+ vv.getWidth() < parent.getWidth()) {
					params.leftMargin = startLeft + deltaX;
					vv.setLayoutParams(params);
				}
				
				// The vertical limits are shifted by topBound: the top must stay below topBound,
				// and the bottom must stay above parent height plus topBound.
				if (startTop + deltaY + vv.getHeight() < parent.getHeight()
						+ topBound && startTop + deltaY > topBound) {
					params.topMargin = startTop + deltaY;
					vv.setLayoutParams(params);
				}
				
				break;
			}
	}
}
