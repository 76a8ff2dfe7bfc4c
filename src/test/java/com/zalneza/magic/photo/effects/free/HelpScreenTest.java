/*
 * Checks the first-run help screen. Opening it sets the one_time flag, and horizontal swipes on
 * its paged scroller turn pages until the third forward swipe finishes the activity.
 */
package com.zalneza.magic.photo.effects.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

	@Test
	public void swipingPastTheThirdPageFinishesHelp() {
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		assertTrue(help.getSharedPreferences("one_time", Context.MODE_PRIVATE).getBoolean("icon_created", false));
		PagedScrollView pager = (PagedScrollView) ((LinearLayout) help.findViewById(R.id.layer)).getChildAt(0);
		// The pager's first child holds the pages side by side, four of them.
		assertEquals(4, ((LinearLayout) pager.getChildAt(0)).getChildCount());

		swipe(pager, 300, 100);
		swipe(pager, 300, 100);
		assertFalse(help.isFinishing());
		swipe(pager, 300, 100);
		assertTrue(help.isFinishing());
	}

	@Test
	public void pagingNeedsMoreThanATenthOfAPageAndStopsAtTheFirst() {
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		PagedScrollView pager = (PagedScrollView) ((LinearLayout) help.findViewById(R.id.layer)).getChildAt(0);
		// A tenth of the display width is the distance a swipe must exceed to turn a page.
		int tenth = help.getWindowManager().getDefaultDisplay().getWidth() / 10;

		// Three swipes of exactly a tenth turn nothing. Two backward swipes of tenth + 1 on the
		// first page stay there: had either moved back, three forward swipes would not reach the
		// finish, yet the third one does.
		for (int i = 0; i < 3; i++) {
			swipe(pager, 200, 200 - tenth);
		}
		swipe(pager, 100, 100 + tenth + 1);
		swipe(pager, 100, 100 + tenth + 1);
		swipe(pager, 200, 200 - tenth - 1);
		swipe(pager, 200, 200 - tenth - 1);
		assertFalse(help.isFinishing());
		swipe(pager, 200, 200 - tenth - 1);
		assertTrue(help.isFinishing());
	}

	/** A finger from x to toX; the pager takes the swipe's start from its first move. */
	private static void swipe(PagedScrollView pager, int x, int toX) {
		// All events share downTime t. The first move stays at x because the start is read from
		// it, and the second move carries the whole distance.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, toX, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, toX, 50, 0));
	}
}
