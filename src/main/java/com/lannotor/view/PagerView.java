/*
 * A LinearLayout that rebuilds all its children from the adapter whenever the adapter signals a
 * refresh; setAdapter makes this view the adapter's callback and builds once. Each child gets
 * click and long-click listeners that route back here, where the child is turned into its current
 * index and forwarded to the optional OnItemClickListener.
 */
package com.lannotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows one view for each item of its ItemListAdapter, and hands their clicks to its listener by
 * position.
 */
public class PagerView extends LinearLayout implements ItemListAdapter.RefreshCallback {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * onRefresh reads this without a check, so it must be set first, which setAdapter does before
     * its own refresh.
     */
    private ItemListAdapter<?> adapter;
    private OnItemClickListener listener;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ItemListAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setPresenter(this);
        onRefresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // Every refresh recreates all child views, so a moved item shows in its new slot only
        // after this runs.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i);
            view.setOnClickListener(PagerClickListener.create(this));
            view.setOnLongClickListener(PagerLongClickListener.create(this));
            addView(view);
        }
    }

    void onItemClick(View view) {
        if (listener != null) {
            // The index is looked up at click time, so it follows the child order after any
            // refresh.
            listener.onItemClick(indexOfChild(view));
        }
    }

    /**
     * A long click is consumed only when a listener is set.
     */
    boolean onItemLongClick(View view) {
        if (listener == null) {
            // Returning false leaves the long click unhandled for the framework.
            return false;
        }
        listener.onItemLongClick(indexOfChild(view));
        return true;
    }
}
