/*
 * Lists the bundled fonts, with each row showing its label drawn in its own typeface. A row is
 * inflated once and its TextView is cached in a ViewHolder tag; on reuse, the row is rebound by
 * loading the asset font for its position.
 */
package com.zenvinix;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneza.magic.photo.effects.free.R;

public final class FontAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater; 
	/**
	 * This array runs parallel to labels: index i here is the font file for labels[i], so both
	 * arrays must keep the same length and order.
	 */
	private final String[] fontFiles = {"babybloc.ttf", "batmfa.ttf", "brannbollfet.ttf",
			"calphi.ttf", "caviardreams.ttf", "cheri.ttf", "chinrg.ttf", "floralie.ttf", "gisele.ttf",
			"goodfoot.ttf", "halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf",
			"ihatcs.ttf", "jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf", "myluckypenny.ttf", 
			"otttrial.ttf", "simplelife.ttf", "tabitha.ttf", "wildflowers_and_wings.ttf"
		};
	private final String[] labels = {"baby blocks", "batman", "brannbollfet",
			"calphi", "caviar dreams", "cheri", "chinrg", "floralie", "gisele",
			"good foot", "hand letter", "hand writing", "hand sean", "i hate cs", "jester", "joshe",
			"korean calligraphy", "lucky penny", "ott trial", "simple life", "tabitha", "wildflowers n wings"
	};

	public FontAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The count comes from labels, and fontFiles is indexed with the same position.
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_icon_text, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
                    .findViewById(R.id.fontTextType);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder, so the view lookup is skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A Typeface is created from the asset on every bind, including for recycled rows.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFiles[position]);
		holder.text.setTypeface(tf);
		holder.text.setText(labels[position]);
		
		return convertView;

	}
	
	

}
