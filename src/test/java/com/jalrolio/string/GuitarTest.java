/*
 * Robolectric tests of the guitar's string view, where each touch plays a sound chosen by the
 * touch's column and row band. setUp gives every media player a 600 ms duration with no
 * preparation delay and records each player's shadow as it is created. played() then lists the raw
 * resources those players loaded, in creation order, skipping players with no resource set.
 */
package com.jalrolio.string;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.free.app.transparent.screen.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuitarTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private View strings;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		strings = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.stringView);
	}

	private void touch(int action, float x, float y) {
		strings.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The names of the raw resources that players were made for, in order. */
	private List<String> played() {
		final List<String> names = new ArrayList<String>();
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() != 0) {
				names.add(strings.getResources().getResourceEntryName(player.getSourceResId()));
			}
		}
		return names;
	}

	@Test
	public void touchingAndMovingPlaysEachCellOnce() {
		// The display is 320 x 470: columns are 53 wide.
		touch(MotionEvent.ACTION_DOWN, 60, 20);
		touch(MotionEvent.ACTION_MOVE, 100, 80);
		touch(MotionEvent.ACTION_MOVE, 170, 80);
		touch(MotionEvent.ACTION_MOVE, 170, 200);
		touch(MotionEvent.ACTION_UP, 170, 200);
		touch(MotionEvent.ACTION_DOWN, 170, 200);
		assertEquals(Arrays.asList("s0a5", "s0g3", "s2g3", "s2g3"), played());
		// The last player created, for the final DOWN, must actually be playing.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
	}

	@Test
	public void rowBandsFollowTheDisplayHeight() {
		// Bands end at 86.6, 171.6, 256.6 and 334.2 of a height of 470.
		for (float y : new float[] { 86, 87, 171, 172, 256, 257, 334, 335, 469 }) {
			touch(MotionEvent.ACTION_DOWN, 300, y);
		}
		assertEquals(Arrays.asList("s0e1", "s1e1", "s1e1", "s2e1", "s2e1", "s3e1", "s3e1", "s4e1", "s4e1"),
				played());
	}
}
