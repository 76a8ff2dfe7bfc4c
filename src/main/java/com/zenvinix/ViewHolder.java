/*
 * Caches a row's TextView so that FontAdapter looks it up only once per inflated row.
 */
package com.zenvinix;

import android.widget.TextView;

final class ViewHolder {
	TextView text;
}
