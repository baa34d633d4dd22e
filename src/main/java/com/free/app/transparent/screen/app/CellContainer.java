package com.free.app.transparent.screen.app;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The cell that holds one BubbleTextView; its parent is always a CellLayout.
 */
public class CellContainer extends FrameLayout {
	public CellContainer(Context context) {
		super(context);
	}
}
