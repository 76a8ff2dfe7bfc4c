/*
 * Supplies the effect picker's thumbnails: sixteen drawables, where position 0 is the no-effect
 * image and positions 1 to 15 match effect_1 to effect_15 in BlendEffectClickListener.
 */
package com.zenvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneza.magic.photo.effects.free.R;

public final class EffectThumbAdapter extends BaseAdapter {
	 
    private Context mContext;
 
    // references to our images
    private final int[] thumbIds = {
            R.drawable.no_effect,
            R.drawable.thumb_effect_1,
            R.drawable.thumb_effect_2,
            R.drawable.thumb_effect_3,
            R.drawable.thumb_effect_4,
            R.drawable.thumb_effect_5,
            R.drawable.thumb_effect_6,
            R.drawable.thumb_effect_7, 
            R.drawable.thumb_effect_8,
            R.drawable.thumb_effect_9,
            R.drawable.thumb_effect_10,
            R.drawable.thumb_effect_11, 
            R.drawable.thumb_effect_12,
            R.drawable.thumb_effect_13,
            R.drawable.thumb_effect_14,
            R.drawable.thumb_effect_15
    };
 
    public EffectThumbAdapter(Context c) {
        mContext = c;
    }
 
    public final int getCount() {
        return thumbIds.length;
    }
 
    /**
     * No item objects or ids are provided, so callers work only with the position.
     */
    public final Object getItem(int position) {
        return null;
    }
 
    public final long getItemId(int position) {
        return 0;
    }
 
    // create a new ImageView for each item referenced by the Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call; convertView is not reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(thumbIds[position]);
        // CENTER_CROP fills the cell by cropping the thumbnail's edges instead of leaving empty
        // bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
 
        return imageView;
    }
   
}
