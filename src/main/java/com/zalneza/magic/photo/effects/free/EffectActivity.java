/*
 * Runs the photo editing screen. The picture from PicResizeActivity is shown, and sliding
 * galleries apply blend effects, frames and stickers to it, while a text label gets its words,
 * font, size and colour from a second toolbar. onClick handles the buttons of both toolbars; each
 * tab case lights its own button, hides the other panels and toggles its own. Stickers gather in
 * the static overlays list, which is passed to photoSorterView when a sticker is added and on
 * every resume and pause. The done button turns user_layout into a JPEG on external storage, puts
 * that file in ShareActivity.sharedFile and opens ShareActivity.
 */
package com.zalneza.magic.photo.effects.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.multitouch.a.a;
import com.multitouch.a.c;
import com.multitouch.photosortr.PhotoSortrView;
import com.zenvinix.EffectThumbAdapter;
import com.zenvinix.FontAdapter;
import com.zenvinix.FrameAdapter;
import com.zenvinix.StickerAdapter;
import com.privenex.BlendEffectClickListener;
import com.privenex.DragListener;
import com.privenex.FrameClickListener;
import com.privenex.StickerClickListener;
import com.privenex.TextColorListener;
import com.pelteza.AdLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EffectActivity extends Activity {

	/**
	 * Shows sourceBitmap centred without scaling, and is also passed to the blend effect listener
	 * and to DragListener.
	 */
	ImageView userImageView;
	private PhotoSortrView photoSorterView;
	/**
	 * Static, so other classes can reach it by class name. onCreate sets it from
	 * PicResizeActivity.resultBitmap, and the done button replaces it with the user_layout
	 * snapshot.
	 */
	public static Bitmap sourceBitmap;
	/**
	 * Text size in sp, kept between size dialogs. The seek bar maps it as textSize = 20 +
	 * progress, so the starting 30 equals progress 10.
	 */
	int textSize = 30;

	/**
	 * Static list of the stickers placed so far. It outlives this activity instance, and only the
	 * Yes button of the exit dialog empties it.
	 */
	public static ArrayList<c> overlays = new ArrayList<c>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effects);

		// PicResizeActivity must have set resultBitmap before this activity starts, or the picture
		// view and blend listener get whatever value the field holds.
		sourceBitmap = PicResizeActivity.resultBitmap;

		userImageView =(ImageView) findViewById(R.id.user_img);
		userImageView.setImageBitmap(sourceBitmap);
		userImageView.setScaleType(ImageView.ScaleType.CENTER);

		photoSorterView = (PhotoSortrView) findViewById(R.id.photoSorter);
		//add filter gallery
		MyGallery filterGallery = (MyGallery)findViewById(R.id.filter_gallary);
		EffectThumbAdapter filterAdapter = new EffectThumbAdapter(this);
		filterGallery.setAdapter(filterAdapter);
		// The listener is built with the bitmap reference as it is now. Assigning a new bitmap to
		// sourceBitmap later does not change what the listener holds.
		filterGallery.setOnItemClickListener(new BlendEffectClickListener(sourceBitmap, getResources(), userImageView));

		//gallery margin		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.MarginLayoutParams filter_frame = (ViewGroup.MarginLayoutParams) filterGallery.getLayoutParams();  
		// A negative left margin shifts the gallery to the left. On a screen 720 px wide,
		// -((720/2) + (720/6)) = -(360 + 120) = -480 px. The frame and sticker galleries use the
		// same formula.
		filter_frame.setMargins(-((dm.widthPixels/2) + (screenWidth/6)), filter_frame.topMargin, filter_frame.rightMargin, filter_frame.bottomMargin);

		MyGallery frameGallery = (MyGallery)findViewById(R.id.frame_gallery);
		FrameAdapter frameAdapter = new FrameAdapter(this);
		frameGallery.setAdapter(frameAdapter);
		// Frame choices go to the separate frame_img view, not into the picture bitmap.
		frameGallery.setOnItemClickListener(new FrameClickListener((ImageView)findViewById(R.id.frame_img)));

		ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) frameGallery.getLayoutParams();  
		frame.setMargins(-((dm.widthPixels/2) + (screenWidth/6)), frame.topMargin, frame.rightMargin, frame.bottomMargin);

		//add sticker gallery
		MyGallery stickerGallery = (MyGallery)findViewById(R.id.sticker_gallary);
		StickerAdapter stickerAdapter = new StickerAdapter(this);
		stickerGallery.setAdapter(stickerAdapter);
		stickerGallery.setOnItemClickListener(new StickerClickListener(this));

		ViewGroup.MarginLayoutParams sticker = (ViewGroup.MarginLayoutParams) stickerGallery.getLayoutParams();  
		sticker.setMargins(-((dm.widthPixels/2) + (screenWidth/6)), sticker.topMargin, frame.rightMargin, frame.bottomMargin);

		TextView tv = (TextView)findViewById(R.id.text_view);
		tv.setTextSize(textSize);		
		tv.setTextColor(Color.WHITE);

		// Draws a faint black shadow with alpha 100 of 255, offset 3 px right and 3 px down,
		// behind the white text.
		tv.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));

		RelativeLayout header = (RelativeLayout)findViewById(R.id.header);
		DragListener dragger = new DragListener(tv, header.getHeight(), userImageView);
		dragger.setupDrag();

		AdLoader adloader = new AdLoader(this);
		adloader.load();
	}

	//event for buttons
	public void onClick(View view){

		// Every panel and button is looked up again on each click, so nothing is cached between
		// calls.
		RelativeLayout shutter = (RelativeLayout)findViewById(R.id.shutter);
		RelativeLayout text_shutter = (RelativeLayout)findViewById(R.id.shutter_text);
		RelativeLayout frame_shutter = (RelativeLayout)findViewById(R.id.shutter_frame);
		RelativeLayout sticker = (RelativeLayout)findViewById(R.id.stickerLayout);		
		RelativeLayout user_layout = (RelativeLayout)findViewById(R.id.user_layout);	
		RelativeLayout text_layout = (RelativeLayout)findViewById(R.id.text_layout);
		ImageButton button_effect = (ImageButton)findViewById(R.id.effect);
		ImageButton button_frame = (ImageButton)findViewById(R.id.frame);
		ImageButton button_text = (ImageButton)findViewById(R.id.text);
		ImageButton button_sticker = (ImageButton)findViewById(R.id.sticker);
		ImageButton button_edit = (ImageButton)findViewById(R.id.edit);
		ImageButton button_font = (ImageButton)findViewById(R.id.font);
		ImageButton button_size = (ImageButton)findViewById(R.id.size);
		ImageButton button_color = (ImageButton)findViewById(R.id.color);

		// Each tab case (effect, frame, sticker) gives its own button the hover image and resets
		// the others. It then hides the other panels and toggles its own, so a second tap on the
		// same tab closes it.
		switch (view.getId()) {
		case R.id.effect:
			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_effect.setBackgroundResource(R.drawable.btn_effects_hover);

			button_frame.setBackgroundResource(R.drawable.btn_frames);	
			button_text.setBackgroundResource(R.drawable.btn_text);
			button_sticker.setBackgroundResource(R.drawable.btn_stickers);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color);

			text_shutter.setVisibility(View.GONE);
			frame_shutter.setVisibility(View.GONE);
			sticker.setVisibility(View.GONE);

			// isShown is false when the view or any ancestor is hidden, so the toggle follows what
			// is actually on screen.
			if (shutter.isShown()) {			
				shutter.setVisibility(View.GONE);
			}else {
				shutter.setVisibility(View.VISIBLE);
			}



			break;
		case R.id.frame:
			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_effect.setBackgroundResource(R.drawable.btn_effects);

			button_frame.setBackgroundResource(R.drawable.btn_frames_hover);	
			button_text.setBackgroundResource(R.drawable.btn_text);
			button_sticker.setBackgroundResource(R.drawable.btn_stickers);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color);

			shutter.setVisibility(View.GONE);
			text_shutter.setVisibility(View.GONE);
			sticker.setVisibility(View.GONE);

			if (frame_shutter.isShown()) {			
				frame_shutter.setVisibility(View.GONE);
			}else {
				frame_shutter.setVisibility(View.VISIBLE);
			}


			break;
		case R.id.text:

			button_effect.setBackgroundResource(R.drawable.btn_effects);

			button_frame.setBackgroundResource(R.drawable.btn_frames);	
			// Opening the text tab leaves the edit, font, size and colour button images as they
			// are. They are reset only when the panel closes.
			button_text.setBackgroundResource(R.drawable.btn_text_hover);
			button_sticker.setBackgroundResource(R.drawable.btn_stickers);

			shutter.setVisibility(View.GONE);
			frame_shutter.setVisibility(View.GONE);
			sticker.setVisibility(View.GONE);

			// The text panel and the edit layer open together. While they are open, user_layout is
			// INVISIBLE, which hides the picture but keeps its space in the layout.
			if (text_shutter.isShown()) {	



				button_edit.setBackgroundResource(R.drawable.btn_edit);	
				button_font.setBackgroundResource(R.drawable.btn_font);
				button_size.setBackgroundResource(R.drawable.btn_size);
				button_color.setBackgroundResource(R.drawable.btn_color);

				text_shutter.setVisibility(View.GONE);
				text_layout.setVisibility(View.GONE);

				user_layout.setVisibility(View.VISIBLE);

			}else {

				text_shutter.setVisibility(View.VISIBLE);
				text_layout.setVisibility(View.VISIBLE);

				user_layout.setVisibility(View.INVISIBLE);
			}



			break;
		case R.id.sticker:
			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_effect.setBackgroundResource(R.drawable.btn_effects);

			button_frame.setBackgroundResource(R.drawable.btn_frames);	
			button_text.setBackgroundResource(R.drawable.btn_text);
			button_sticker.setBackgroundResource(R.drawable.btn_stickers_hover);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color);

			shutter.setVisibility(View.GONE);
			text_shutter.setVisibility(View.GONE);
			frame_shutter.setVisibility(View.GONE);
			if (sticker.isShown()) {			
				sticker.setVisibility(View.GONE);
			}else {
				sticker.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.edit:

			// Edit toggles the text entry layer on its own, without touching the text panel.
			// Opening it hides the picture with INVISIBLE, as the text tab does.
			button_edit.setBackgroundResource(R.drawable.btn_edit_hover);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color);

			if (text_layout.isShown()) {			
				user_layout.setVisibility(View.VISIBLE);
				text_layout.setVisibility(View.GONE);
			}else {
				text_layout.setVisibility(View.VISIBLE);
				user_layout.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.font:

			// Font, size and colour each close the text entry layer first and show the picture
			// again.
			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font_hover);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color);

			
			final TextView textView = (TextView)findViewById(R.id.text_view);
			
			// Asset file names. The tapped list position is used directly as the index, so
			// FontAdapter's rows must keep this order and count.
			final String fontFiles[] = {"babybloc.ttf","batmfa.ttf",
					"brannbollfet.ttf","calphi.ttf","caviardreams.ttf","cheri.ttf","chinrg.ttf","floralie.ttf","gisele.ttf",
					"goodfoot.ttf","halohandletter.ttf","hand_writing_mutlu.ttf","handsean.ttf",
					"ihatcs.ttf","jester.ttf","josheoriginal.ttf","korean_calligraphy.ttf","myluckypenny.ttf","otttrial.ttf",
					"simplelife.ttf","tabitha.ttf","wildflowers_and_wings.ttf"};

			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View fontLayout = inflater.inflate(R.layout.font_list,null,false);
			ListView lv = (ListView)fontLayout.findViewById(R.id.id_list_view);

			FontAdapter fontAdapter = new FontAdapter(EffectActivity.this);

			lv.setAdapter(fontAdapter);

			lv.setTextFilterEnabled(true);
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.requestFocus(0);

			final Dialog dialog = new Dialog(EffectActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setTitle("Select Font");
			dialog.setContentView(fontLayout);
			dialog.setCancelable(true);

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Anchors the dialog window to the top-left corner.
			params.gravity = Gravity.TOP | Gravity.LEFT;

			dialog.show();

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {

					// Loads the typeface from assets on each tap. The dialog closes only after the
					// label has the new face.
					Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[pos]);

					textView.setTypeface(tf);
					textView.invalidate();	 

					dialog.dismiss();						
				}
			});
			
			break;
		case R.id.size:

			AlertDialog.Builder dialog_size = new AlertDialog.Builder(this);
			dialog_size.setTitle("Adjust Text Size");
			SeekBar barText = new SeekBar(this);
			// The range 0..35 maps to text sizes 20..55. A starting textSize of 30 puts the thumb
			// at progress 10.
			barText.setMax(35);
			barText.setProgress(textSize-20);
			barText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {							
					TextView tv = (TextView)findViewById(R.id.text_view);
					// Applies the size live while dragging and stores it, so the next dialog opens
					// at the last chosen size. For example, progress 25 gives size 45.
					textSize = 20 + progress;
					tv.setTextSize(textSize);
					tv.invalidate();

				}
			});

			dialog_size.setView(barText);
			// The Ok button uses the negative slot and only closes the dialog, because sizes are
			// already applied while dragging.
			dialog_size.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			dialog_size.create();
			dialog_size.show();
			
			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size_hover);
			button_color.setBackgroundResource(R.drawable.btn_color);

			break;
		case R.id.color:

			text_layout.setVisibility(View.GONE);
			user_layout.setVisibility(View.VISIBLE);

			button_edit.setBackgroundResource(R.drawable.btn_edit);	
			button_font.setBackgroundResource(R.drawable.btn_font);
			button_size.setBackgroundResource(R.drawable.btn_size);
			button_color.setBackgroundResource(R.drawable.btn_color_hover);

			TextView v = (TextView)findViewById(R.id.text_view);
			TextColorListener listener = new TextColorListener(v);

			// The picker always starts at red, whatever colour the label has now. The label view
			// goes to TextColorListener.
			AmbilWarnaDialog dialog_color = new AmbilWarnaDialog(this, Color.RED, listener);
			dialog_color.show();

			break;
		case R.id.done:			
			// Turns on the drawing cache and renders user_layout with all its child views into one
			// bitmap, which then replaces sourceBitmap.
			user_layout.setDrawingCacheEnabled(true);
			user_layout.buildDrawingCache();   
			sourceBitmap = user_layout.getDrawingCache();

			try{
				// Saving needs external storage mounted for reading and writing. In any other
				// state only a toast is shown, and the method returns before ShareActivity.
				Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

				if(isSDPresent)
				{
					// The folder is named after the app_name string and sits directly under the
					// external storage root. mkdir creates just this one level.
					File myDir=new File(Environment.getExternalStorageDirectory() 
							+File.separator + getString(R.string.app_name));
					if (!myDir.exists())
					{
						myDir.mkdir();
					}

					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// The picture is compressed at JPEG quality 100 into memory first, then
					// written to the file as one byte array.
					sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					
					// The name is the current time in milliseconds since the epoch, plus .jpg.
					String fileName = System.currentTimeMillis()+".jpg";
					// This is assigned before the write. If writing then fails, ShareActivity is
					// not opened.
					ShareActivity.sharedFile = new File(myDir.toString(), fileName);
					
					 // The finally block closes the stream even if write or flush throws. The
					 // exception then reaches the catch below.
					 FileOutputStream osf = new FileOutputStream(ShareActivity.sharedFile);
					 try {
						 osf.write(os.toByteArray());
						 osf.flush();
					 } finally {
						 osf.close();
					 }

					// The toast shows the folder, not the file name.
					Toast.makeText(EffectActivity.this,"saved to:"+myDir, Toast.LENGTH_LONG).show();

					// The media scanner adds the new file, so it shows up in galleries.
					MediaScannerConnection.scanFile(EffectActivity.this,
							new String[] { ShareActivity.sharedFile.toString() }, null, null);
				}
				else {
					Toast.makeText(EffectActivity.this,
							"You Dont have SD card!!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			catch (Exception e) {
				// Nothing was saved, so the editor stays open and ShareActivity is not opened.
				e.printStackTrace();
				Toast.makeText(EffectActivity.this,
						"Could not save the picture!! Please try again", Toast.LENGTH_SHORT).show();
				return;
			}

			// Reached only after a successful write, because the no-storage path and the catch
			// both return earlier.
			user_layout.setVisibility(View.VISIBLE);

			// ShareActivity starts once the picture is saved. This activity then finishes
			// without clearing overlays.
			Intent intent=new Intent(EffectActivity.this,ShareActivity.class);

			startActivity(intent);      	
			
			finish();

			break;

		}
	}           

	//text layout
	public void textLayoutClick (View v){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText et = (EditText)findViewById(R.id.edit_text);
		TextView tv = (TextView)findViewById(R.id.text_view);


		// The text_text_btn button only brings up the keyboard for edit_text. Any other id
		// confirms the typed text and closes the entry layer.
		switch (v.getId()) {

		case R.id.text_text_btn:
			imm.showSoftInput(et, 0);
			break;

		default:
			RelativeLayout user_layout = (RelativeLayout)findViewById(R.id.user_layout);
			RelativeLayout text_layout = (RelativeLayout)findViewById(R.id.text_layout);
			user_layout.setVisibility(View.VISIBLE);
			text_layout.setVisibility(View.GONE);

			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			// Copies the EditText content into the label and makes it visible. Empty input leaves
			// a visible label with no text.
			tv.setText(et.getText());			
			tv.setVisibility(View.VISIBLE);
			tv.invalidate();	            

			break;
		}



	}

	//exit AlertDialog
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means tapping outside the dialog does not dismiss it; the user must
		// choose, and No just cancels the dialog.
		builder.setMessage("Are you sure you want to exit?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Yes empties the shared sticker list before finishing, so the next editor starts
				// with no stickers.
				overlays.clear();
				EffectActivity.this.finish();
			}
		})

		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared overlays list is passed to photoSorterView.a here, in onPause and in
		// addSticker.
		photoSorterView.a(this, overlays);
	}

	@Override
	protected void onPause() {
		super.onPause();
		photoSorterView.a(this, overlays);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callSuper = true;
		switch (keyCode) {
		// DPAD_CENTER is consumed here: photoSorterView.a() runs and true is returned without
		// calling super. All other keys get the default handling.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			callSuper = false;
			photoSorterView.a();
			break;
		}

		return callSuper ? super.onKeyDown(keyCode, event) : true;

	}
	public final void addSticker(int resID) {
		// Decodes the drawable resource into a bitmap and wraps it. Then it appends it to
		// overlays, passes the list to the view again and asks for a redraw.
		a sticker = new a(BitmapFactory.decodeResource(getResources(), resID));
		overlays.add(sticker);
		photoSorterView.a(this, overlays);
		photoSorterView.invalidate();
	}
}
