/*
 * Shows a row of page indicator dots and marks the current one. updateDots adds or removes plain
 * 16 by 16 pixel views until the count matches, spaced by the padding resource, then gives the
 * focused background to index cur and the normal one to all others.
 */
package com.free.app.transparent.screen.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BubbleViewtor extends LinearLayout
{
	/**
	 * Static, so every constructor overwrites the value shared by all instances, read from the
	 * same dimension resource.
	 */
	private static int indicatorPadding = 0;
    private boolean limitToThree = false;
	public BubbleViewtor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readDimensions();
	}

	public BubbleViewtor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readDimensions();
	}

	public BubbleViewtor(Context context)
	{
		super(context);
		readDimensions();
	}

	private void readDimensions()
	{
		Resources resources = getResources();
		indicatorPadding = (int) resources.getDimension(R.dimen.launcher8_bubble_indicator_padding);
	}

	public final void updateDots(int cur, int total)
	{

    	final int dotWidth = 16;
    	final int dotHeight = 16;

        // When limitToThree is set the dot count is fixed at 3 whatever total says.
        if (limitToThree) {
         	total = 3;
        }
        while (getChildCount() < total) {
        	LinearLayout.LayoutParams layoutSpacing =  new LinearLayout.LayoutParams(dotWidth, dotHeight);
            layoutSpacing.setMargins(indicatorPadding, 0, indicatorPadding, 0);
            final View view = new View(this.getContext());
            addView(view, layoutSpacing);
        }
        while (getChildCount() > total)
            removeViewAt(getChildCount() - 1);
        
        // For example cur 1 and total 3 over five existing dots removes the last two and focuses
        // the second; a cur outside the range leaves every dot normal.
        for (int i = 0; i < getChildCount(); i++) {
        	if (i == cur)
        		getChildAt(cur).setBackgroundResource(R.drawable.launcher_bubble_focused);
            else {
                getChildAt(i).setBackgroundResource(R.drawable.launcher_bubble_normal);
            }
        }
	}
}
