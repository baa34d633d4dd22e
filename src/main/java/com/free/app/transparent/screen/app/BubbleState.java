package com.free.app.transparent.screen.app;

/**
 * The type of BubbleTextView's unused pressState field; it holds nothing.
 */
final class BubbleState {
}
