package com.free.app.transparent.screen.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The home's pages of CellLayouts, one shown at a time; a horizontal fling turns the page.
 */
public class Workspace extends FrameLayout {
	private final GestureDetector flingDetector;
	private BubbleViewtor indicator;
	private int currentPage;
	private boolean editMode;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling to the left shows the next page, to the right the previous one.
				return Math.abs(velocityX) > Math.abs(velocityY) && showPage(currentPage + (velocityX < 0 ? 1 : -1));
			}
		});
	}

	final void setIndicator(BubbleViewtor indicator) {
		this.indicator = indicator;
	}

	final int getCurrentPage() {
		return currentPage;
	}

	final boolean showPage(int page) {
		if (page < 0 || page >= getChildCount()) {
			return false;
		}
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
		}
		indicator.updateDots(currentPage, getChildCount());
		return true;
	}

	/**
	 * Puts the icon in the first page with a free cell, or in a new page when all are full.
	 */
	final void addItem(BubbleTextView icon) {
		CellLayout page = null;
		for (int i = 0; i < getChildCount() && page == null; i++) {
			if (!((CellLayout) getChildAt(i)).isFull()) {
				page = (CellLayout) getChildAt(i);
			}
		}
		if (page == null) {
			page = new CellLayout(getContext());
			page.setEditMode(editMode);
			addView(page);
			showPage(currentPage);
		}
		final CellContainer cell = new CellContainer(getContext());
		cell.addView(icon);
		page.addView(cell);
	}

	final void removeItem(BubbleTextView icon) {
		final CellContainer cell = (CellContainer) icon.getParent();
		cell.removeView(icon);
		((CellLayout) cell.getParent()).removeView(cell);
	}

	final boolean isEditMode() {
		return editMode;
	}

	final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		for (int i = 0; i < getChildCount(); i++) {
			((CellLayout) getChildAt(i)).setEditMode(editMode);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A fling turns the page, and the icon under it gets a cancel instead of the release.
		if (flingDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		super.dispatchTouchEvent(event);
		return true;
	}
}
