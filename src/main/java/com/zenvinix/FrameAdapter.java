/*
 * Frame thumbnails in gallery order. Position 0 holds no_effect, which FrameClickListener treats
 * as taking the frame off.
 */
package com.zenvinix;

import android.content.Context;

import com.zalneza.magic.photo.effects.free.R;

/**
 * Frame thumbnails. Position 0 is no frame.
 */
public final class FrameAdapter extends ThumbAdapter {

    public FrameAdapter(Context c) {
        super(c, new int[] {
                R.drawable.no_effect,
                R.drawable.frame_1,
                R.drawable.frame_2,
                R.drawable.frame_3
        });
    }

}
