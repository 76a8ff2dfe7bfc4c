/*
 * Horizontal scroller that snaps to one of four fixed-width pages and reports when the last one is
 * reached. Every touch goes to the GestureDetector first. When the detector does not consume an
 * event, onTouch records the x of the first MOVE. On UP it steps currentPage by one if the finger
 * travelled more than a tenth of pageWidth, then smooth-scrolls to currentPage times pageWidth.
 * firstMove and downX carry state between events and reset on each UP; build the view with the
 * public constructor, which installs the detector and the touch listener.
 */
package com.zalneza.magic.photo.effects.free;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public final class PagedScrollView extends HorizontalScrollView implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private int scrollOffset = 0, pageCount = 0;
	private int currentPage = 0;
	private float downX = 0.0f;
	private boolean firstMove = true;
	private int pageWidth = 0;
	private float lastRawX;
	private boolean flingDisabled = true;
	private GestureDetector gestureDetector;
	/**
	 * Called on every UP that leaves the view on the last page, not only the first time.
	 */
	private PageListener pageListener = null;

	private PagedScrollView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	public final void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	public interface PageListener {
		void onLastPageReached();
	}

	public PagedScrollView(Context context, int pageWidth) {
		this(context);
		pageCount = 4;
		this.pageWidth = pageWidth;
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// DOWN and MOVE return false here, so HorizontalScrollView still scrolls with the finger.
		// Consuming UP replaces its release fling with the page snap.
		boolean handled = false;
		if (gestureDetector.onTouchEvent(event)) {
			handled = true;
		} else {
			int x = (int) event.getRawX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (firstMove) {
					downX = x;
					firstMove = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// An UP with no MOVE since the last UP is a tap, which starts where it ends.
				if (firstMove) {
					downX = x;
				}
				firstMove = true;
				lastRawX = x;
				// Uses integer division. A pageWidth of 720 gives 72, so a drag from x 500 to 400
				// (100 px left) moves one page forward, while a 60 px drag moves nothing and snaps
				// back.
				float threshold = pageWidth / 10;
				if (downX - lastRawX > threshold) {
					// Keeps the page index within 0 to pageCount - 1.
					if (currentPage < pageCount - 1) {
						currentPage++;
					}
				} else if (lastRawX - downX > threshold) {
					if (currentPage > 0) {
						currentPage--;
					}

				}
				System.out.println("horizontal : " + currentPage);

				scrollOffset = currentPage * pageWidth;
				smoothScrollTo(scrollOffset, 0);

				if (currentPage == pageCount - 1) {
					if (pageListener != null) {
						pageListener.onLastPageReached();
					}

				}

				handled = true;
				break;
			}
		}

		return handled;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		boolean handled = false;
		// Acts only when flingDisabled is false. A fling needs more than 480 px of horizontal
		// travel and a speed above 200 px/s, and returning true makes onTouch skip its own UP
		// paging.
		if (!flingDisabled && e1 != null && e2 != null) {

			if (e1.getX() - e2.getX() > 480 && Math.abs(velocityX) > 200) {

				if (currentPage < pageCount - 1) {
					currentPage++;
				}
				handled = true;
			} else if (e2.getX() - e1.getX() > 480 && Math.abs(velocityX) > 200) {
				if (currentPage > 0) {
					currentPage--;
				}
				handled = true;

			}
			scrollOffset = currentPage * pageWidth;
			smoothScrollTo(0, scrollOffset);
		}
		return handled;

	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {

	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

}
