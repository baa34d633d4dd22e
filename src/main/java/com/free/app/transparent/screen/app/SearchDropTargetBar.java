package com.free.app.transparent.screen.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar of the home that holds one ButtonDropTarget.
 */
public class SearchDropTargetBar extends FrameLayout {
	public SearchDropTargetBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((ButtonDropTarget) getChildAt(0)).setSearchBar(this);
	}
}
