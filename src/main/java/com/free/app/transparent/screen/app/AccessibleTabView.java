/*
 * Text view that routes both key-down and key-up events through KeyHandler, falling back to the
 * TextView behaviour only when the handler returns false.
 */
package com.free.app.transparent.screen.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * A TabView implementation that first offers key events to {@link KeyHandler}.
 */
public class AccessibleTabView extends TextView {

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Because of the short-circuit a handled key never reaches TextView; down and up go
    	// through the same call, so the handler tells them apart by the event itself.
    	return KeyHandler.handleKeyEvent(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return KeyHandler.handleKeyEvent(this, keyCode, event) || super.onKeyUp(keyCode, event);
    }


}
