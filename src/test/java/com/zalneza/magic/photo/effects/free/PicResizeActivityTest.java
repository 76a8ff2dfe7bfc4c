/*
 * Opens the resize screen on JPEG files written to the cache directory. It checks that the photo
 * is loaded, subsampled and turned, that a one-finger drag moves the image matrix, and that done
 * renders a square for EffectActivity. It also checks that cancel or a missing file finishes the
 * screen.
 */
package com.zalneza.magic.photo.effects.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PicResizeActivityTest {

	private static PicResizeActivity open(File photo) {
		return Robolectric.buildActivity(PicResizeActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo))).setup().get();
	}

	/**
	 * Every call writes photo.jpg again, replacing the file written earlier.
	 */
	private static File photo(int width, int height) throws Exception {
		return Photos.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), width, height);
	}

	@Test
	public void positionedPhotoIsRenderedAndHandedToEffects() throws Exception {
		PicResizeActivity resize = open(photo(300, 200));
		ZoomImageView zoom = (ZoomImageView) ((RelativeLayout) resize.findViewById(R.id.resize_View)).getChildAt(0);
		float[] start = new float[9];
		zoom.getImageMatrix().getValues(start);
		// Matrix values 2 and 5 are the x and y translation, so a drag from (50, 50) to (80, 70)
		// must add 30 and 20.
		long t = SystemClock.uptimeMillis();
		zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 70, 0));
		float[] moved = new float[9];
		zoom.getImageMatrix().getValues(moved);
		assertEquals(start[2] + 30, moved[2], 0.01f);
		assertEquals(start[5] + 20, moved[5], 0.01f);

		// done_ renders resultBitmap with the ZoomImageView's layout side as both its width and
		// its height.
		resize.findViewById(R.id.done_).performClick();
		int side = zoom.getLayoutParams().width;
		assertEquals(side, PicResizeActivity.resultBitmap.getWidth());
		assertEquals(side, PicResizeActivity.resultBitmap.getHeight());
		assertEquals(EffectActivity.class.getName(),
				shadowOf(resize).getNextStartedActivity().getComponent().getClassName());
		assertTrue(resize.isFinishing());

		PicResizeActivity cancelled = open(photo(300, 200));
		cancelled.findViewById(R.id.cancel).performClick();
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void largePhotoIsSubsampledAndTurnedByExif() throws Exception {
		File photo = photo(1200, 1800);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// EXIF orientation 6 asks for a quarter turn clockwise, which swaps the 400 by 600
		// subsampled size to 600 by 400.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();

		PicResizeActivity resize = open(photo);
		// 1.5 screen widths asked for: 1200 / 480 rounds to a sample size of 3, then a quarter turn.
		assertEquals(480, PicResizeActivity.screenWidth * 3 / 2);
		ZoomImageView zoom = (ZoomImageView) ((RelativeLayout) resize.findViewById(R.id.resize_View)).getChildAt(0);
		assertEquals(600, zoom.bitmap.getWidth());
		assertEquals(400, zoom.bitmap.getHeight());
		assertFalse(resize.isFinishing());
	}

	@Test
	public void missingPhotoToastsAndFinishes() {
		// A path with no file behind it makes the screen show a toast and finish.
		PicResizeActivity resize = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
		assertTrue(ShadowToast.showedToast("The file doesnot exist on phone. Please download it and then try"));
		assertTrue(resize.isFinishing());
	}
}
