/*
 * Checks how BitmapUtils decodes JPEG bytes: decodeScaled downsamples the image and turns it a
 * quarter, and decodeOverlay does the same and then stretches a cloth bitmap over it. Each test
 * builds a photo from two known halves and checks colours at points well inside one half.
 */
package com.camera.wearcloth.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
	/** A JPEG whose left half is red and right half blue. */
	private static byte[] photo(int width, int height) {
		final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		// For 1600 by 1200 this makes 800 × 1200 red pixels, written with a stride of half the
		// width into the left half.
		final int[] red = new int[width / 2 * height];
		Arrays.fill(red, Color.RED);
		b.setPixels(red, 0, width / 2, 0, 0, width / 2, height);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the colours close, but JPEG is still lossy, hence the tolerance in
		// assertColor.
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	private static void assertColor(int expected, int actual) {
		// Each colour channel may be off by up to 8; alpha is not compared.
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	@Test
	public void decodeScaledDownsamplesAndTurnsAQuarter() {
		// 1600 / 799 gives a sample size of 2; the turn puts the photo's left half on top.
		final Bitmap scaled = BitmapUtils.decodeScaled(photo(1600, 1200));
		// 1600 by 1200 at sample size 2 decodes to 800 by 600, and the quarter turn swaps that to
		// 600 by 800.
		assertEquals(600, scaled.getWidth());
		assertEquals(800, scaled.getHeight());
		assertColor(Color.RED, scaled.getPixel(300, 100));
		assertColor(Color.BLUE, scaled.getPixel(300, 700));

		// Sides under 799 keep their size.
		final Bitmap small = BitmapUtils.decodeScaled(photo(400, 300));
		// 400 by 300 decodes at full size, and the turn gives 300 by 400.
		assertEquals(300, small.getWidth());
		assertEquals(400, small.getHeight());
	}

	@Test
	public void decodeOverlayStretchesTheClothOverThePhoto() {
		final Bitmap cloth = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
		// A new bitmap starts fully transparent, so the cloth is clear on top and green below;
		// stretched to 600 by 800, it lets the photo show through the top half.
		cloth.setPixel(0, 1, Color.GREEN);
		final Bitmap merged = BitmapUtils.decodeOverlay(photo(1600, 1200), cloth);
		assertEquals(600, merged.getWidth());
		assertEquals(800, merged.getHeight());
		assertColor(Color.RED, merged.getPixel(300, 100));
		assertColor(Color.GREEN, merged.getPixel(300, 700));
		// The far corner shows that the stretch reaches the last row and column.
		assertColor(Color.GREEN, merged.getPixel(599, 799));
	}
}
