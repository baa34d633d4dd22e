/*
 * A title tied to one fixed activity ComponentName, with flags for shortcut and deletion; the
 * package and class names and the cached icon all come from that component.
 */
package com.free.app.transparent.screen.app;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * A workspace item that starts one activity.
 */
public class AppItemInfo extends WorkspaceItem {
	public CharSequence title;
	private final ComponentName component;
	private final boolean deletable;

	AppItemInfo(CharSequence title, ComponentName component, boolean isShortcut, boolean deletable) {
		this.title = title;
		this.component = component;
		this.isShortcut = isShortcut;
		this.deletable = deletable;
	}

	public String getPackageName() {
		return component.getPackageName();
	}

	public String getClassName() {
		return component.getClassName();
	}

	public boolean isDeletable() {
		return deletable;
	}

	public Bitmap getIcon(IconCache c) {
		return c.getIcon(component);
	}

	@Override
	public String toString() {
		// For title "Notes" and component com.example.notes/com.example.notes.Main this gives
		// "Notes (com.example.notes/.Main)".
		return title + " (" + component.flattenToShortString() + ")";
	}
}
