/*
 * Lays its children out as a 4 by 4 grid of equal cells in child order, and Workspace checks
 * isFull before adding to a page. Edit mode and the pressed icon are kept here and only cause
 * redraws. dispatchDraw paints the pressed icon's bitmap over the children after they are drawn.
 */
package com.free.app.transparent.screen.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the workspace: a grid of CellContainers, filled row by row.
 */
public class CellLayout extends ViewGroup {
	static final int COLUMNS = 4;
	static final int ROWS = 4;

	private BubbleTextView pressedIcon;
	private boolean editMode;

	public CellLayout(Context context) {
		super(context);
	}

	/**
	 * A page holds 16 cells; nothing here stops a further add.
	 */
	final boolean isFull() {
		return getChildCount() >= COLUMNS * ROWS;
	}

	/**
	 * The icon whose pressed bitmap is drawn over it, or null for none.
	 */
	final void setPressedIcon(BubbleTextView icon) {
		pressedIcon = icon;
		invalidate();
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Each child is taken to be a CellContainer whose first child is the icon, so only the
		// icons redraw; a child of another kind would throw ClassCastException.
		for (int i = 0; i < getChildCount(); i++) {
			((ViewGroup) getChildAt(i)).getChildAt(0).invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Integer division leaves the remainder unused: a width of 1083 gives cells of 270 with 3
		// spare pixels on the right.
		final int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
		final int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellWidth, cellHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			final View cell = getChildAt(i);
			// Child i goes to column i % 4 and row i / 4; index 6 lands in column 2, row 1, so x
			// is twice the cell width.
			final int x = i % COLUMNS * cell.getMeasuredWidth();
			final int y = i / COLUMNS * cell.getMeasuredHeight();
			cell.layout(x, y, x + cell.getMeasuredWidth(), y + cell.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final Bitmap pressed = pressedIcon == null ? null : pressedIcon.getPressedBitmap();
		// The parent check skips an icon that was taken out of its cell after being set as
		// pressed.
		if (pressed != null && pressedIcon.getParent() != null) {
			final View cell = (View) pressedIcon.getParent();
			// The icon's left and top are relative to its CellContainer, so the cell's offset is
			// added to reach this layout's coordinates.
			canvas.drawBitmap(pressed, cell.getLeft() + pressedIcon.getLeft(), cell.getTop() + pressedIcon.getTop(), null);
		}
	}
}
