/*
 * Checks the share screen that follows saving. It shows the file from ShareActivity's static
 * field, or from its saved state when that field is empty, and it sends the file to share targets.
 * It refuses to send without a network, and on back it asks for a rating until one is stored.
 */
package com.zalneza.magic.photo.effects.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private static ShareActivity open() throws Exception {
		// A 60 by 60 JPEG is put in the static field before the screen is built, the way the
		// editor hands it over.
		ShareActivity.sharedFile = Photos.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg"), 60, 60);
		return Robolectric.buildActivity(ShareActivity.class).setup().get();
	}

	@Test
	public void savedPictureIsSentToTheChosenApp() throws Exception {
		ShareActivity share = open();
		assertEquals(60, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.final_img)).getDrawable()).getBitmap().getWidth());
		// The package manager is told that this package can take an image send intent, so the
		// first button's intent can name that package.
		ResolveInfo whatsapp = new ResolveInfo();
		whatsapp.activityInfo = new ActivityInfo();
		whatsapp.activityInfo.packageName = "com.whatsapp";
		whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
		shadowOf(share.getPackageManager()).addResolveInfoForIntent(send, whatsapp);
		ShadowActivity shadow = shadowOf(share);

		share.findViewById(R.id.whatsapp).performClick();
		Intent sent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.whatsapp", sent.getPackage());
		// The file goes as a file Uri in EXTRA_STREAM.
		assertEquals(Uri.fromFile(ShareActivity.sharedFile), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.facebook).performClick();
		assertNull(shadow.getNextStartedActivity().getPackage());
		share.findViewById(R.id.other).performClick();
		assertEquals("image/*", shadow.getNextStartedActivity().getType());
	}

	@Test
	public void screenRestoredAfterItsProcessDiedStillShowsThePicture() throws Exception {
		open();
		Bundle state = new Bundle();
		// State is saved from a second instance, and then the static field is cleared, so only the
		// Bundle can lead the restored screen to the picture.
		Robolectric.buildActivity(ShareActivity.class).setup().saveInstanceState(state);
		// A new process starts with the static field empty.
		ShareActivity.sharedFile = null;
		ShareActivity restored = Robolectric.buildActivity(ShareActivity.class).setup(state).get();
		assertEquals(60, ((BitmapDrawable) ((ImageView) restored.findViewById(R.id.final_img)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		ShareActivity share = open();
		ConnectivityManager connectivity = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the button shows a toast and starts nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		share.findViewById(R.id.instagram).performClick();
		assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void backAsksForARatingUntilRated() throws Exception {
		ShareActivity share = open();
		share.onBackPressed();
		// The negative button stores rated = 1 in the "add" preferences, opens the market details
		// link for this package and finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, share.getSharedPreferences("add", 0).getInt("rated", 0));
		assertEquals(Uri.parse("market://details?id=" + share.getPackageName()),
				shadowOf(share).getNextStartedActivity().getData());
		assertTrue(share.isFinishing());

		// reset clears the latest dialog, so the null after the second back shows that no dialog
		// appeared. The stored rating lets that screen finish at once.
		ShadowAlertDialog.reset();
		ShareActivity again = open();
		again.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(again.isFinishing());
	}
}
