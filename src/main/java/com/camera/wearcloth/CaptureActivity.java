/*
 * Shows the camera preview with a garment picture laid over it, takes a photo, merges the garment
 * onto it and stores the result in the shared image collection. showNextCloth cycles the garment
 * drawable, the capture button asks the camera for a JPEG, and pictureCallback composes it with
 * BitmapUtils, inserts it and freezes the screen on the result through setCaptureMode. Save then
 * only returns to live preview, while Back first deletes the inserted row using savedImageId. The
 * camera is opened when the surface is created and in onResume, and released in onPause, with
 * previewing tracking whether a preview is running.
 */
package com.camera.wearcloth;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.camera.wearcloth.util.BitmapUtils;
import com.free.app.transparent.screen.app.R;

import java.io.IOException;

public class CaptureActivity extends Activity {
	private SurfaceView surfaceView;
	private Button showButton, captureButton, saveButton, backButton;

	private SurfaceHolder surfaceHolder;
	private Camera camera;
	/**
	 * Set only after startPreview succeeds, so a later startPreview knows to stop the running
	 * preview before rebinding the surface.
	 */
	private boolean previewing = false;
	private ImageView cachePicView;
	private ImageView clothView;
	private Bitmap capturedBitmap;
	
	/**
	 * Row id of the image inserted by the last capture, read by the Back button.
	 */
	private String savedImageId;
	
