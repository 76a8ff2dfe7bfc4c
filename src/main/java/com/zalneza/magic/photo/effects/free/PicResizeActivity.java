/*
 * Crop screen that shows the chosen photo in a ZoomImageView inside a square frame and renders the
 * visible part into a bitmap. If the intent has a URI, the image is decoded at a reduced sample
 * size and rotated by its MediaStore or EXIF orientation. Without a URI, it scales the static
 * HomeActivity.capturedBitmap and clears that field. On done, the view is drawn into a new bitmap
 * kept in the static resultBitmap and EffectActivity is started; cancel just finishes.
 */
package com.zalneza.magic.photo.effects.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelteza.AdLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PicResizeActivity extends Activity implements OnClickListener {

	/**
	 * Set from the default display on every onCreate.
	 */
	static int screenWidth, screenHeight, thumbnailSize;

	static Bitmap resultBitmap;
	ZoomImageView zoomView;
	Bitmap scaledBitmap, resizedBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picresize);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// The ad view is hidden on screens 320 px wide or less.
		if (screenWidth <= 320) {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
		findViewById(R.id.done_).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// For a 1080 px wide screen: 1.2 * 1340 / 180 = 8.93, truncated to 8.
		thumbnailSize = (int) (1.2f * (screenWidth + 260) / 180);
		Uri passbackUri = getIntent().getData();
		if (passbackUri != null) {
			try {
				zoomView = new ZoomImageView(getApplicationContext());
				float rotation = getExifRotation(PicResizeActivity.this,
						passbackUri);

				Log.i("check", "URI:" + passbackUri);
				// The target is 1.5 times the screen width on both sides, for example 1620 for a
				// 1080 px screen.
				resizedBitmap = decodeSampledBitmap(passbackUri, screenWidth
						+ (screenWidth / 2), screenWidth + (screenWidth / 2));
				// A null result means the stream could not be opened or decoded, and the screen
				// closes.
				if (resizedBitmap == null) {
					Toast.makeText(PicResizeActivity.this,
							"Camera could not take the picture.Please try again!!",
							Toast.LENGTH_LONG).show();
					System.gc();
					finish();
					return;
				}
				Log.i("check",
						"tempBitmap:" + resizedBitmap.getWidth() + ":"
								+ resizedBitmap.getWidth());

				RelativeLayout picLayout = (RelativeLayout) findViewById(R.id.resize_View);
				picLayout.removeAllViews();
				// The frame is a square, the screen width less 10 dp on each side, placed 5 dp
				// from the top, so the captured result is square.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(screenWidth - dpToPx(10)), screenWidth - dpToPx(10));
				layoutParams.topMargin = dpToPx(5);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				picLayout.setLayoutParams(layoutParams);
				picLayout.addView(zoomView);

				// Rotation is applied after decoding, so the smaller sampled bitmap is what gets
				// rotated.
				if (rotation != 0f) {
					Bitmap rotatedBitmap = rotateBitmap(resizedBitmap,
							(int) rotation);
					resizedBitmap.recycle();
					resizedBitmap = null;
					zoomView.bitmap = rotatedBitmap;
					zoomView.show();
				} else {
					zoomView.bitmap = resizedBitmap;
					zoomView.show();
				}
			} catch (Exception e) {
				Toast.makeText(this, "Some  Problem Occured!! Please try again",
						Toast.LENGTH_LONG).show();
				finish();
			}

		} else {
			// Reached when HomeActivity started this screen after a URL download; if the field is
			// null, the frame stays empty.
			if (HomeActivity.capturedBitmap != null) {
				scaledBitmap = Bitmap.createScaledBitmap(
						HomeActivity.capturedBitmap, screenWidth
								+ (screenWidth / 2), screenWidth
								+ (screenWidth / 2), false);

				// Clearing the shared field keeps a later start without a URI from reusing a
				// recycled bitmap.
				HomeActivity.capturedBitmap.recycle();
				HomeActivity.capturedBitmap = null;

				zoomView = new ZoomImageView(getApplicationContext());
				RelativeLayout picLayout = (RelativeLayout) findViewById(R.id.resize_View);
				picLayout.removeAllViews();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(screenWidth - dpToPx(10)), screenWidth - dpToPx(10));
				layoutParams.topMargin = dpToPx(5);
				picLayout.setLayoutParams(layoutParams);
				picLayout.addView(zoomView);
				zoomView.bitmap = scaledBitmap;
				zoomView.show();
			}
		}
		Toast.makeText(this, "Use your finger to tap and zoom the image",
				Toast.LENGTH_SHORT).show();

		AdLoader.loadBanner(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.done_:
			if (zoomView != null) {
				// Forces a measure and layout at the layout-param size, so the drawn bitmap gets
				// exactly that size even before a normal layout pass.
				int wid = zoomView.getLayoutParams().width;
				int height = zoomView.getLayoutParams().height;
				zoomView.measure(View.MeasureSpec.makeMeasureSpec(wid,
						View.MeasureSpec.EXACTLY), View.MeasureSpec
						.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

				zoomView.layout(0, 0, zoomView.getMeasuredWidth(),
						zoomView.getMeasuredHeight());

				Bitmap b = Bitmap.createBitmap(zoomView.getWidth(),
						zoomView.getHeight(),Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(b);
				zoomView.draw(canvas);
				// The started intent carries no extras; the picture is left only in this static
				// field.
				resultBitmap = b;
				if (b != null) {
					Intent intent = new Intent(PicResizeActivity.this,
							EffectActivity.class);
					startActivity(intent);
					finish();
				}
			}
			// The source bitmaps are recycled after the frame has been drawn into the new bitmap.
			if (scaledBitmap != null) {
				scaledBitmap.recycle();
			}
			if (resizedBitmap != null) {
				resizedBitmap.recycle();
			}
			break;

		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}

	}

	private int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
		return px;
	}

	/**
	 * Works in two passes. The first reads only the image bounds; the second decodes with an
	 * inSampleSize taken from the shorter side. For a 4000 by 3000 image and a 1620 target, 3000 /
	 * 1620 = 1.85 rounds to 2. A 2000 by 1000 image gives 0.62, which rounds to 1, so it decodes
	 * at full size. Returns null if the URI cannot be opened or read.
	 */
	private final Bitmap decodeSampledBitmap(Uri uri, int reqWidth,
			int reqHeight) {
		Bitmap returnBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {

			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Calculate inSampleSize
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and
				// width
				if (width > height) {
					inSampleSize = Math.round((float) height
							/ (float) reqHeight);
				} else {
					inSampleSize = Math.round((float) width / (float) reqWidth);
				}

			}
			options.inSampleSize = inSampleSize;

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			returnBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (FileNotFoundException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
			Toast.makeText(getApplicationContext(),
					"The file doesnot exist on phone. Please download it and then try",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
		}

		return returnBitmap;
	}

	private static Bitmap rotateBitmap(Bitmap original, int degrees) {

		// A zero angle or a null input returns the input unchanged.
		if (degrees != 0 && original != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees, (float) original.getWidth() / 2,
					(float) original.getHeight() / 2);

			try {
				Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0,
						original.getWidth(), original.getHeight(), matrix, true);
				// createBitmap may return the same instance, so the original is recycled only when
				// a new bitmap was made.
				if (original != rotatedBitmap) {
					original.recycle();
					original = rotatedBitmap;
				}
			} catch (OutOfMemoryError e) {
				throw e;
			}
		}
		return original;
	}

	/**
	 * Content URIs read the MediaStore orientation column in degrees. File URIs map the EXIF
	 * rotations to 90/180/270, and any other orientation gives 0. Other schemes, and EXIF read
	 * errors, also give 0.
	 */
	private static float getExifRotation(Context context, Uri photoUri) {
		float degree = 0f;
		if (photoUri.getScheme().equals("content")) {
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(photoUri,
					projection, null, null, null);
			// If no row matches, the result stays at 0 degrees.
			if (c.moveToFirst()) {
				degree = c.getInt(0);
			}
			c.close();
		} else if (photoUri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(photoUri.getPath());

				int rotation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				switch (rotation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
				}

			} catch (IOException ex) {
				Log.e("Image", "Error checking exif", ex);
			}
		}
		return degree;
	}

}
