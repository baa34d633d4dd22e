package com.free.app.transparent.screen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * The launcher home: the icons of the installed apps and of the app's own shortcuts, over pages.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener {
	private DragLayer dragLayer;
	private Workspace workspace;
	private DragController dragController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		dragLayer = findViewById(R.id.drag_layer);
		workspace = findViewById(R.id.workspace);
		workspace.setIndicator(findViewById(R.id.indicator));

		dragController = new DragController(dragLayer);
		final ButtonDropTarget dropTarget = findViewById(R.id.drop_target);
		dropTarget.launcher = this;
		dragController.addDropTarget(dropTarget);
		dragController.addDragListener(dropTarget);

		final IconCache iconCache = new IconCache(this);
		for (AppItemInfo item : LauncherModel.loadItems(this)) {
			final BubbleTextView icon = new BubbleTextView(this);
			icon.setGravity(Gravity.CENTER_HORIZONTAL);
			icon.bindItemInfo(item);
			icon.applyItem(item, iconCache);
			icon.setOnClickListener(this);
			icon.setOnLongClickListener(this);
			// The long click comes from the icon's PressFeedback alone, so one press gives one.
			icon.setLongClickable(false);
			icon.setOnTouchListener(this);
			workspace.addItem(icon);
		}
	}

	public final DragLayer getDragLayer() {
		return dragLayer;
	}

	@Override
	public void onClick(View v) {
		final AppItemInfo item = (AppItemInfo) v.getTag();
		startActivity(new Intent(Intent.ACTION_MAIN).setClassName(item.getPackageName(), item.getClassName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public boolean onLongClick(View v) {
		workspace.setEditMode(true);
		((BubbleTextView) v).markDragged();
		final Rect r = new Rect();
		dragLayer.getDescendantRect(v, r);
		dragController.startDrag(v, r.centerX(), r.centerY());
		return true;
	}

	/**
	 * In edit mode a touch works the delete badge alone; a cancel still reaches the icon, so that
	 * it drops its pressed state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final BubbleTextView icon = (BubbleTextView) v;
		final int action = event.getAction();
		final boolean hit = workspace.isEditMode() && icon.hitTestDelete((int) event.getX(), (int) event.getY());
		icon.setHighlighted(hit && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE));
		if (hit && action == MotionEvent.ACTION_UP) {
			icon.removeOrUninstall(this, workspace);
		}
		return workspace.isEditMode() && action != MotionEvent.ACTION_CANCEL;
	}

	@Override
	public void onBackPressed() {
		workspace.setEditMode(false);
	}
}
