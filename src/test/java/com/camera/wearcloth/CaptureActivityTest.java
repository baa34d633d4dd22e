/*
 * Robolectric tests of CaptureActivity's cloth cycling, capture, save and back buttons, run with
 * the PictureCamera and MediaStoreResolver shadows installed. Each test builds a fresh activity.
 * capture() is a shared helper that takes a picture and checks the frozen state, and the save and
 * back tests go on from there. Two tests bring in failures: a camera whose open throws, and a
 * media store provider that returns null from queries.
 */
package com.camera.wearcloth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.free.app.transparent.screen.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreResolver;
import standin.PictureCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PictureCamera.class, MediaStoreResolver.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
	private CaptureActivity start(Intent intent) {
		// setup() runs the activity through create, start and resume, so its views are ready for
		// clicks.
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	private static Bitmap shown(CaptureActivity activity, int id) {
		// Assumes the view's drawable is a BitmapDrawable, and returns null when the view has
		// none.
		final BitmapDrawable d = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	private static boolean visible(CaptureActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showCyclesTheClothsOfThePrefix() {
		final CaptureActivity activity = start(null);
		// The cloth drawables are looked up by the names muscle1 to muscle4; the final 1 checks
		// that a click after the fourth wraps back to the first.
		for (int cloth : new int[] { 1, 2, 3, 4, 1 }) {
			final int res = activity.getResources().getIdentifier("muscle" + cloth, "drawable", activity.getPackageName());
			assertTrue(shown(activity, R.id.mClothView).sameAs(BitmapFactory.decodeResource(activity.getResources(), res)));
			activity.findViewById(R.id.btnShow).performClick();
		}
		// An intent asking for res_name "shirt" is expected to show no cloth at all.
		assertNull(shown(start(new Intent().putExtra("res_name", "shirt")), R.id.mClothView));
	}

	/** Captures a picture and checks the frozen photo with the cloth over it, and the buttons. */
	private CaptureActivity capture() {
		final CaptureActivity activity = start(null);
		activity.findViewById(R.id.btnCap).performClick();
		final Bitmap photo = shown(activity, R.id.mCachePicView);
		// The frozen photo is expected to be 600 by 800, with an exact pixel value at its centre.
		assertEquals(600, photo.getWidth());
		assertEquals(800, photo.getHeight());
		assertEquals(0xffdc3c3c, photo.getPixel(300, 400));
		assertTrue(visible(activity, R.id.mCachePicView) && visible(activity, R.id.btnSave) && visible(activity, R.id.btnBack));
		assertTrue(!visible(activity, R.id.btnShow) && !visible(activity, R.id.btnCap));
		// One row is stored as soon as the picture is taken, before save or back is pressed.
		assertEquals(1, stored(activity));
		return activity;
	}

	private static int stored(CaptureActivity activity) {
		// Counts rows in the external images table and calls getCount directly, so it only works
		// with a provider whose query returns a cursor.
		return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
	}

	private static void assertPreview(CaptureActivity activity) {
		assertTrue(!visible(activity, R.id.mCachePicView) && !visible(activity, R.id.btnSave) && !visible(activity, R.id.btnBack));
		assertTrue(visible(activity, R.id.btnShow) && visible(activity, R.id.btnCap));
	}

	@Test
	public void saveKeepsThePictureAndReturnsToThePreview() {
		final CaptureActivity activity = capture();
		activity.findViewById(R.id.btnSave).performClick();
		// Saving keeps the row that the capture already stored and only reports success with a
		// toast.
		assertEquals(activity.getString(R.string.save_pic_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored(activity));
		assertPreview(activity);
	}

	@Test
	public void backDeletesTheStoredRowAndReturnsToThePreview() {
		final CaptureActivity activity = capture();
		activity.findViewById(R.id.btnBack).performClick();
		// Back removes the row that the capture stored and shows no toast.
		assertEquals(0, stored(activity));
		assertNull(ShadowToast.getLatestToast());
		assertPreview(activity);
	}

	/** A camera that another app holds: opening it fails. */
	@Implements(Camera.class)
	public static class HeldCamera extends PictureCamera {
		@Implementation
		protected static Camera open() {
			// The test passes only if the activity handles this exception: clicking capture and
			// pausing must leave it in preview without anything escaping.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void aHeldCameraLeavesTheButtonsAndPauseWorking() {
		final ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		controller.get().findViewById(R.id.btnCap).performClick();
		assertPreview(controller.get());
		controller.pause();
		assertPreview(controller.get());
	}

	@Test
	public void aPictureThatCannotBeStoredReturnsToThePreview() {
		// This provider answers inserts with row id 1 but returns null from query, and the
		// activity is expected to report the failure and return to preview.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		final CaptureActivity activity = start(null);
		activity.findViewById(R.id.btnCap).performClick();
		assertEquals(activity.getString(R.string.save_pic_failed), ShadowToast.getTextOfLatestToast());
		assertPreview(activity);
	}
}
