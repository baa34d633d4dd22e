package com.free.app.transparent.screen.app;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the focus along a row of tabs with the left and right arrow keys.
 */
final class KeyHandler {
	/**
	 * Returns true when the key moved the focus to the tab before or after v; false leaves the key
	 * to the default.
	 */
	static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getParent() instanceof ViewGroup)) {
			return false;
		}
		final ViewGroup row = (ViewGroup) v.getParent();
		final int index = row.indexOfChild(v);
		final int next;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			next = index - 1;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			next = index + 1;
		} else {
			return false;
		}
		return next >= 0 && next < row.getChildCount() && row.getChildAt(next).requestFocus();
	}
}
