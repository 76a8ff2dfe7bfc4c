/*
 * Starts the app through its launcher intent and checks the home screen: help on the first run,
 * camera and gallery results that lead to PicResizeActivity, a photo loaded from a URL string, and
 * the share, more-apps and back actions. Results come in through the shadow's receiveResult or a
 * direct onActivityResult call. The download path is awaited by polling the main looper, because
 * it finishes on another thread. MediaScanner is registered under MediaStore.AUTHORITY to answer
 * the call that the camera intent needs.
 */
package com.zalneza.magic.photo.effects.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** The app as a user starts it: the manifest's launcher intent. */
	private static HomeActivity launch() throws Exception {
		// The manifest's launcher class is the one built, and the cast fails if that class is not
		// HomeActivity.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (HomeActivity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** The home screen once the first run's help screen has been asked for. */
	private static HomeActivity launchPastHelp() throws Exception {
		HomeActivity home = launch();
		// Takes the help intent off the queue, so tests read only the intents that their own
		// clicks start.
		shadowOf(home).getNextStartedActivity();
		return home;
	}

	@Test
	public void launcherOpensHelpOnFirstRunOnly() throws Exception {
		HomeActivity home = launch();
		assertTrue(home.findViewById(R.id.adView) instanceof AdView);
		Intent help = shadowOf(home).getNextStartedActivity();
		assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
		// Building HelpScreen sets the one-time preference, so the second launch below starts
		// nothing.
		Robolectric.buildActivity(HelpScreen.class, help).setup();

		assertNull(shadowOf(launch()).getNextStartedActivity());
	}

	@Test
	public void cameraPhotoOpensResizeScreen() throws Exception {
		// Storage is mounted and the provider is registered before the click, because the camera
		// intent carries an output file under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		HomeActivity home = launchPastHelp();
		ShadowActivity shadow = shadowOf(home);
		home.findViewById(R.id.camera_btn).performClick();

		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().endsWith("/Photo Space Effect/filter.jpg"));
		// The camera returns RESULT_OK with no data intent. The resize intent then carries
		// filterPath as a file Uri.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);

		Intent resize = shadow.getNextStartedActivity();
		assertEquals(PicResizeActivity.class.getName(), resize.getComponent().getClassName());
		// filterPath is fixed when the class loads, so under tests it names the first test's storage.
		assertEquals(Uri.fromFile(new File(HomeActivity.filterPath)), resize.getData());
		assertTrue(HomeActivity.filterPath.endsWith("/Photo Space Effect/filter.jpg"));
	}

	@Test
	public void galleryPhotoOpensResizeScreen() throws Exception {
		HomeActivity home = launchPastHelp();
		ShadowActivity shadow = shadowOf(home);
		home.findViewById(R.id.gallery).performClick();

		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		// The picked content Uri is passed unchanged as the resize screen's data.
		assertEquals(photo, shadow.getNextStartedActivity().getData());
	}

	@Test
	public void photoFromUrlIsDownloadedThenResized() throws Exception {
		File photo = Photos.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "web.jpg"), 40, 30);
		HomeActivity home = launchPastHelp();
		ShadowActivity shadow = shadowOf(home);

		// Request code 300 with a "bitmap" extra holding a file URI string starts the download.
		// The resize intent has no data, and capturedBitmap holds the photo instead, 40 px wide
		// like the JPEG written.
		home.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("bitmap", photo.toURI().toString()));
		Intent resize = awaitStarted(shadow);
		assertEquals(PicResizeActivity.class.getName(), resize.getComponent().getClassName());
		assertNull(resize.getData());
		assertEquals(40, HomeActivity.capturedBitmap.getWidth());
	}

	@Test
	public void urlWithoutPhotoToastsNoPhotoFound() throws Exception {
		// Reset so the static field holds no photo from another test.
		HomeActivity.capturedBitmap = null;
		HomeActivity home = launchPastHelp();

		String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").toURI().toString();
		home.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("bitmap", missing));
		// Polls up to 100 times, about five seconds, for the toast from the failed download.
		for (int i = 0; i < 100 && !"No Photo Found!!!".equals(ShadowToast.getTextOfLatestToast()); i++) {
			idleBriefly();
		}
		assertEquals("No Photo Found!!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void sharesAppOpensMoreAppsAndGoesBack() throws Exception {
		HomeActivity home = launchPastHelp();
		ShadowActivity shadow = shadowOf(home);

		home.findViewById(R.id.shareapp).performClick();
		// The chooser wraps a text/plain share whose text links this package's id.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));

		home.findViewById(R.id.moreapps).performClick();
		assertEquals("market", shadow.getNextStartedActivity().getData().getScheme());

		// Back on the home screen finishes at once, with no dialog to answer.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** The download runs on AsyncTask's own thread; its result comes back on the main looper. */
	private static Intent awaitStarted(ShadowActivity shadow) throws InterruptedException {
		// Up to 100 rounds of a 50 ms sleep followed by a looper idle, about five seconds, before
		// asserting that an intent was started.
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			idleBriefly();
			started = shadow.getNextStartedActivity();
		}
		assertNotNull(started);
		return started;
	}

	private static void idleBriefly() throws InterruptedException {
		// The sleep gives the background thread time to post its result before the looper runs it.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The device's media scanner, which Android asks for a content URI before a camera intent of an
	 * app targeting API 22 goes out; this one answers with the file URI that it was given.
	 */
	public static final class MediaScanner extends ContentProvider {
		/**
		 * Echoes the path given in arg back as a file Uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		/**
		 * Returns true so the provider counts as loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Only call does work; the remaining methods return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
