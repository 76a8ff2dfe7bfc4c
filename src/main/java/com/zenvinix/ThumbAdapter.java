/*
 * Backs the frame and sticker galleries with a fixed array of drawable ids. The count is the array
 * length, each item is the boxed id at that position, and the id of an item is its position. Each
 * row is an ImageView showing that drawable, cropped to fill.
 */
package com.zenvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Thumbnails of the frame and sticker galleries: an ImageView an item, and each item is its
 * drawable id.
 */
abstract class ThumbAdapter extends BaseAdapter {

    private Context mContext;

    private final int[] drawableIds;

    ThumbAdapter(Context c, int[] ids) {
        mContext = c;
        drawableIds = ids;
    }

    public final int getCount() {
        return drawableIds.length;
    }

    public final Object getItem(int position) {
        return drawableIds[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A new ImageView is built on every call, and convertView is never reused.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(drawableIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

}
