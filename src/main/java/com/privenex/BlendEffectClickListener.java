/*
 * Overlay-blends a chosen effect image onto a base photo when an item in the effect list is
 * clicked. The effect drawable is stretched to the base size, and both images are read into ARGB
 * int arrays. Each pixel is then blended channel by channel, and the result is stored in the
 * shared static EffectActivity.sourceBitmap and shown in the given ImageView.
 */
package com.privenex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalneza.magic.photo.effects.free.EffectActivity;
import com.zalneza.magic.photo.effects.free.R;

/**
 * Overlay-blends the clicked effect onto the base bitmap and publishes the result in
 * EffectActivity.sourceBitmap. The base bitmap is never modified, so effects never stack.
 */
public final class BlendEffectClickListener implements AdapterView.OnItemClickListener {
	
	private Bitmap baseBitmap;
	private final Resources resources;
	
	private ImageView imageView;
	
	/**
	 * These are fifteen effects. List position n maps to effectIds[n - 1], because position 0 is
	 * the no-effect entry.
	 */
	private final int[] effectIds = {
            R.drawable.effect_1, R.drawable.effect_2,
            R.drawable.effect_3,
            R.drawable.effect_4,
            R.drawable.effect_5,
            R.drawable.effect_6,
            R.drawable.effect_7, 
            R.drawable.effect_8,
            R.drawable.effect_9,
            R.drawable.effect_10,
            R.drawable.effect_11, 
            R.drawable.effect_12,
            R.drawable.effect_13,
            R.drawable.effect_14,
            R.drawable.effect_15
    };
	
	public BlendEffectClickListener(Bitmap bitmap, Resources res, ImageView iv) {
		baseBitmap = bitmap;
		resources = res;
		imageView = iv;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 skips blending and redisplays the base bitmap; it leaves
		// EffectActivity.sourceBitmap as it was.
		if (position != 0) {
		Bitmap blendingBitmap = BitmapFactory.decodeResource(resources, effectIds[position - 1]);
		// Scaling makes the effect exactly the base's size, so both pixel arrays share one
		// row-major index.
		Bitmap scaledEffect = Bitmap.createScaledBitmap(blendingBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);

		//Seed bitmap to get RGB values
		int intSeedArr[] = new int[baseBitmap.getHeight() * baseBitmap.getWidth()];
		baseBitmap.getPixels(intSeedArr, 0, baseBitmap.getWidth(), 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());

		//Getting overlay effect bitmap pixels
		int intEffectArr[] = new int[scaledEffect.getHeight() * scaledEffect.getWidth()];
		scaledEffect.getPixels(intEffectArr, 0, scaledEffect.getWidth(), 0, 0, scaledEffect.getWidth(), scaledEffect.getHeight());

		int blendedPixels[] = new int[baseBitmap.getWidth()*baseBitmap.getHeight()];

		for(int count=0; count<baseBitmap.getHeight()*baseBitmap.getWidth(); count++) {

			//If overlay pixel exist then go for mathematical calculation otherwise do nothing
			if((intEffectArr[count] >> 24 & 0xFF) != 0){

				int redA = intEffectArr[count] >> 16 & 0xFF;
				int greenA = intEffectArr[count] >> 8 & 0xFF;
				int blueA = intEffectArr[count] & 0xFF;
				int alphaA = intEffectArr[count] >> 24 & 0xFF;

				int redO = intSeedArr[count] >> 16 & 0xFF;
				int greenO = intSeedArr[count] >> 8 & 0xFF;
				int blueO = intSeedArr[count] & 0xFF;

				int redR = 0;
				double val = 0;
				int blueR = 0;
				int greenR = 0;
				int alphaR = 0;

				//Overlay blend per channel
				if( redO < 128) {
					val = (2 * (double)(redA * redO) / 255);
					redR = clamp((int)val);
				} else {
					// A light base channel screens, using integer division. For example, effect
					// 100 and base 200 give 255 - 17050/255 = 255 - 66 = 189.
					val = 255 - 2 * (255 - redA) * (255 - redO) / 255;
					redR = clamp((int)val);
				}

				// Because channels are integers, testing against 127.5 splits at the same point as
				// red's test against 128.
				if(greenO < 127.5) {
					val = (2 * (double)(greenA * greenO) / 255);
					greenR = clamp((int)val);
				} else {
					val = 255 - 2 * (255 - greenA) * (255 - greenO) / 255;
					greenR = clamp((int)val);
				}

				if(blueO < 127.5) {
					val = (2 * (double)(blueA * blueO) / 255);
					blueR = clamp((int)val);
				} else {
					val = 255 - 2 * (255 - blueA) * (255 - blueO) / 255;
					blueR = clamp((int)val);
				}

				// The output alpha comes from the effect pixel, so a partly transparent effect
				// makes the result partly transparent.
				alphaR = alphaA;
				blendedPixels[count] = (((alphaR << 24)&0xFF000000) | ((redR << 16)&0xFF0000) | ((greenR << 8) & 0xFF00) | (blueR & 0xFF));
			} else {
				blendedPixels[count] = intSeedArr[count];
			}
		}

		// Each click replaces the shared bitmap, so any reader of EffectActivity.sourceBitmap gets
		// the latest blend.
		EffectActivity.sourceBitmap = Bitmap.createBitmap(blendedPixels, baseBitmap.getWidth(),baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		imageView.setImageBitmap(EffectActivity.sourceBitmap);
		imageView.invalidate();
		
		} else {
			imageView.setImageBitmap(baseBitmap);
			imageView.invalidate();
		}
	}
	
	/**
	 * Limits a channel to 0..255. For inputs of 0..255, the blend formulas already stay within
	 * 1..254.
	 */
	private static int clamp(int val) {
		int result = val;
		
		if (result > 255) {
			result = 255;
		} else if (result < 0) {
			result = 0;
		}
		
		return result;
	}
}
