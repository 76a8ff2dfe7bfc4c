/*
 * Sticker thumbnails in gallery order. Position 0 is sticker_1, and each item is the drawable id a
 * tap adds.
 */
package com.zenvinix;

import android.content.Context;

import com.zalneza.magic.photo.effects.free.R;

/**
 * Sticker thumbnails.
 */
public final class StickerAdapter extends ThumbAdapter {

    public StickerAdapter(Context c) {
        super(c, new int[] {
                R.drawable.sticker_1,
                R.drawable.sticker_2,
                R.drawable.sticker_3
        });
    }

}
