/*
 * Builds the workspace list from the package manager's launcher activities, leaving out this app's
 * own, and then appends two built-in shortcuts. Their titles are the LauncherProvider keys, not
 * display text. The static loaded set holds the last list so that checkItem can tell whether an
 * item came from it.
 */
package com.free.app.transparent.screen.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.camera.wearcloth.CaptureActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the workspace items: the launchable activities of the other installed packages and the
 * app's own two shortcuts.
 */
public class LauncherModel {
	/**
	 * Neither AppItemInfo nor WorkspaceItem overrides equals, so this set matches by identity: an
	 * equal-looking item built elsewhere is not found.
	 */
	private static final Set<WorkspaceItem> loaded = new HashSet<WorkspaceItem>();

	public static List<AppItemInfo> loadItems(Context context) {
		final PackageManager pm = context.getPackageManager();
		final List<AppItemInfo> items = new ArrayList<AppItemInfo>();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			final ActivityInfo activity = info.activityInfo;
			// This app's own launcher activity is skipped, so the home does not list itself.
			if (activity.packageName.equals(context.getPackageName())) {
				continue;
			}
			// System apps cannot be uninstalled, so they get no delete badge.
			final boolean system = (activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			// Installed apps are never shortcuts, and only the non-system ones are deletable.
			items.add(new AppItemInfo(info.loadLabel(pm), new ComponentName(activity.packageName, activity.name),
					false, !system));
		}
		items.add(new AppItemInfo(LauncherProvider.GUITAR,
				new ComponentName(context, com.jalrolio.string.MainActivity.class), true, true));
		items.add(new AppItemInfo(LauncherProvider.CLOTH_CAMERA,
				new ComponentName(context, CaptureActivity.class), true, true));
		// Each call replaces the set, so items from an earlier call fail checkItem afterwards.
		loaded.clear();
		loaded.addAll(items);
		return items;
	}

	public static void checkItem(WorkspaceItem item) {
		if (!loaded.contains(item)) {
			throw new IllegalArgumentException("Not an item of the launcher model: " + item);
		}
	}
}
