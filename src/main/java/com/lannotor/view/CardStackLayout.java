/*
 * A FrameLayout that owns the card views made by a CardStackPresenter and exposes fixed geometry:
 * a 50 dp step between card tops, 20 dp kept at the bottom per card, no parallax and stacking from
 * the top. setPresenter posts a refresh, and refresh clears the children, attaches this layout to
 * the presenter and asks it to add each card in index order.
 */
package com.lannotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lannotor.base.TaskScheduler;

/**
 * Holds the cards of its CardStackPresenter, one gap apart from the top, with a bottom gap per card.
 */
public class CardStackLayout extends FrameLayout {

    private CardStackPresenter presenter;

    public CardStackLayout(Context context) {
        super(context);
    }

    public CardStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getCardGap() {
        // Converted on every call, so it follows the current density; at density 2 this is 100 px.
        return TaskScheduler.dpToPx(getContext(), 50);
    }

    public float getCardGapBottom() {
        return TaskScheduler.dpToPx(getContext(), 20);
    }

    public int getParallaxScale() {
        return 0;
    }

    public boolean isParallaxEnabled() {
        return false;
    }

    public boolean isStackFromBottom() {
        return false;
    }

    /**
     * The cards are added once the layout has its height.
     */
    public void setPresenter(CardStackPresenter presenter) {
        this.presenter = presenter;
        // Calling setPresenter again posts another refresh, which rebuilds every card.
        post(CardStackRefresher.create(this));
    }

    void refresh() {
        // Old cards are removed first so a second refresh does not stack duplicates.
        removeAllViews();
        // The presenter must know its layout before addCard is called for any card.
        presenter.attachLayout(this);
        for (int i = 0; i < presenter.getCardCount(); i++) {
            presenter.addCard(i);
        }
    }
}
