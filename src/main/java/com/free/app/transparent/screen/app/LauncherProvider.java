package com.free.app.transparent.screen.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored titles of the built-in shortcuts, each mapped to the string resource that shows it.
 */
public class LauncherProvider {
	static final String GUITAR = "guitar";
	static final String CLOTH_CAMERA = "cloth_camera";

	public static final Map<String, Integer> titleResources = new HashMap<String, Integer>();

	static {
		titleResources.put(GUITAR, R.string.shortcut_guitar);
		titleResources.put(CLOTH_CAMERA, R.string.shortcut_cloth_camera);
	}
}
