package com.free.app.transparent.screen.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of the home's layout; while a drag runs it takes the touches for the DragController.
 */
public class DragLayer extends FrameLayout {
	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The controller takes the event only while a drag runs, so the icon loses the drag's first
		// event; the rest come to onTouchEvent.
		return dragController.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return dragController.onTouchEvent(event);
	}

	/**
	 * The descendant's bounds in this layer's coordinates.
	 */
	public final void getDescendantRect(View descendant, Rect r) {
		r.set(0, 0, descendant.getWidth(), descendant.getHeight());
		offsetDescendantRectToMyCoords(descendant, r);
	}

	public final void getDescendantLocation(View descendant, int[] location) {
		final Rect r = new Rect();
		getDescendantRect(descendant, r);
		location[0] = r.left;
		location[1] = r.top;
	}
}
