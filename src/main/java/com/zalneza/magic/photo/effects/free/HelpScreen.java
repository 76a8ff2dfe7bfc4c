/*
 * Shows a help tour as horizontally paged images, each as wide as the screen, and closes when the
 * pager reports its last page. Opening the screen stores icon_created = true in the one_time
 * preferences. Three help drawables fill the first three pages, and the fourth page is an
 * ImageView with no image.
 */
package com.zalneza.magic.photo.effects.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HelpScreen extends Activity {
	private PagedScrollView pager;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// The flag is written on every open, and commit writes it synchronously.
		SharedPreferences sp = getSharedPreferences("one_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("icon_created", true);
		spe.commit();
		
		// The screen width in pixels is the page size, so each image fills exactly one page.
		int pageWidth = getWindowManager().getDefaultDisplay().getWidth();

		pager = new PagedScrollView(this, pageWidth);
		// setOverScrollMode exists from API 9 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    // Turn off overscroll.
		    pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		pager.setHorizontalScrollBarEnabled(false);
		pager.setVerticalScrollBarEnabled(false);
		pager.setPageListener(new PagedScrollView.PageListener() {
		    @Override
		    public void onLastPageReached() {
		    	Log.i("check", "onend");
		    	finish();
		    }
		});

		container = (LinearLayout)findViewById(R.id.layer);
		container.addView(pager);
		

		// The pages sit side by side in this LinearLayout, which is horizontal by default. Four
		// pages on a screen 720 px wide make a strip 2880 px wide.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ImageView img1 = new ImageView(this);
		img1.setLayoutParams(new ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.FILL_PARENT));
		img1.setImageResource(R.drawable.help_1);
		// FIT_XY stretches each help image to fill the page, ignoring its aspect ratio.
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(img1);

		ImageView img2 = new ImageView(this);
		img2.setLayoutParams(new ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.FILL_PARENT));
		img2.setImageResource(R.drawable.help_2);
		img2.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(img2);
		
		ImageView img3 = new ImageView(this);
		img3.setLayoutParams(new ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.FILL_PARENT));
		img3.setImageResource(R.drawable.help_3);
		img3.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(img3);
		
		// No image is set, so the fourth page stays blank.
		ImageView img4 = new ImageView(this);
		img4.setLayoutParams(new ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.FILL_PARENT));
		layout.addView(img4);
		pager.addView(layout);




	}

}