	/**
	 * 0 means no garment has been picked yet; showNextCloth moves it through 1 to 4, and
	 * pictureCallback chooses the plain or overlaid decode from it.
	 */
	private int clothIndex;
	private Bitmap clothBitmap;
	public String resName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_cap);
        
		// The base name falls back to "muscle" when the launching intent carries no "res_name"
		// extra.
		final Intent intent = getIntent();
		if (intent != null && intent.hasExtra("res_name")) {
			resName = intent.getStringExtra("res_name");
		} else {
			resName = "muscle";
		}

		cachePicView = findViewById(R.id.mCachePicView);
		cachePicView.setVisibility(View.INVISIBLE);

		// Starting at 0 makes the showNextCloth call at the end of onCreate land on garment 1.
		clothIndex = 0;
        clothView = findViewById(R.id.mClothView);
        clothView.setVisibility(View.INVISIBLE);

		surfaceView = findViewById(R.id.mSurfaceView);
		surfaceHolder = surfaceView.getHolder();
		// surfaceChanged restarts the preview on every size or format change, and startPreview
		// returns at once until a camera is open.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// 打开摄像
				openCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				startPreview();
			}
		});

		showButton = this.findViewById(R.id.btnShow);
		showButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextCloth();
			}
		});

		captureButton = this.findViewById(R.id.btnCap);
		captureButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a camera, such as one that another app holds, the tap does nothing.
				if (camera == null) {
					return;
				}
				// Hiding both buttons blocks a second capture or a garment change while the
				// picture is in flight; Save, Back or a failed insert bring them back.
				showButton.setVisibility(View.INVISIBLE);
				captureButton.setVisibility(View.INVISIBLE);
				// Only the JPEG callback is given, so the merged picture is built from compressed
				// bytes.
				camera.takePicture(shutterCallback, null, pictureCallback);
			}
		});

		saveButton = findViewById(R.id.btnSave);
		saveButton.setVisibility(View.INVISIBLE);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image was already stored when it was taken, so Save only returns the screen
				// to live preview.
				saveButton.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				setCaptureMode(false);
				showButton.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.VISIBLE);
				
				Toast.makeText(CaptureActivity.this, R.string.save_pic_successfully, Toast.LENGTH_SHORT).show();
			}
		});

		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Discard the picture that was stored when it was taken
				final ContentResolver cr = getContentResolver();
				// savedImageId holds the row id from the last URI segment of the inserted image,
				// so this removes exactly that row.
				cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { savedImageId });
				
				saveButton.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				setCaptureMode(false);
				showButton.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.VISIBLE);
			}
		});
		
		showNextCloth();
	}

	/**
	 * Cycles the index 1, 2, 3, 4 and back to 1, and from 0 also to 1, then loads the drawable
	 * named base name plus index, for example "muscle" and 2 give "muscle2", looked up by name in
	 * this package at run time.
	 */
	protected final void showNextCloth() {
	    if (clothIndex == 4) {
			clothIndex = 1;
		} else {
			clothIndex ++;
		}
	    
	    clothView.setVisibility(View.VISIBLE);
		final String imageName = resName + clothIndex;
		
		final String pkg = getApplicationContext().getPackageName();
		final int resId = getResources().getIdentifier(imageName, "drawable", pkg);
		clothBitmap = BitmapFactory.decodeResource(getResources(), resId);

		clothView.setImageBitmap(clothBitmap);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// startPreview does nothing if opening failed and camera is still null.
		openCamera();
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The screen goes back to preview mode first, since the frozen capture would otherwise
		// stay up after the camera is released.
		saveButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		setCaptureMode(false);
		showButton.setVisibility(View.VISIBLE);
		captureButton.setVisibility(View.VISIBLE);
		
		// If no camera is open the calls here throw, and the catch prints the exception and leaves
		// the fields unchanged.
		try {
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onDestroy() {
		// Views drop their bitmaps before those are recycled so they are not drawn after
		// recycling.
		clothView.setImageBitmap(null);
		cachePicView.setImageBitmap(null);
		
		BitmapUtils.recycle(capturedBitmap);
		BitmapUtils.recycle(clothBitmap);
		
		super.onDestroy();
	}

	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The previous capture is recycled first; a new capture is only possible after capture
			// mode has cleared it from the frozen view.
			BitmapUtils.recycle(capturedBitmap);
			// Index 0 gives a plain scaled photo; any other index stretches the current garment
			// bitmap over the photo.
			if (clothIndex == 0) {
			    capturedBitmap = BitmapUtils.decodeScaled(data);
			} else {
			    capturedBitmap = BitmapUtils.decodeOverlay(data, clothBitmap);
			}
			
			// insertImage returns the new item's content URI as a string, or null when nothing
			// could be stored.
			final String urlStr = MediaStore.Images.Media.insertImage(getContentResolver(),
					capturedBitmap, "funnyPic", "");
			if (urlStr == null) {
				// Nothing was stored, so the preview comes back and the buttons to take another.
				setCaptureMode(false);
				showButton.setVisibility(View.VISIBLE);
				captureButton.setVisibility(View.VISIBLE);
				Toast.makeText(CaptureActivity.this, R.string.save_pic_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			// The row id is the last path segment; a URI ending in "/media/42" yields "42".
			final String[] urlStrs = urlStr.split("/");

			savedImageId = urlStrs[urlStrs.length - 1];
			setCaptureMode(true);
			
			saveButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Opens the default camera and, when the screen is not landscape, turns the display 90 degrees
	 * and sets the portrait parameter. Any exception, such as the camera being held elsewhere, is
	 * printed and camera keeps its previous value, which is null after onPause.
	 */
	protected final void openCamera() {
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				parameters.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPreview() {
		if (camera == null)
			return;

		// Stopping first lets surfaceChanged and onResume both call this without starting a
		// preview that is already running.
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			previewing = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true stops the preview and shows the captured bitmap over it; false restarts the preview and
	 * hides and clears the frozen image. Without a camera only the frozen image changes.
	 */
	private void setCaptureMode(boolean capture) {
		if (capture) {
			camera.stopPreview();
			cachePicView.setImageBitmap(capturedBitmap);
			cachePicView.setVisibility(View.VISIBLE);
		} else {
			if (camera != null) {
				camera.startPreview();
			}

			cachePicView.setImageBitmap(null);
			cachePicView.refreshDrawableState();
			cachePicView.setVisibility(View.INVISIBLE);
		}
	}

}
