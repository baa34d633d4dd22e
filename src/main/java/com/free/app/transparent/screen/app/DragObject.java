package com.free.app.transparent.screen.app;

/**
 * The drag that is running.
 */
public class DragObject {
	public DragView dragView;
}
