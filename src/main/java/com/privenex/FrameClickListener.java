package com.privenex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Puts the tapped frame of FrameAdapter on the frame image. Position 0 takes the frame off.
 */
public final class FrameClickListener implements AdapterView.OnItemClickListener {

	private final ImageView frameView;

	public FrameClickListener(ImageView iv) {
		frameView = iv;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			frameView.setImageResource((Integer) parent.getItemAtPosition(position));
		} else {
			frameView.setImageDrawable(null);
		}
		frameView.invalidate();
	}
}
