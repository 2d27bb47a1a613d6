/*
 * Draws a divider drawable under each child currently attached to a RecyclerView, during the
 * list's own draw pass. The horizontal span runs from 10 pixels past the left padding to the inner
 * edge of the right padding.
 */
package com.vellaza.reportlib.events;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.reportlib.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public ListDividerDecoration(Context context){
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){

        // Left and right are the same for every row, so they are worked out once before the loop.
        int left =10 + parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Divider is drawn right below each child
            int top = child.getBottom() + params.bottomMargin;
            // The divider's height is the drawable's intrinsic height. For example, a 2 px line
            // under a child ending at y=100 with no margin covers y 100 to 102.
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

}
