/*
 * Base drop target button that accepts nothing on its own and leaves most drag callbacks empty for
 * subclasses. It tints the drag view with dropState when a drag leaves and resets the tint when a
 * drag completes, widens its hit area downward, and reports positions in the drag layer's
 * coordinates. launcher must be set before computeDropRect or fillLocation, which both read its
 * drag layer.
 */
package com.free.app.transparent.screen.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button that is used as a drop target for dragged items.
 */
public class ButtonDropTarget extends TextView implements DragController.DragListener, DropTarget {
    protected final int transitionDuration;

    protected boolean dropEnabled;

    protected SearchDropTargetBar searchBar;

    protected MainActivity launcher;

    /**
     * Color passed to the drag view on exit; 0 unless a subclass changes it.
     */
    protected int dropState = 0;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int dragPadding;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = getResources();
        transitionDuration = r.getInteger(R.integer.config_dropTargetBgTransitionDuration);
        dragPadding = r.getDimensionPixelSize(R.dimen.launcher8_drop_target_drag_padding);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }

    public final void setSearchBar(SearchDropTargetBar searchBar) {
        this.searchBar = searchBar;
    }


    /**
     * Returns the first non-null compound drawable in left, top, right, bottom order, or null if
     * there is none.
     */
    protected final Drawable getFirstDrawable() {
    	Drawable firstDrawable = null;
		for (int drawableId = 0; drawableId < getCompoundDrawables().length; drawableId++) {
    		if (getCompoundDrawables()[drawableId] != null) {
    			firstDrawable = getCompoundDrawables()[drawableId];
    			break;
    		}
    	}
    	return firstDrawable;
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d, PointF wakePoint) {
    }

    @Override
    public void onDragExit(DragObject d) {
        d.dragView.setColor(dropState);
    }

    @Override
    public final void onDragStart(DragObject d) {
    }

    @Override
    public void onDragComplete(DragObject d) {
        d.dragView.setColor(0);
    }

    @Override
    public void onDataChanged(Object data) {
    }

    @Override
    public final boolean isDropEnabled() {
        return dropEnabled;
    }

    @Override
    public void onDragEnded() {
    }

    /**
     * Extends only the bottom edge, so a 40 px tall button with 10 px padding catches drops over
     * 50 px.
     */
    @Override
    public  void getHitRect(Rect r) {
        super.getHitRect(r);

        r.bottom += dragPadding;
    }

	/**
	 * Places a width by height box at the view's left padding in drag layer coordinates, centered
	 * vertically in the measured height, then shifts both axes. For view origin (100, 20), padding
	 * 8, height 60, box 40 by 40 and drag values 80, 80: the box is (108, 30, 148, 70), both
	 * offsets are -(80-40)/2 = -20, giving (88, 10, 128, 50).
	 */
	final Rect computeDropRect(int dragX, int dragY, int width, int height) {
        DragLayer dl = launcher.getDragLayer();
        Rect drawableRect = new Rect();
        dl.getDescendantRect(this, drawableRect);
        int left = drawableRect.left + getPaddingLeft();
        final int offsetX = - (dragX - width) / 2;
        final int offsetY = - (dragY - height) / 2;
        int top = drawableRect.top + (getMeasuredHeight() - height) / 2;
        int right = left + width;
        int bottom = top + height;
		drawableRect.set(left, top, right, bottom);
		drawableRect.offset(offsetX, offsetY);
        return drawableRect;
    }

	/**
	 * Fills location with this view's position in drag layer coordinates.
	 */
	@Override
	public final void fillLocation(final int[] location) {
		final DragLayer dragLayer = launcher.getDragLayer();
		dragLayer.getDescendantLocation(this, location);
	}
}
