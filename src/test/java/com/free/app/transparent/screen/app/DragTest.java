/*
 * Robolectric tests of dragging a workspace icon onto the drop-target button, and of the
 * coordinate helpers the drag relies on. setUp builds a fresh MainActivity for each test and takes
 * the DragLayer, the button, the first workspace page and that page's second child. Every touch
 * goes straight to the DragLayer, so x and y are in DragLayer coordinates.
 */
package com.free.app.transparent.screen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DragTest {
	private MainActivity launcher;
	private DragLayer dragLayer;
	private ButtonDropTarget button;
	private CellLayout page;
	private View icon;

	@Before
	public void setUp() {
		launcher = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		dragLayer = launcher.getDragLayer();
		button = (ButtonDropTarget) launcher.findViewById(R.id.drop_target);
		page = (CellLayout) ((Workspace) launcher.findViewById(R.id.workspace)).getChildAt(0);
		// The second child of the first page; the rect test expects it in the second 80-wide
		// column, left 80.
		icon = page.getChildAt(1);
	}

	private void touch(int action, int x, int y) {
		// Down time and event time are both 0; the last argument is the meta state, so no modifier
		// keys are held.
		dragLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void anIconDraggedOntoTheButtonIsRefusedAndStays() {
		// The button's leaving tints the drag view with its drop state; a completed drop clears it.
		button.dropState = Color.BLUE;
		button.dropEnabled = true;
		final Rect start = new Rect();
		dragLayer.getDescendantRect(icon, start);
		touch(MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
		// Running the main looper through the long-press timeout fires the pending long press,
		// which starts the drag and adds the drag view as the DragLayer's second child.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		assertEquals(2, dragLayer.getChildCount());
		final DragView dragView = (DragView) dragLayer.getChildAt(1);

		// 48 dp of button, then 24 dp of drag padding below it.
		touch(MotionEvent.ACTION_MOVE, 100, 60);
		touch(MotionEvent.ACTION_MOVE, 100, 80);
		assertNotNull(dragView.getColorFilter());
		// The tint is zeroed here so that the null filter checked next shows what the move back to
		// y 20 leaves behind, not the tint from leaving the button.
		dragView.setColor(0);
		touch(MotionEvent.ACTION_MOVE, 100, 20);
		assertNull(dragView.getColorFilter());
		touch(MotionEvent.ACTION_UP, 100, 20);

		assertNotNull(dragView.getColorFilter());
		// A refused drop removes the drag view and leaves the icon as the page's second child, at
		// exactly the rect it started from.
		assertEquals(1, dragLayer.getChildCount());
		assertSame(icon, page.getChildAt(1));
		final Rect end = new Rect();
		dragLayer.getDescendantRect(icon, end);
		assertEquals(start, end);
	}

	@Test
	public void placesAreInDragLayerCoordinates() {
		// The bar is 48 high; cells of the 320 wide workspace are 80 wide.
		final Rect r = new Rect();
		dragLayer.getDescendantRect(icon, r);
		// Right edge 80 + 80 = 160; the top is 48, just below the bar, and the height is one row's
		// share of the page height.
		assertEquals(new Rect(80, 48, 160, 48 + page.getHeight() / CellLayout.ROWS), r);
		final int[] location = new int[2];
		button.fillLocation(location);
		// A sum of 0 expects the button's location to be the DragLayer's origin.
		assertEquals(0, location[0] + location[1]);
		// A 60 x 20 rect, centred in the button's height, moved by -(100 - 60) / 2 and -(40 - 20) / 2.
		assertEquals(new Rect(-20, 4, 40, 24), button.computeDropRect(100, 40, 60, 20));
	}
}
