package com.zenvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneza.magic.photo.effects.free.R;

/**
 * Sticker thumbnails; each item is the sticker's drawable id.
 */
public final class StickerAdapter extends BaseAdapter {

    private Context mContext;

    private final int[] stickerIds = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3
    };

    public StickerAdapter(Context c) {
        mContext = c;
    }

    public final int getCount() {
        return stickerIds.length;
    }

    public final Object getItem(int position) {
        return stickerIds[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(stickerIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

}
