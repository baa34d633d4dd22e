package com.free.app.transparent.screen.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * The image of the dragged icon that follows the finger.
 */
public class DragView extends ImageView {
	public DragView(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
	}

	/**
	 * Tints the image with color; 0 clears the tint.
	 */
	public void setColor(int color) {
		if (color == 0) {
			clearColorFilter();
		} else {
			setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
