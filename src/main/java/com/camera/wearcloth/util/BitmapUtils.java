/*
 * Turns JPEG bytes from the camera into a reduced, quarter-turned ARGB_8888 bitmap, optionally
 * with a second bitmap stretched across it. Both decode methods read the bounds first, pick a
 * sample size from the longer side, decode, rotate and copy onto a fresh canvas. Intermediate
 * bitmaps are recycled, the returned one belongs to the caller and secondBitmap is left untouched.
 */
package com.camera.wearcloth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class BitmapUtils {
	
	/**
	 * Sample size is the longer side divided by 799, at least 1; a 3264 by 2448 JPEG gives 4,
	 * decoding to about 816 by 612, which the rotation turns into 612 by 816.
	 */
	public static Bitmap decodeScaled(byte[] imageData) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);

		final int maxSize = 799;
		final int largeSide = (opts.outWidth > opts.outHeight ? opts.outWidth
				: opts.outHeight);
		final int inSampleSize = largeSide / maxSize;
		opts.inSampleSize = (inSampleSize <= 0 ? 1 : inSampleSize);
		opts.inJustDecodeBounds = false;

		final Bitmap oriBitmap = BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length, opts);
		final Bitmap rotateQuarter = rotateQuarter(oriBitmap);

		final Bitmap targetBitmap = Bitmap.createBitmap(
				rotateQuarter.getWidth(), rotateQuarter.getHeight(),
				Bitmap.Config.ARGB_8888);
		final Canvas cv = new Canvas(targetBitmap);
		cv.drawBitmap(rotateQuarter, 0, 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		recycle(rotateQuarter);
		return targetBitmap;
	}

	public static Bitmap decodeOverlay(final byte[] imageData, Bitmap secondBitmap) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opts);

		final int maxSize = 799;
		final int largeSide = (opts.outWidth > opts.outHeight ? opts.outWidth
				: opts.outHeight);
		final int inSampleSize = largeSide / maxSize;
		opts.inSampleSize = (inSampleSize <= 0 ? 1 : inSampleSize);
		opts.inJustDecodeBounds = false;

		final Bitmap oriBitmap = BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length, opts);
		final Bitmap rotateQuarter = rotateQuarter(oriBitmap);

		final int width = rotateQuarter.getWidth();
		final int height = rotateQuarter.getHeight();
		final Bitmap targetBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		
		final Canvas cv = new Canvas(targetBitmap);
		cv.drawBitmap(rotateQuarter, 0, 0, null);
		// A null source rectangle takes the whole second bitmap and stretches it to the full
		// target, so its aspect ratio is not kept.
		cv.drawBitmap(secondBitmap, null, new RectF(0, 0, width, height), null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		recycle(rotateQuarter);
		return targetBitmap;
	}

	/**
	 * Rotates 90 degrees clockwise, swapping width and height, and recycles the source, so callers
	 * must not use it afterwards.
	 */
	private static Bitmap rotateQuarter(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		final Bitmap rotateBitmap = Bitmap.createBitmap(source, 0, 0,
				source.getWidth(), source.getHeight(), matrix, true);
		recycle(source);
		return rotateBitmap;
	}

	/**
	 * Skips null and already recycled bitmaps, so calling it twice on the same bitmap is harmless.
	 */
	public static void recycle(final Bitmap bit) {
		if (bit != null && !bit.isRecycled()) {
			bit.recycle();
		}
	}
}
