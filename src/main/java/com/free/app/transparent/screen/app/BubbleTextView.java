/*
 * Draws a launcher icon with its label, plus an optional mirrored reflection, a delete badge
 * during edit mode, and a darkened press highlight. Touch and focus changes build or drop the
 * highlight bitmap and report it to the CellLayout two levels up, which draws it, while long
 * presses are timed through PressFeedback. bindItemInfo and applyItem attach an item's data, icon
 * and title, and removeOrUninstall later uses the stored package and class name. The delete badges
 * and shadow paint are static and shared by every instance.
 */
package com.free.app.transparent.screen.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class BubbleTextView extends TextView {
	private static boolean shadowEnabled = true;

	/**
	 * Static, so each new instance reloads both drawables and resets their bounds for all
	 * instances.
	 */
	private static Drawable deleteIcon;
	private static Drawable deletePressedIcon;

	private PressFeedback pressHandler;

	private static Paint shadowPaint;

	private boolean highlighted = false;

	private boolean deletable;
	private boolean dragged = false;
	private ReflectionDrawable reflectionDrawable;
	private boolean reflectionEnabled;

	private boolean pressedDown;
	private Bitmap pressedBitmap;
	private Drawable backgroundIcon;
	private final BubbleState pressState = new BubbleState();
	private boolean sizeChanged;
	private boolean forcePressed;

	/**
	 * Starts at -1, outside the 0 to 255 range, so the first onSetAlpha always passes its value
	 * on.
	 */
	private int alpha = -1;
	
	private int defaultColor, focusColor, glowColor, pressColor;

	private String className;
	private String packageName;
	
	public BubbleTextView(final Context context) {
		super(context);
		
		initResources();
	}

	public BubbleTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	
		initResources();
	}

	public BubbleTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		
		initResources();
	}
	
	/**
	 * The XML background is kept in backgroundIcon and drawn by draw() itself, since onDraw clears
	 * the real background unless reflection is on. The badge is three eighths of the app icon
	 * size, so a 48 px icon gives an 18 px badge.
	 */
	private void initResources() {
	    if (shadowPaint == null) {
	        shadowPaint = new Paint();
	    }
	    pressHandler = new PressFeedback(this);
	    backgroundIcon = getBackground();
		setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
	    
		final Resources res = getContext().getResources();
		defaultColor = glowColor = pressColor = focusColor = res.getColor(android.R.color.holo_blue_light);
		deleteIcon = res.getDrawable(R.drawable.launcher_ic_delete);
		deletePressedIcon = res.getDrawable(R.drawable.launcher_ic_delete_pressed);
		int iconWidth = (int) res.getDimension(R.dimen.launcher8_app_icon_size); 
		int iconHeight = (int) res.getDimension(R.dimen.launcher8_app_icon_size);
	  	iconWidth = (int) (iconWidth * 3.0f / 8);
	   	iconHeight = (int) (iconHeight * 3.0f / 8);

	   	deleteIcon.setBounds(0, 0, iconWidth, iconHeight);
	   	deletePressedIcon.setBounds(0, 0, iconWidth, iconHeight);
	}
	
	public final void bindItemInfo(AppItemInfo appItemInfo) {
		deletable = appItemInfo.isDeletable();
		packageName = appItemInfo.getPackageName();
		className = appItemInfo.getClassName();
	}

	/**
	 * The cached icon becomes the top compound drawable, which onDraw later casts to IconDrawable.
	 * A title found as a key in LauncherProvider.titleResources is replaced by its string
	 * resource, otherwise shown as is; setTag then runs checkItem.
	 */
	public final void applyItem(AppItemInfo appItemInfo, IconCache c) {
		final Bitmap bmp = appItemInfo.getIcon(c);
		setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(bmp), null, null);
		if (LauncherProvider.titleResources.containsKey(appItemInfo.title.toString())) {
			setText(getContext().getString(LauncherProvider.titleResources.get(appItemInfo.title.toString())));
		} else {
			setText(appItemInfo.title);
		}
		setTag(appItemInfo);
	}
	

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		sizeChanged = true;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean verifyDrawable(final Drawable who) {
		// Lets backgroundIcon, which is not the view's own background, invalidate this view when
		// it changes.
		return who == backgroundIcon || super.verifyDrawable(who);
	}
	
	@Override
	public void setTag(final Object tag) {
		// Any non-null tag is cast to WorkspaceItem, so other tag types throw here.
		if (tag != null)
			LauncherModel.checkItem((WorkspaceItem) tag);
		super.setTag(tag);
	}

	@Override
	protected void drawableStateChanged() {
		// A press that did not come from this view's touch handling only needs the parent told; on
		// release the bitmap is dropped unless forced, and focus rebuilds it as the highlight.
		if (isPressed()) {
			if (!pressedDown) {
				invalidateParentCell();
			}
		} else {
			boolean needsPressedBitmap = (pressedBitmap == null);
			if (!forcePressed) {
				pressedBitmap = null;
			}
			if (this.isFocused()) {
				if (this.getLayout() == null) {
					pressedBitmap = null;
				} else {
				    pressedBitmap = createPressedBitmap(scratchCanvas);
				}
				forcePressed = false;
				invalidateParentCell();
			}
			// needsPressedBitmap was true when none existed before, so the check below fires only
			// when an existing bitmap was just cleared.
			boolean pressedBitmapGone = (pressedBitmap == null);
			// Only refresh when a bitmap that existed before has been dropped
			if (!needsPressedBitmap && pressedBitmapGone) {
				invalidateParentCell();
			}
		}
		if (backgroundIcon != null && backgroundIcon.isStateful()) {
			backgroundIcon.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	/**
	 * Paints the drawing cache into a new bitmap, then fills with translucent black in SRC_IN
	 * mode, which keeps only the alpha of what was drawn, giving a dark silhouette. The shared
	 * canvas is detached afterwards so it holds no bitmap between uses.
	 */
	private Bitmap createPressedBitmap(Canvas c) {
		Bitmap b = Bitmap.createBitmap(getWidth() + getFixedPadding(),
				getHeight() + getFixedPadding(), Bitmap.Config.ARGB_4444);
		c.setBitmap(b);
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		c.drawBitmap(getDrawingCache(), 0, 0, shadowPaint);
		c.drawColor(0x63000000, PorterDuff.Mode.SRC_IN);
		c.setBitmap(null);
		return b;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// super runs first so isPressed already reflects this event below.
		boolean result = super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressedBitmap == null) {
			    pressedBitmap = createPressedBitmap(scratchCanvas);
			}
			pressedDown = true;
			invalidateParentCell();
			pressHandler.postCheckForLongPress();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The highlight is cleared only once the view no longer reports pressed; the pending
			// long-press check is cancelled either way.
			if (!isPressed()) {
				pressedBitmap = null;
				invalidateParentCell();
			}
			pressHandler.cancelLongPress();
			break;
		}
		return result;
	}

	/**
	 * While forced, drawableStateChanged keeps the bitmap on release; clearing the flag drops it
	 * at once.
	 */
	final void setForcePressed(final boolean forcePressed) {
		this.forcePressed = forcePressed;
		if (!forcePressed) {
			pressedBitmap = null;
		}
		invalidateParentCell();
	}

	/**
	 * The highlight lives in the CellLayout above the CellContainer parent: passing this tells it
	 * to draw this view's bitmap, passing null clears it. Other parents are ignored.
	 */
	private void invalidateParentCell() {
		if (getParent() instanceof CellContainer) {
			CellContainer cell = (CellContainer) getParent();
			if (cell != null)
				((CellLayout) cell.getParent()).setPressedIcon(pressedBitmap == null ? null : this);
		}
	}

	final void clearPressedBitmap() {
		pressedBitmap = null;
		invalidateParentCell();
	}

	final Bitmap getPressedBitmap() {
		return pressedBitmap;
	}

	/**
	 * With zero padding the press bitmap is exactly the view's size.
	 */
	static int getFixedPadding() {
		return 0;
	}

	private final Canvas scratchCanvas = new Canvas();
	private final Rect scratchRect = new Rect();

	@Override
	public void draw(final Canvas canvas) {
		final Drawable background = backgroundIcon;
		final int scrollX = getScrollX();
		final int scrollY = getScrollY();

		// Background bounds and reflection width are only refreshed here, after onSizeChanged set
		// the flag.
		if (sizeChanged) {
			if (background != null) {
				background.setBounds(0, 0, getRight() - getLeft(), getBottom()
						- getTop());
			}
			sizeChanged = false;

			if (reflectionDrawable != null) {
				reflectionDrawable.setWidth(getWidth());
			}

		}
		// The background is shifted by the scroll offset so it stays put while content scrolls.
		if ((scrollX | scrollY) == 0) {
			if (background != null) {
				background.draw(canvas);
			}
		} else {
			canvas.translate(scrollX, scrollY);
			if (background != null) {
				background.draw(canvas);
			}
			canvas.translate(-scrollX, -scrollY);
		}

		int color = getCurrentTextColor();
		// With a fully transparent text color the shadow layer is removed too, so no shadow shows
		// without text.
		if (color == getResources().getColor(android.R.color.transparent)) {
			getPaint().clearShadowLayer();
			super.draw(canvas);
		} else {
			super.draw(canvas);
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.restore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (backgroundIcon != null) {
			backgroundIcon.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (backgroundIcon != null) {
			backgroundIcon.setCallback(null);
		}
	}

	@Override
	protected boolean onSetAlpha(int iAlpha) {
		// Returning true tells the framework the view applies alpha itself; a repeated value is
		// not passed on again.
		if (alpha != iAlpha) {
			alpha = iAlpha;
			super.onSetAlpha(iAlpha);
		}
		return true;
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		pressHandler.cancelLongPress();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (!reflectionEnabled) {
		    setBackgroundDrawable(null);
		}
		super.onDraw(canvas);
		
		if (reflectionEnabled) {
			// The reflection is built once from the icon flipped vertically, starting just above
			// the icon's bottom edge (scroll Y plus top padding plus icon height minus 1), and
			// reused on later draws.
			if (reflectionDrawable == null) {
				IconDrawable iconDrawable = (IconDrawable) getCompoundDrawables()[1];

				Bitmap iconBitmap = null;

				if (iconDrawable != null) {
					iconBitmap = iconDrawable.getBitmap();
				}

				if (iconBitmap != null) {
					final Resources r = getContext().getResources();
					
					int width = iconBitmap.getWidth(), height = iconBitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.preScale(1, -1);
					Bitmap invertedBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, width, height, matrix, false);
					reflectionDrawable = new ReflectionDrawable(r, invertedBitmap, getScrollY() + getPaddingTop()
							+ iconDrawable.getBounds().height() - 1,
							getWidth());
				}

				if (reflectionDrawable != null) {
				    setBackgroundDrawable(reflectionDrawable);
				}

			} else {
				setBackgroundDrawable(reflectionDrawable);
			}

		}

		// The badge shows only while the grandparent is a CellLayout in edit mode and the item can
		// be deleted, drawn at the visible top-left, with the pressed variant while highlighted.
		ViewGroup vg = getParent() == null ? null : (ViewGroup) getParent()
				.getParent();
		CellLayout parent = vg == null || !(vg instanceof CellLayout) ? null : (CellLayout) vg;
		if (parent != null && parent.isEditMode() && deletable) {
			canvas.save();
			canvas.translate(getScrollX(), getScrollY());

			if (highlighted) {
				deletePressedIcon.draw(canvas);
			} else {
				deleteIcon.draw(canvas);
			}
			canvas.restore();
		}

	}

	public final void disableReflection() {
		reflectionEnabled = false;
	}

	public final boolean isDeletable() {
		return deletable;
	}

	public final void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	/**
	 * Measured from the view's top-left, where the badge is drawn. For example, with an 18 px
	 * badge, x and y up to 18 count as a hit.
	 */
	public final boolean hitTestDelete(int x, int y) {
		boolean hit = false;
		if (deletable) {
			if (x <= deleteIcon.getBounds().width()
					&& y <= deleteIcon.getBounds().height()) {
				hit = true;
			}
		}
		return hit;
	}

	public final void setHighlighted(boolean highlighted) {
		if (this.highlighted != highlighted) {
			this.highlighted = highlighted;
			invalidate();
		}
	}

	/**
	 * Shortcuts are only removed from the workspace; apps open the system uninstall screen for the
	 * stored package, in a new task kept out of recents because the context may not be an
	 * activity.
	 */
	public final void removeOrUninstall(Context context, Workspace workspace) {
		if (((WorkspaceItem) this.getTag()).isShortcut) {
			workspace.removeItem(this);
		} else {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
					"package", packageName, className));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}
	}

	public final void markDragged() {
		dragged = true;
	}
}
