/*
 * Final screen that shows the saved image from the static sharedFile and sends it to other apps.
 * The file reference is written to the instance state and read back only when the static field is
 * empty. finalClick checks for an active connection, then builds an ACTION_SEND image intent. For
 * the named targets, it pins that intent to a matching installed package. Back press shows a
 * rating prompt until the user picks the rate button, which stores rated = 1 in the add
 * preferences.
 */
package com.zalneza.magic.photo.effects.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelteza.AdLoader;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.List;

public class ShareActivity extends Activity {
	static File sharedFile;
	Bitmap shownBitmap;
	int rating;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen may run in a new process, where the static field is empty again.
		if (sharedFile == null && savedInstanceState != null) {
			sharedFile = (File) savedInstanceState.getSerializable("sharedFile");
		}

		setContentView(R.layout.activity_share);
		ImageView share_img = (ImageView) findViewById(R.id.final_img);
		// decodeFile returns null if the file cannot be decoded, which leaves the ImageView empty.
		shownBitmap = BitmapFactory
				.decodeFile(sharedFile.toString());
		share_img.setImageBitmap(shownBitmap);

		AdLoader.loadBanner(this);
		StartAppAd.showAd(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("sharedFile", sharedFile);
	}

	@Override
	public void onBackPressed() {

		prefs = getSharedPreferences("add", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		rating = prefs.getInt("rated", 0);

		// Only the rate button writes rated = 1. No Thanks closes without saving, so the prompt
		// returns on the next back press.
		if (rating == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Hey, if you like the app, please rate us 5 stars on the play store. Thanks a lot");
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Photo Space Effect");
			// Back and outside taps cannot dismiss the dialog, so one of the two buttons must be
			// chosen.
			builder.setCancelable(false);
			builder.setNegativeButton("Rate 5 stars!",
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialog,
								final int which) {
							prefsEditor.putInt("rated", 1);
							// commit writes synchronously, before the store page opens.
							prefsEditor.commit();
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ getPackageName())));
							} catch (ActivityNotFoundException e) {
								Toast.makeText(ShareActivity.this, "No app store found!!",
										Toast.LENGTH_SHORT).show();
							}
							dialog.cancel();
							finish();
						}
					});
			builder.setPositiveButton("No Thanks!",
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								final int which) {
							dialog.cancel();
							finish();
						}
					});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			finish();
		}

	}

	public void finalClick(View v) {

		boolean connected = true;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; either case shows a toast
		// and shares nothing.
		if (networkInfo == null || !networkInfo.isConnected()) {
			Toast.makeText(this, "Please check your internet connection!",
					Toast.LENGTH_LONG).show();
			connected = false;
		}

		if (connected) {

			switch (v.getId()) {

			case R.id.facebook:

				if (sharedFile != null) {
					Uri uri = Uri.fromFile(sharedFile);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.setType("image/*");
					List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
							intent, 0);
					// Pins the intent to the last resolver whose package name contains the target
					// id; with no match, the intent stays open to any handler.
					for (int i = 0; i < resInfo.size(); i++) {
						ResolveInfo ri = resInfo.get(i);
						if (ri.activityInfo.packageName.toLowerCase().contains(
								"com.facebook.katana"))
							intent.setPackage(ri.activityInfo.packageName);
					}
					startActivity(intent);
				}

				break;
			case R.id.whatsapp:

				if (sharedFile != null) {
					Uri uri = Uri.fromFile(sharedFile);
					shareToWhatsApp(uri);
				}

				break;
			case R.id.instagram:
				if (sharedFile != null) {
					Uri uri = Uri.fromFile(sharedFile);

					shareToInstagram(uri);
				}
				break;
			case R.id.other:
				if (sharedFile != null) {
					Uri uri = Uri.fromFile(sharedFile);
					// Left unpinned, so any app that accepts an image share can handle it.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.setType("image/*");
					startActivity(intent);
				}

				break;
			}
		}
	}

	/**
	 * Same package pinning as the Facebook branch, aimed at WhatsApp.
	 */
	private void shareToWhatsApp(Uri imageuri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, imageuri);
		intent.setType("image/*");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			if (ri.activityInfo.packageName.toLowerCase().contains(
					"com.whatsapp"))
				intent.setPackage(ri.activityInfo.packageName);
		}
		startActivity(intent);
	}

	/**
	 * Same package pinning as the Facebook branch, aimed at Instagram.
	 */
	private void shareToInstagram(Uri imageuri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, imageuri);
		intent.setType("image/*");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		for (int i = 0; i < resInfo.size(); i++) {
			ResolveInfo ri = resInfo.get(i);
			if (ri.activityInfo.packageName.toLowerCase().contains(
					"com.instagram.android"))
				intent.setPackage(ri.activityInfo.packageName);
		}
		startActivity(intent);
	}

}
