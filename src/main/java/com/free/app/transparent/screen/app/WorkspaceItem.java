package com.free.app.transparent.screen.app;

/**
 * An item of the workspace: an installed app or one of the app's own shortcuts.
 */
public class WorkspaceItem {
	public boolean isShortcut;
}
