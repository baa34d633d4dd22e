/*
 * Robolectric tests of the launcher home screen: page filling and fling paging with indicator
 * dots, pressed-icon darkening, launching, edit-mode badges, and placing new icons. install()
 * registers fake launchable activities with the shadow package manager, so it has to run before
 * start() builds the activity. icon() finds an icon by its title across all pages. touch() turns
 * offsets inside a view into DragLayer coordinates. Native graphics mode lets the tests read real
 * pixels from drawn bitmaps.
 */
package com.free.app.transparent.screen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.camera.wearcloth.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
	private MainActivity launcher;
	private Workspace workspace;

	/**
	 * Registers an app with package org.example.name and main class org.example.name.Main,
	 * labelled name; flags are ORed into its application flags, for example FLAG_SYSTEM.
	 */
	private static void install(String name, int flags) {
		final ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		final ComponentName main = new ComponentName("org.example." + name, "org.example." + name + ".Main");
		final ActivityInfo a = pm.addActivityIfNotPresent(main);
		a.nonLocalizedLabel = name;
		a.applicationInfo.flags |= flags;
		// A MAIN action with the LAUNCHER category makes the activity launchable from a home
		// screen.
		final IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launchable);
	}

	private void start() {
		launcher = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		workspace = (Workspace) launcher.findViewById(R.id.workspace);
	}

	/**
	 * Returns null when no icon has the title, which lets tests assert that an icon was removed.
	 */
	private BubbleTextView icon(String title) {
		for (int p = 0; p < workspace.getChildCount(); p++) {
			final ViewGroup page = (ViewGroup) workspace.getChildAt(p);
			for (int c = 0; c < page.getChildCount(); c++) {
				// Each cell child is expected to be a ViewGroup with the icon as its first child;
				// any other layout fails the cast.
				final BubbleTextView icon = (BubbleTextView) ((ViewGroup) page.getChildAt(c)).getChildAt(0);
				if (icon.getText().toString().equals(title)) {
					return icon;
				}
			}
		}
		return null;
	}

	/** Sends a touch to the DragLayer at x, y of the view. */
	private void touch(int action, View view, int x, int y) {
		final Rect r = new Rect();
		launcher.getDragLayer().getDescendantRect(view, r);
		// Offsets are relative to the view's rect in the DragLayer: for a rect at left 80, top 48,
		// an offset of 2, 2 is sent as 82, 50.
		launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.left + x, r.top + y, 0));
	}

	private void longPress(View view) {
		// Presses at the centre and waits out the long-press timeout; the caller sends the
		// matching UP.
		touch(MotionEvent.ACTION_DOWN, view, view.getWidth() / 2, view.getHeight() / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
	}

	private void tapBadge(BubbleTextView icon) {
		// The badge is tapped at 2, 2 from the icon's top-left corner, and the icon must be
		// deletable while pressed.
		touch(MotionEvent.ACTION_DOWN, icon, 2, 2);
		assertTrue(icon.isDeletable());
		touch(MotionEvent.ACTION_UP, icon, 2, 2);
	}

	/**
	 * Draws the indicator's i-th dot background into a 16 x 16 bitmap and returns its centre
	 * pixel; the tests expect white for the current page.
	 */
	private int dot(int i) {
		final ViewGroup dots = (ViewGroup) launcher.findViewById(R.id.indicator);
		final Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		final Drawable dot = dots.getChildAt(i).getBackground();
		dot.setBounds(0, 0, 16, 16);
		dot.draw(new Canvas(b));
		return b.getPixel(8, 8);
	}

	@Test
	public void iconsFillPagesAndAFlingTurnsThePage() {
		// Fifteen apps plus the built-in icons need more than one page; a page holds 16, as the
		// last test shows.
		for (int i = 0; i < 15; i++) {
			install("App" + i, 0);
		}
		start();
		assertEquals(2, workspace.getChildCount());
		assertEquals("Guitar", icon("Guitar").getText().toString());
		assertNotNull(icon("Cloth Camera"));
		// A page that is not showing is GONE until the fling turns to it.
		assertEquals(View.GONE, workspace.getChildAt(1).getVisibility());
		assertEquals(Color.WHITE, dot(0));
		// Down at x 300, then up at x 100 20 ms later: a 200 px swipe to the left, which should
		// advance to page 1.
		final MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
		workspace.dispatchTouchEvent(down);
		workspace.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		workspace.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(1, workspace.getCurrentPage());
		assertEquals(View.VISIBLE, workspace.getChildAt(1).getVisibility());
		assertEquals(Color.WHITE, dot(1));
		assertTrue(dot(0) != Color.WHITE);
	}

	@Test
	public void pressingAnIconDarkensIt() {
		start();
		final BubbleTextView icon = icon("Guitar");
		final View page = workspace.getChildAt(0);
		final Bitmap before = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(before));
		// Presses 20 px below the icon's top and then compares the page drawing at that point
		// before and after the press.
		touch(MotionEvent.ACTION_DOWN, icon, icon.getWidth() / 2, 20);
		final Bitmap pressed = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(pressed));
		final int x = icon.getWidth() / 2, y = 20;
		assertTrue(Color.luminance(pressed.getPixel(x, y)) < Color.luminance(before.getPixel(x, y)));
		touch(MotionEvent.ACTION_UP, icon, x, y);
		// Lets the work posted on release run, after which the icon no longer holds a pressed
		// bitmap.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertNull(icon.getPressedBitmap());
	}

	@Test
	public void tappingAnIconStartsItsActivity() {
		install("Mail", 0);
		start();
		// The built-in Cloth Camera icon starts this app's CaptureActivity, while an installed app
		// starts its own registered main component.
		icon("Cloth Camera").performClick();
		assertEquals(new ComponentName(launcher, CaptureActivity.class),
				shadowOf(launcher).getNextStartedActivity().getComponent());
		icon("Mail").performClick();
		assertEquals("org.example.Mail.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBadgeRemovesAShortcutOrUninstallsAnApp() {
		install("Mail", 0);
		install("Phone", ApplicationInfo.FLAG_SYSTEM);
		start();
		longPress(icon("Guitar"));
		// Releasing after the long press without moving puts the page into edit mode instead of
		// starting a drop.
		touch(MotionEvent.ACTION_UP, icon("Guitar"), 0, 0);
		assertTrue(((CellLayout) workspace.getChildAt(0)).isEditMode());
		// An app marked FLAG_SYSTEM gets no delete badge.
		assertFalse(icon("Phone").isDeletable());

		final BubbleTextView guitar = icon("Guitar");
		// A tap at a third of the width, off the badge, must leave the icon in place.
		touch(MotionEvent.ACTION_DOWN, guitar, guitar.getWidth() / 3, 2);
		touch(MotionEvent.ACTION_UP, guitar, guitar.getWidth() / 3, 2);
		assertSame(guitar, icon("Guitar"));
		tapBadge(guitar);
		// A shortcut's badge removes its icon at once.
		assertNull(icon("Guitar"));
		final BubbleTextView mail = icon("Mail");
		tapBadge(mail);
		// An app's badge asks the system to uninstall it with ACTION_DELETE on its package URI,
		// with the class name as the fragment; the icon stays in place.
		final Intent uninstall = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:org.example.Mail#org.example.Mail.Main", uninstall.getData().toString());
		assertSame(mail, icon("Mail"));

		// Back leaves edit mode.
		launcher.onBackPressed();
		assertFalse(((CellLayout) workspace.getChildAt(0)).isEditMode());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anIconTakesOnlyItemsOfTheModel() {
		start();
		// An item that the launcher's model did not create is rejected with
		// IllegalArgumentException.
		new BubbleTextView(launcher).setTag(new AppItemInfo("Other", new ComponentName("a", "a.B"), false, true));
	}

	@Test
	public void anIconGoesToTheFirstPageWithAFreeCell() {
		for (int i = 0; i < 15; i++) {
			install("App" + i, 0);
		}
		start();
		// Removing App3 frees a cell on the first page, so the new icon fills it: the first page
		// is back to 16 and the second page still has its single icon.
		workspace.removeItem(icon("App3"));
		workspace.addItem(new BubbleTextView(launcher));
		assertEquals(16, ((ViewGroup) workspace.getChildAt(0)).getChildCount());
		assertEquals(2, workspace.getChildCount());
		assertEquals(1, ((ViewGroup) workspace.getChildAt(1)).getChildCount());
	}
}
