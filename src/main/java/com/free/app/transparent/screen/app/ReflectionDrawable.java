package com.free.app.transparent.screen.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon's flipped copy, drawn faded from top and centred in the width of its view.
 */
final class ReflectionDrawable extends BitmapDrawable {
	private final int top;
	private int width;

	ReflectionDrawable(Resources res, Bitmap flipped, int top, int width) {
		super(res, flipped);
		this.top = top;
		this.width = width;
		setAlpha(0x50);
	}

	void setWidth(int width) {
		this.width = width;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		final Bitmap bitmap = getBitmap();
		canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, top, getPaint());
	}
}
