/*
 * Draws a thin gray line after each item of a linear RecyclerView. getItemOffsets reserves
 * dividerSize pixels below each item in vertical lists, or to its right in horizontal ones. onDraw
 * paints a rectangle into that gap, choosing drawVertical or drawHorizontal by the orientation
 * fixed in setOrientation.
 */
package com.lannotor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.lannotor.artifact.R;

/**
 * 通过 Decoration 绘制分割线的效果
 *
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    // 分割线长度
    private int dividerSize = 1;
    // 分割线画笔
    private Paint dividerPaint;
    // RecyclerView 布局方向（0 横向、1 竖向）
    private int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // This converts 1 dp to pixels and truncates. Density 3.0 gives 3 px, and density 0.75
        // gives 0.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.gray));
        dividerPaint.setStyle(Paint.Style.FILL);
        setOrientation(orientation);
    }

    /**
     * Only HORIZONTAL and VERTICAL are accepted. getItemOffsets and onDraw treat every value
     * other than VERTICAL as horizontal.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Each line spans the list width inside its padding and starts just under the child plus its
     * bottom margin. A child ending at 200 px with no margin and a 3 px size gets a rect from y
     * 200 to 203. Every attached child gets one, the last included.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Mirror of drawVertical: the line runs the padded height and sits right of each child, from
     * its right edge plus right margin to dividerSize further.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 竖向滚动，绘制底部
            outRect.set(0, 0, 0, dividerSize);
        } else {
            // 横向滚动，绘制右侧
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
