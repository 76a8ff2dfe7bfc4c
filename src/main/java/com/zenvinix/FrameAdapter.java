package com.zenvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneza.magic.photo.effects.free.R;

/**
 * Frame thumbnails. Position 0 is no frame; each item is the frame's drawable id.
 */
public final class FrameAdapter extends BaseAdapter {

    private Context mContext;

    private final int[] frameIds = {
            R.drawable.no_effect,
            R.drawable.frame_1,
            R.drawable.frame_2,
            R.drawable.frame_3
    };

    public FrameAdapter(Context c) {
        mContext = c;
    }

    public final int getCount() {
        return frameIds.length;
    }

    public final Object getItem(int position) {
        return frameIds[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(frameIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

}
