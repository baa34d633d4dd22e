/*
 * Moves a snapshot of the dragged view with the finger and tracks which registered DropTarget lies
 * under it. startDrag creates the DragObject and adds its DragView to the DragLayer. After that
 * the layer forwards touches to onTouchEvent, where moves go to moveTo and a release or cancel
 * goes to endDrag. Targets get enter, over and exit calls as the finger crosses them, and
 * listeners hear the start and end of each drag.
 */
package com.free.app.transparent.screen.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag inside the DragLayer: moves the DragView with the finger and tells the drop targets
 * and drag listeners.
 */
public class DragController {
	public interface DragListener {
		void onDragStart(DragObject d);

		void onDragEnded();
	}

	private final DragLayer dragLayer;
	private final List<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private final List<DragListener> listeners = new ArrayList<DragListener>();
	private final Rect hitRect = new Rect();
	private final int[] location = new int[2];
	private DragObject dragObject;
	private DropTarget lastTarget;

	public DragController(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
		// The layer's touch handlers call the controller without a null check, so this back-link
		// must be set before any touch arrives.
		dragLayer.setDragController(this);
	}

	public final void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public final void addDragListener(DragListener listener) {
		listeners.add(listener);
	}

	/**
	 * Starts dragging an image of source, centred on x, y of the DragLayer.
	 */
	public final void startDrag(View source, int x, int y) {
		// The source must already be laid out with a nonzero size, since createBitmap rejects a
		// zero side.
		final Bitmap image = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		source.draw(new Canvas(image));
		dragObject = new DragObject();
		dragObject.dragView = new DragView(dragLayer.getContext(), image);
		dragLayer.addView(dragObject.dragView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moveTo(x, y);
		for (DragListener listener : listeners) {
			listener.onDragStart(dragObject);
		}
	}

	final boolean onTouchEvent(MotionEvent event) {
		// With no drag running the event is declined, so the DragLayer neither intercepts nor
		// consumes it.
		if (dragObject == null) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// A release moves first, so the target under the final point is lastTarget by the time
			// endDrag reads it.
			moveTo((int) event.getX(), (int) event.getY());
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			endDrag(action == MotionEvent.ACTION_UP);
		}
		return true;
	}

	private void moveTo(int x, int y) {
		final DragView view = dragObject.dragView;
		// Centres the image on the finger: an image 100 pixels wide at x 300 is shifted to 250.
		view.setTranslationX(x - view.getDrawable().getIntrinsicWidth() / 2);
		view.setTranslationY(y - view.getDrawable().getIntrinsicHeight() / 2);
		final DropTarget target = findDropTarget(x, y);
		// Enter and exit fire only when the target under the finger changes; onDragOver fires on
		// every move while over a target.
		if (target != lastTarget) {
			if (lastTarget != null) {
				lastTarget.onDragExit(dragObject);
			}
			if (target != null) {
				target.onDragEnter(dragObject);
			}
			lastTarget = target;
		}
		if (target != null) {
			target.onDragOver(dragObject, new PointF(x, y));
		}
	}

	/**
	 * The target whose hit rect, placed at its location in the DragLayer, holds x, y.
	 */
	final DropTarget findDropTarget(int x, int y) {
		// Registration order settles overlaps: the first target whose area holds the point wins.
		for (DropTarget target : dropTargets) {
			target.getHitRect(hitRect);
			target.fillLocation(location);
			// offsetTo keeps the rect's size but replaces its origin, so getHitRect supplies only
			// the size and fillLocation supplies the position.
			hitRect.offsetTo(location[0], location[1]);
			if (hitRect.contains(x, y)) {
				return target;
			}
		}
		return null;
	}

	private void endDrag(boolean released) {
		final DropTarget target = lastTarget;
		final DragObject d = dragObject;
		if (target != null) {
			target.onDragExit(d);
			// The drop is made only where the target is enabled and accepts it.
			if (released && target.isDropEnabled() && target.acceptDrop(d)) {
				target.onDragComplete(d);
			}
		}
		// The drag state is cleared before the listeners run, so during onDragEnded no drag is
		// running.
		dragLayer.removeView(d.dragView);
		dragObject = null;
		lastTarget = null;
		for (DragListener listener : listeners) {
			listener.onDragEnded();
		}
	}
}
