/*
 * Drives the editing screen under Robolectric, starting from a known two-tone photo. It checks
 * what each tool does to the shown picture, the frame image, the sticker layer and the caption,
 * and that done and back save or leave the screen. Each test starts from openWithPhoto, which puts
 * the photo in PicResizeActivity's static field and then builds the activity. The helpers tap
 * gallery items, search view trees, drag views and render them to bitmaps so single pixels can be
 * asserted.
 */
package com.zalneza.magic.photo.effects.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.multitouch.photosortr.PhotoSortrView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {
	private EffectActivity effects;

	@Before
	public void openWithPhoto() {
		// The positioned photo from PicResizeActivity: dark on the left half, light on the right.
		int[] pixels = new int[100 * 100];
		for (int i = 0; i < pixels.length; i++) {
			// The column is i % 100, so columns 0 to 49 are 0xFF404040 and columns 50 to 99 are
			// 0xFFC8C8C8. The x values 30 and 70 used later fall on either side.
			pixels[i] = i % 100 < 50 ? 0xFF404040 : 0xFFC8C8C8;
		}
		PicResizeActivity.resultBitmap = Bitmap.createBitmap(pixels, 100, 100, Bitmap.Config.ARGB_8888);
		// overlays is static, so it is emptied here; otherwise stickers from one test would reach
		// the next test's count.
		EffectActivity.overlays.clear();
		effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
	}

	/**
	 * Runs everything queued on the main looper, such as the posted clicks of dialog buttons and
	 * layout passes that follow a touch.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return effects.findViewById(id);
	}

	/**
	 * Reads the bitmap now on user_img, so tests can compare instances with assertSame or read
	 * pixels from it.
	 */
	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) view(R.id.user_img)).getDrawable()).getBitmap();
	}

	/**
	 * Fires the item click as a tap would: a row built by the adapter, with the position also used
	 * as the id. performItemClick calls the listener even when the gallery is not on screen.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Depth-first search that returns the first view of the given type, root included, or null. It
	 * reaches the SeekBar inside a dialog's decor view.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void effectThumbsBlendOntoThePhoto() {
		Bitmap base = shown();
		view(R.id.effect).performClick();
		assertTrue(view(R.id.shutter).isShown());
		AdapterView<?> thumbs = (AdapterView<?>) view(R.id.filter_gallary);

		// Position 1 shows sourceBitmap itself, the same instance, and position 2 changes the dark
		// half at x 30. Position 0 brings back the very bitmap that was shown before any effect.
		tap(thumbs, 1);
		Bitmap first = shown();
		assertSame(EffectActivity.sourceBitmap, first);
		tap(thumbs, 2);
		assertNotEquals(first.getPixel(30, 50), shown().getPixel(30, 50));
		tap(thumbs, 0);
		assertSame(base, shown());
	}

	@Test
	public void overlayBlendFollowsTheBaseBrightnessAndKeepsClearPixels() {
		// Position 15 is tapped without opening the effect panel first.
		tap((AdapterView<?>) view(R.id.filter_gallary), 15);
		Bitmap blended = shown();
		// effect_15 is grey 200: dark base 64 gives 2*200*64/255 = 100, light base 200 gives 232.
		assertEquals(0xFF646464, blended.getPixel(30, 50));
		assertEquals(0xFFE8E8E8, blended.getPixel(70, 50));
		// The effect's corner is clear, so the photo stays as it was there.
		assertEquals(0xFF404040, blended.getPixel(0, 0));
	}

	@Test
	public void frameThumbPutsTheFrameOnAndFirstTakesItOff() {
		// Position 2 sets frame_2 from its resource id. Position 0 clears the drawable instead of
		// showing no_effect, as FrameClickListener does.
		view(R.id.frame).performClick();
		assertTrue(view(R.id.shutter_frame).isShown());
		ImageView frame = (ImageView) view(R.id.frame_img);

		tap((AdapterView<?>) view(R.id.frame_gallery), 2);
		assertEquals(R.drawable.frame_2, shadowOf(frame.getDrawable()).getCreatedFromResId());
		tap((AdapterView<?>) view(R.id.frame_gallery), 0);
		assertNull(frame.getDrawable());
	}

	@Test
	public void tappedStickersAreDrawnAndDragged() {
		view(R.id.sticker).performClick();
		assertTrue(view(R.id.stickerLayout).isShown());
		// Position 1 adds sticker_2 and then position 0 adds sticker_1; each tap adds one overlay,
		// which gives two.
		tap((AdapterView<?>) view(R.id.sticker_gallary), 1);
		tap((AdapterView<?>) view(R.id.sticker_gallary), 0);
		assertEquals(2, EffectActivity.overlays.size());

		PhotoSortrView layer = (PhotoSortrView) view(R.id.photoSorter);
		int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
		assertEquals(0xFFFACC15, drawn(layer).getPixel(x, y));
		// A press at the centre moved 80 px left shifts what lay under the finger. Afterwards
		// 0xFFFACC15 is found at x - 80, and a different pixel shows at the centre.
		long t = SystemClock.uptimeMillis();
		assertTrue(layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 80, y, 0));
		assertTrue(effects.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		Bitmap after = drawn(layer);
		assertEquals(0xFF22C55E, after.getPixel(x, y));
		assertEquals(0xFFFACC15, after.getPixel(x - 80, y));
		// The layer returns false for a new press near its corner.
		assertFalse(layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_DOWN, 2, 2, 0)));
	}

	/**
	 * The view must already be laid out, because createBitmap throws when the width or height is
	 * zero.
	 */
	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void typedCaptionIsCommittedAndDragged() {
		// The text tool makes user_layout INVISIBLE, not GONE, while text_layout is open.
		view(R.id.text).performClick();
		assertTrue(view(R.id.text_layout).isShown());
		assertEquals(View.INVISIBLE, view(R.id.user_layout).getVisibility());
		// Edit closes the open text layer and brings the picture back, then opens the layer again.
		view(R.id.edit).performClick();
		assertFalse(view(R.id.text_layout).isShown());
		assertEquals(View.VISIBLE, view(R.id.user_layout).getVisibility());
		view(R.id.edit).performClick();
		assertTrue(view(R.id.text_layout).isShown());
		((EditText) view(R.id.edit_text)).setText("Hello space");
		// After text_ok the caption shows the typed text. A drag of (30, 40) then sets the margins
		// to exactly those values, so they start from 0.
		view(R.id.text_ok).performClick();

		TextView caption = (TextView) view(R.id.text_view);
		assertEquals("Hello space", caption.getText().toString());
		assertTrue(caption.isShown());
		drag(caption, 30, 40);
		assertEquals(30, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).leftMargin);
		assertEquals(40, ((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin);
	}

	@Test
	public void captionDragStaysInsideThePhoto() {
		// The caption is made visible and a layout pass is run, so user_img has a real width to
		// bound the drags.
		TextView caption = (TextView) view(R.id.text_view);
		caption.setText("Edge");
		caption.setVisibility(View.VISIBLE);
		effects.findViewById(R.id.user_layout).requestLayout();
		idle();
		int width = view(R.id.user_img).getWidth();

		// From margins (20, 20), a move right by the whole photo width is refused on x while y
		// still reaches 30. A move of (-21, -31) would give (-1, -1), and both axes are refused.
		drag(caption, 20, 20);
		drag(caption, width, 10);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) caption.getLayoutParams();
		assertEquals(20, params.leftMargin);
		assertEquals(30, params.topMargin);
		drag(caption, -21, -31);
		assertEquals(20, params.leftMargin);
		assertEquals(30, params.topMargin);
	}

	/** One finger on the caption, moved by dx, dy, with layout between drags as on screen. */
	private static void drag(TextView caption, int dx, int dy) {
		// Down, move and up share one downTime. Their coordinates are relative to the caption, so
		// only the difference between them matters.
		long t = SystemClock.uptimeMillis();
		caption.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		caption.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		caption.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		idle();
	}

	@Test
	public void captionTakesTheChosenFontAndColour() {
		TextView caption = (TextView) view(R.id.text_view);
		// The font dialog lists 22 entries. Every row is built once, so a row that cannot be made
		// fails the test here.
		view(R.id.font).performClick();
		ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view);
		assertEquals(22, fonts.getCount());
		for (int i = 0; i < fonts.getCount(); i++) {
			fonts.getAdapter().getView(i, null, fonts);
		}
		// Position 21 must leave the caption with a typeface object other than the one position 3
		// gave.
		tap(fonts, 3);
		Typeface calphi = caption.getTypeface();
		view(R.id.font).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view), 21);
		assertNotSame(calphi, caption.getTypeface());

		// With the picker's first SeekBar at 120, the positive button sets the caption to
		// 0xFF00FF00. The click is delivered through the looper, which is why idle runs next.
		view(R.id.color).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		find(picker.getWindow().getDecorView(), SeekBar.class).setProgress(120);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0xFF00FF00, caption.getCurrentTextColor());
		// The negative button drops the new position 240, so the colour stays as it was.
		view(R.id.color).performClick();
		picker = ShadowAlertDialog.getLatestAlertDialog();
		find(picker.getWindow().getDecorView(), SeekBar.class).setProgress(240);
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0xFF00FF00, caption.getCurrentTextColor());
	}

	@Test
	public void sizeBarStaysBetween20And55Sp() {
		TextView caption = (TextView) view(R.id.text_view);
		// getTextSize is in pixels, and dividing by scaledDensity gives sp.
		float sp = effects.getResources().getDisplayMetrics().scaledDensity;
		view(R.id.size).performClick();
		SeekBar bar = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), SeekBar.class);
		// The bar opens at 10. Progress 0 gives 20 sp and progress 99 gives 55 sp.
		assertEquals(10, bar.getProgress());
		bar.setProgress(0);
		assertEquals(20f, caption.getTextSize() / sp, 0.01f);
		bar.setProgress(99);
		assertEquals(55f, caption.getTextSize() / sp, 0.01f);
		Dialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
		sizeDialog.dismiss();
		// Reopened, the bar reads 35, which is the 55 sp just set less the 20 sp floor.
		view(R.id.size).performClick();
		assertEquals(35, find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), SeekBar.class).getProgress());
	}

	@Test
	public void doneSavesTheLayoutAndOpensSharing() {
		// With storage mounted, done writes a non-empty .jpg into Photo Space Effect under
		// external storage and toasts that folder. It puts the file in ShareActivity's static
		// field, starts that screen and finishes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view(R.id.done).performClick();

		File saved = ShareActivity.sharedFile;
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Space Effect"), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".jpg"));
		assertTrue(saved.length() > 0);
		assertEquals("saved to:" + saved.getParent(), ShadowToast.getTextOfLatestToast());
		assertEquals(ShareActivity.class.getName(), shadowOf(effects).getNextStartedActivity().getComponent().getClassName());
		assertTrue(effects.isFinishing());
	}

	@Test
	public void doneThatCannotSaveToastsAndStaysOnTheEditor() throws Exception {
		// With storage removed, done stops before any write and starts no screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		view(R.id.done).performClick();
		assertEquals("You Dont have SD card!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(effects).getNextStartedActivity());

		// A file stands where the app's folder goes, so the picture can't be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Space Effect").createNewFile());
		view(R.id.done).performClick();
		assertEquals("Could not save the picture!! Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(effects).getNextStartedActivity());
		// The editor stays open after a failed write.
		assertFalse(effects.isFinishing());
	}

	@Test
	public void backAsksFirstAndYesClearsTheStickers() {
		// The sticker is added directly, so it is the only overlay. The negative button keeps both
		// the editor and the sticker, and the positive button finishes and empties the static
		// list.
		effects.addSticker(R.drawable.sticker_3);
		effects.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(effects.isFinishing());
		assertEquals(1, EffectActivity.overlays.size());

		effects.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(effects.isFinishing());
		assertTrue(EffectActivity.overlays.isEmpty());
	}
}
