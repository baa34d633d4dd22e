/*
 * Turns each activity's icon into a square bitmap once and keeps it in a map keyed by
 * ComponentName. Later calls for the same component return that same bitmap.
 */
package com.free.app.transparent.screen.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Each activity's icon, drawn once into a bitmap of launcher8_app_icon_size and kept.
 */
public class IconCache {
	private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
	private final PackageManager packageManager;
	private final int iconSize;

	public IconCache(Context context) {
		packageManager = context.getPackageManager();
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.launcher8_app_icon_size);
	}

	public Bitmap getIcon(ComponentName component) {
		Bitmap icon = icons.get(component);
		if (icon == null) {
			Drawable d;
			try {
				d = packageManager.getActivityIcon(component);
			} catch (PackageManager.NameNotFoundException e) {
				// A component that cannot be found gets the default activity icon, and this
				// fallback is cached too, so it stays even if the package appears later.
				d = packageManager.getDefaultActivityIcon();
			}
			icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
			// The drawable is stretched to fill the square, whatever its own proportions.
			d.setBounds(0, 0, iconSize, iconSize);
			d.draw(new Canvas(icon));
			icons.put(component, icon);
		}
		return icon;
	}
}
