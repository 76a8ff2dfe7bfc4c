/*
 * Entry screen that gets a source photo and hands it to PicResizeActivity. A camera capture writes
 * to a fixed file on external storage, and the result is read back from filterPath. A gallery pick
 * passes on the returned content URI. A bitmapRequest result downloads a URL on a background task
 * into the static capturedBitmap; PicResizeActivity is then started with no data, so it reads that
 * field instead. onCreate also sets up the ad SDK, the help screen, a share-app chooser and a
 * store search link.
 */
package com.zalneza.magic.photo.effects.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelteza.AdLoader;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class HomeActivity extends Activity {
	ImageView cameraButton;
	ImageView facebookButton;
	ImageView galleryButton;
	private Uri photoUri;
	/**
	 * Request codes that route results in onActivityResult; each must stay distinct.
	 */
	private final int cameraRequest = 100, galleryRequest = 200,
			bitmapRequest = 300;
	Context context = this;
	/**
	 * Shared with PicResizeActivity, which scales it, recycles it and sets it back to null when it
	 * is started without a URI.
	 */
	static Bitmap capturedBitmap;
	/**
	 * Must name the same file that the camera branch of onClick builds, because the camera result
	 * is read from this path rather than from the returned intent.
	 */
	static final String filterPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Photo Space Effect/filter.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, getString(R.string.STARTAPP_ID), true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_home);
		cameraButton = (ImageView) findViewById(R.id.camera_btn);
		galleryButton = (ImageView) findViewById(R.id.gallery);
		facebookButton = (ImageView) findViewById(R.id.facebook);

		SharedPreferences sp = getSharedPreferences("one_time",
				Context.MODE_PRIVATE);
		// The help screen opens on every launch until this flag is true in the one_time
		// preferences.
		Boolean has = sp.getBoolean("icon_created", false);
		if (!has) {
			Intent itemintent = new Intent(this, HelpScreen.class);
			startActivity(itemintent);
		}

		findViewById(R.id.shareapp).setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String sharebody= "Hey there i am using this beautiful andoroid app "+getString(R.string.app_name)+"\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\nhttps://play.google.com/store/apps/details?id="+getPackageName();
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, sharebody);
				startActivity(Intent.createChooser(intent, "Share Via"));
			}
		});

		findViewById(R.id.moreapps).setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				Uri uri = Uri
						.parse("market://search?q=pub:Example Studio");
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(HomeActivity.this, "No app store found!!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		AdLoader.loadBanner(this);

	}

	@Override
	public void onBackPressed() {
		// The ad SDK gets the back press first, then the default handling runs.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Turns camera and gallery taps into a capture or pick request whose result comes back through
	 * onActivityResult; other ids do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_btn:
			try {

				Boolean isSDPresent = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				// If external storage is not mounted, the camera tap does nothing at all.
				if (isSDPresent) {
					File imagesFolder = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
									+ "/Photo Space Effect/");
					if (!imagesFolder.exists())
						imagesFolder.mkdirs();
					File out = new File(imagesFolder, "filter.jpg");
					// Removing the previous capture means the file read afterwards can only come
					// from this capture.
					if(out.exists()){
						out.delete();
					}
					photoUri = Uri.fromFile(out);
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes the full image to that file, and the
					// returned intent may carry no data.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(cameraIntent, cameraRequest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.gallery:
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(i, galleryRequest);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent(this, PicResizeActivity.class);
		// A cancelled or failed result starts nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case cameraRequest:
				intent.setData(Uri.fromFile(new File(filterPath)));
				startActivity(intent);
				break;
			case galleryRequest:
				photoUri = data.getData();
				intent.setData(photoUri);
				startActivity(intent);
				break;
			case bitmapRequest:
				try {
					// Expects a String extra named bitmap that holds a URL; a missing extra or a
					// malformed URL is caught and only logged.
					URL url = new URL((String) data.getExtras().get("bitmap"));
					BitmapDownloadTask bitmapDownloader = new BitmapDownloadTask(
							url);
					bitmapDownloader.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			
			}
		}
	}
	/**
	 * Shows a progress dialog and downloads on a worker thread into the static capturedBitmap.
	 * Then it either opens PicResizeActivity or reports that no photo was found.
	 */
	final class BitmapDownloadTask extends AsyncTask<Void, Void, Void> {
		URL url;
		ProgressDialog pd;

		BitmapDownloadTask(URL url) {
			this.url = url;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();

			pd = ProgressDialog.show(HomeActivity.this, "", "Please Wait...");
		}

		@Override
		protected final Void doInBackground(Void... voids) {
			downloadBitmap();
			return null;
		}

		private Bitmap downloadBitmap() {
			// Any failure is swallowed, which leaves capturedBitmap at its previous value (null
			// once PicResizeActivity has consumed it).
			try {
				InputStream in = url.openConnection().getInputStream();
				capturedBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
			}
			return capturedBitmap;
		}

		@Override
		protected final void onPostExecute(Void arg) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			if (capturedBitmap == null) {
				Toast.makeText(HomeActivity.this, "No Photo Found!!!",
						Toast.LENGTH_LONG).show();

			} else {
				// No data is set, so PicResizeActivity takes its branch that reads
				// HomeActivity.capturedBitmap.
				Intent intent = new Intent(HomeActivity.this,
						PicResizeActivity.class);
				startActivity(intent);

			}

		}

	}

}
