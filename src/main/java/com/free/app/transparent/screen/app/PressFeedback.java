package com.free.app.transparent.screen.app;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gives a view its long click: after the long-press timeout, a view that is still pressed performs
 * it once.
 */
final class PressFeedback {
	private final View view;

	private final Runnable checkForLongPress = new Runnable() {
		@Override
		public void run() {
			if (view.isPressed()) {
				view.performLongClick();
			}
		}
	};

	PressFeedback(View view) {
		this.view = view;
	}

	void postCheckForLongPress() {
		view.removeCallbacks(checkForLongPress);
		view.postDelayed(checkForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	void cancelLongPress() {
		view.removeCallbacks(checkForLongPress);
	}
}
