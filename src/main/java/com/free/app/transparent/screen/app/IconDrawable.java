package com.free.app.transparent.screen.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The icon drawn above an icon's title, at the bitmap's own pixel size.
 */
public class IconDrawable extends BitmapDrawable {
	public IconDrawable(Bitmap bitmap) {
		super(bitmap);
		setTargetDensity(bitmap.getDensity());
	}
}
