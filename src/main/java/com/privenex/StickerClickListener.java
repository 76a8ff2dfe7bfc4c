/*
 * Turns a tap in the sticker gallery into a sticker on the editing screen. The tapped item is a
 * boxed drawable id, and it goes straight to the activity's addSticker.
 */
package com.privenex;

import android.view.View;
import android.widget.AdapterView;

import com.zalneza.magic.photo.effects.free.EffectActivity;

/**
 * Adds the tapped sticker of StickerAdapter to the editing screen.
 */
public final class StickerClickListener implements AdapterView.OnItemClickListener {

	private final EffectActivity activity;

	public StickerClickListener(EffectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.addSticker((Integer) parent.getItemAtPosition(position));
	}
}
