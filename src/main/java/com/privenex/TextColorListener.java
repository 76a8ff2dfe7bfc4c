/*
 * Applies the color picked in an AmbilWarna dialog to a TextView; cancelling leaves the text color
 * unchanged.
 */
package com.privenex;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

	TextView textView;

	public TextColorListener(TextView textView) {
		this.textView = textView;
	}

	@Override
	public final void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public final void onOk(AmbilWarnaDialog dialog, int color) {
		textView.setTextColor(color);
		textView.invalidate();
	}
}
