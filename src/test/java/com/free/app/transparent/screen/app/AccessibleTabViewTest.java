/*
 * Checks that the left and right arrow keys move the focus between neighbouring AccessibleTabViews
 * in a row, and that at the end of the row the key is refused and the focus stays put.
 */
package com.free.app.transparent.screen.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibleTabViewTest {
	private static KeyEvent down(int keyCode) {
		return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
	}

	@Test
	public void arrowsMoveTheFocusAlongTheRow() {
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final LinearLayout row = new LinearLayout(activity);
		final AccessibleTabView[] tabs = new AccessibleTabView[3];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new AccessibleTabView(activity, null);
			// The tabs must be focusable, or requestFocus on a neighbour would fail and the arrow
			// would not move the focus.
			tabs[i].setFocusable(true);
			row.addView(tabs[i]);
		}
		activity.setContentView(row);
		tabs[0].requestFocus();

		assertTrue(tabs[0].onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, down(KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertTrue(tabs[1].isFocused());
		// A key release is expected to be refused, so only the press moves the focus.
		assertFalse(tabs[1].onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertTrue(tabs[1].onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT)));
		assertTrue(tabs[0].isFocused());
		// At the end of the row the key is left to TextView's default, which does not take it.
		assertFalse(tabs[0].onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT)));
		assertTrue(tabs[0].isFocused());
	}
}
