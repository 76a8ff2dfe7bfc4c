package com.zalneza.magic.photo.effects.free;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The pictures that the camera, the gallery or a web page would hand the app. */
final class Photos {

	static File jpeg(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			int[] pixels = new int[width * height];
			Arrays.fill(pixels, 0xFF336699);
			Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
