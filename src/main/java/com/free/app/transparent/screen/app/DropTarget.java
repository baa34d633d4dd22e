package com.free.app.transparent.screen.app;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A view that a dragged item can be dropped on.
 */
public interface DropTarget {
	boolean acceptDrop(DragObject d);

	void onDragEnter(DragObject d);

	void onDragOver(DragObject d, PointF wakePoint);

	void onDragExit(DragObject d);

	void onDragComplete(DragObject d);

	void onDataChanged(Object data);

	boolean isDropEnabled();

	/** The hit area, in the target's parent's coordinates. */
	void getHitRect(Rect r);

	/** The target's top-left in DragLayer coordinates. */
	void fillLocation(int[] location);
}
