/*
 * Turns the screen into a touch grid of six columns by five rows over a live camera preview, and
 * plays a raw sound clip for each touched cell. The surface callbacks and the resume and pause
 * lifecycle share one Camera field, which they open, bind to the surface and release; previewing
 * records whether a preview is running. Touch coordinates become a column by dividing by a sixth
 * of the screen width and a row through rowAt, then playString swaps in a new player for that
 * column. The last touched cell is kept so that a drag only plays again when it enters a different
 * cell.
 */
package com.jalrolio.string;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.free.app.transparent.screen.app.R;

import java.io.IOException;

public class MainActivity extends Activity {
	// 要计算哪个弦在播放
	private float columnWidth;
	// 弦的布局
	private Display display;
	private ImageView stringView;
	// 每根弦一个播放器
	private MediaPlayer[] mediaPlayers;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private boolean previewing = false;
	private Camera camera;
	/**
	 * Last touch point and the grid cell it fell in; a drag compares against touchColumn and
	 * touchRow to decide whether to play again.
	 */
	private float touchX = 0;
	private float touchY = 0;
	private int touchColumn = 0;
	private int touchRow = 0;
	private int newRow, newColumn;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_guitar_main);
		// 创建预览面板
		{
			surfaceView = findViewById(R.id.mSurfaceView);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(new SurfaceHolder.Callback() {
				public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
					restartPreview();
				}

				public void surfaceCreated(SurfaceHolder surfaceholder) {
					openCamera();
				}

				public void surfaceDestroyed(SurfaceHolder surfaceholder) {
				}

			});
		}
		// 获取屏幕宽度计算哪根弦在播放
		{
			display = getWindowManager().getDefaultDisplay();
			// The width is divided as an int before the float store, so a width of 1080 gives 180
			// and a width of 1085 also gives 180.
			columnWidth = (display.getWidth() / 6);
		}
		// 加载音乐
		{
			mediaPlayers = new MediaPlayer[6];
			for (int i = 0; i < mediaPlayers.length; i++) {
				mediaPlayers[i] = new MediaPlayer();
				mediaPlayers[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// 播放完毕后释放
						mp.release();
					}
				});
				mediaPlayers[i].setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						try {
							mp.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
			}
		}
		// 每根弦一个区域，播放的时候判断是哪个区域
		{
			stringView = findViewById(R.id.stringView);
			stringView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Returning true below keeps this view receiving the MOVE and UP events of the
					// same gesture.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchX = event.getX();
						touchY = event.getY();
						touchColumn = (int) (touchX / columnWidth);
						touchRow = rowAt(touchY);
						playString(touchColumn, touchRow);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float x = event.getX();
						float y = event.getY();
						newColumn = (int) (x / columnWidth);
						newRow = rowAt(y);
						// Only entering a new cell plays, so a drag across the strings sounds each
						// cell once rather than on every move event.
						if (touchColumn != newColumn || touchRow != newRow) {
							touchColumn = newColumn;
							touchRow = newRow;
							playString(touchColumn, touchRow);
						}
					}
					// Only the coordinates are cleared; touchColumn and touchRow keep the last
					// cell until the next DOWN overwrites them.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						touchX = 0;
						touchY = 0;
					}
					return true;
				}
			});
		}

	}

	private void restartPreview() {
		if (camera != null) {
			// The preview is stopped before the surface is rebound, because the camera is bound to
			// the holder again below.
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
	}

	protected final void openCamera() {
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// In any orientation other than landscape, the preview is turned 90 degrees to match
			// the upright screen.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				parameters.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			// A failed open is only logged, and camera may stay null, which restartPreview checks
			// before using it.
			e.printStackTrace();
		}
	}

	// 判断当前点落在哪一行
	private int rowAt(float y) {
		float height = display.getHeight();
		// For a height of 2821 the bounds are 520, 1030, 1540 and 2006, so y = 600 gives row 1 and
		// y = 2500 gives row 4. Only the first bound is strict.
		if (y < 5.2f * height / 28.21f) {
			return 0;
		} else if (y <= 10.3f * height / 28.21f) {
			return 1;
		} else if (y <= 15.4f * height / 28.21f) {
			return 2;
		} else if (y <= 20.06f * height / 28.21f) {
			return 3;
		} else {
			return 4;
		}
	}

	// column：第几根弦，从左到右0~5；row：从上到下0~4
	private void playString(int column, int row) {
		try {
			String stringName = "";
			switch (column) {
			case 0:
				// The clip name is built from the row and a fixed suffix for each column, so
				// column 2 and row 3 give "s3d4", which is then looked up as a raw resource.
				stringName = "s" + row + "e6";
				break;
			case 1:
				stringName = "s" + row + "a5";
				break;
			case 2:
				stringName = "s" + row + "d4";
				break;
			case 3:
				stringName = "s" + row + "g3";
				break;
			case 4:
				stringName = "s" + row + "b2";
				break;
			case 5:
				stringName = "s" + row + "e1";
				break;
			}
			System.out.println("x:" + column + ",y:" + row + ",stringName:" + stringName);
			// The old player is released before it is replaced, so each string keeps one player. A
			// column with no case, such as 6, throws here and the catch logs it and drops the touch.
			mediaPlayers[column].release();
			mediaPlayers[column] = MediaPlayer.create(MainActivity.this, getResources().getIdentifier(stringName, "raw", this.getPackageName()));
			mediaPlayers[column].start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened first, because restartPreview does nothing while camera is null.
		openCamera();
		restartPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Releasing the camera and nulling the field leaves restartPreview idle until the next
			// open. If camera is already null, the exception is caught and logged.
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
		super.onDestroy();
		// The players that playString created are freed with the screen.
		for (MediaPlayer mediaPlayer : mediaPlayers) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}
	}
}
