/*
 * Abstract presenter that lays out a stack of card views inside a CardStackLayout and slides them
 * into place. attachLayout must run first: it reads the gaps, parallax settings, top padding and
 * height from the layout, sizes the card array and works out one shared card height. addCard then
 * asks the subclass for a view, tags it with its index and puts it at either its collapsed bottom
 * slot or its expanded top slot. animateCards moves every card to its top slot together. When the
 * animation ends it runs the callback, turns interaction back on and resets the active index to
 * -1.
 */
package com.lannotor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lannotor.artifact.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CardStackPresenter implements View.OnClickListener,
		View.OnTouchListener {

	private float cardGapBottom;
	private float cardGap;
	private int totalHeight;
	private boolean parallaxEnabled;
	private int parallaxScale;
	private boolean stackFromBottom;
	private boolean interactive;
	private CardStackLayout stackLayout;
	private int cardHeight;
	private int bottomInset;
	private int paddingTop;
	private int cardPaddingTop;
	private View[] cardViews;
	private int activeIndex;
	private float offset;

	/**
	 * 卡片个数
	 * 
	 * @return number of items
	 */
	public abstract int getCardCount();

	/**
	 * 对position位置的元素进行数据绑定
	 * 
	 * @param position
	 *            position of the data item
	 * @param parent
	 *            parent ui view
	 * @return inflated view for data
	 */
	public abstract View createCardView(int position, ViewGroup parent);

	/**
	 * Requires attachLayout to have created cardViews with room for index. cardPaddingTop is taken
	 * from each new view before placing it, so getBottomY uses that card's own top padding.
	 */
	void addCard(int index) {
		View view = createCardView(index, stackLayout);
		view.setOnTouchListener(this);
		view.setTag(R.id.cardstack_internal_position_tag, index);
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		cardPaddingTop = view.getPaddingTop();
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, cardHeight));
		// Cards stacked at the bottom start non-interactive; the end handler in playAnimatorSet
		// turns interaction back on.
		if (stackFromBottom) {
			view.setY(getBottomY(index));
			setInteractive(false);
		} else {
			// getTopY already adds paddingTop, so subtracting it here leaves the card at cardGap *
			// index; with cardGap 40, card 2 starts at Y 80.
			view.setY(getTopY(index) - paddingTop);
			setInteractive(true);
		}
		cardViews[index] = view;
		stackLayout.addView(view);
	}

	void attachLayout(CardStackLayout layout) {
		stackLayout = layout;
		cardViews = new View[getCardCount()];
		cardGapBottom = stackLayout.getCardGapBottom();
		cardGap = stackLayout.getCardGap();
		parallaxScale = stackLayout.getParallaxScale();
		parallaxEnabled = stackLayout.isParallaxEnabled();
		// A parallax scale of 0 is treated the same as parallax being switched off.
		if (parallaxEnabled && parallaxScale == 0) {
			parallaxEnabled = false;
		}
		stackFromBottom = stackLayout.isStackFromBottom();
		paddingTop = stackLayout.getPaddingTop();
		// getHeight is 0 until the layout has been laid out, so this must run after layout for
		// cardHeight to be meaningful.
		totalHeight = stackLayout.getHeight();
		// With height 1000, bottomInset 0, offset 0, four cards and cardGapBottom 20, cardHeight
		// is 1000 - 80 = 920, which leaves room for a 20 px strip per card.
		cardHeight = (int) (totalHeight - bottomInset - offset - (getCardCount() * cardGapBottom));
	}

	public void animateCards(Runnable runnable) {
		List<Animator> animators = new ArrayList<>(getCardCount());

		// Every index up to getCardCount() - 1 must already have been filled by addCard; an empty
		// slot would fail on getY.
		for (int i = 0; i < getCardCount(); i++) {
			View cardView = cardViews[i];
			// The start position is truncated to a whole pixel before it becomes the animation's
			// start value.
			float viewPosition = (int) cardView.getY();
			animators.add(ObjectAnimator.ofFloat(cardView, View.Y,
					viewPosition, getTopY(i)));
		}

		playAnimatorSet(animators, runnable, true);
	}

	/**
	 * 播放动画<br>
	 * 动画结束后恢复交互
	 * 
	 * @param animators
	 *            animator set for cards
	 * @param callback
	 *            the callback will be invoked at end of animation
	 * @param relayout
	 *            if true, the active index is reset at end of animation
	 */
	private void playAnimatorSet(List<Animator> animators,
			final Runnable callback, final boolean relayout) {
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		// All cards move together for 600 ms and ease out strongly, with a deceleration factor of
		// 2.
		animatorSet.setDuration(600);
		animatorSet.setInterpolator(new DecelerateInterpolator(2.0F));
		animatorSet.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animator) {
				if (callback != null) {
					callback.run();
				}
				setInteractive(true);
				// The active index is reset only when the caller asked for relayout; animateCards
				// always asks for it.
				if (relayout)
					CardStackPresenter.this.activeIndex = -1;
			}
		});
		animatorSet.start();
	}

	private void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/**
	 * Bottom slots are spaced cardGapBottom apart, counted up from the bottom. With totalHeight
	 * 1000, bottomInset 0, four cards, gap 20 and padding 0, card 0 sits at 920 and card 3 at 980.
	 */
	protected float getBottomY(int position) {
		return totalHeight - this.bottomInset
				- ((getCardCount() - position) * this.cardGapBottom)
				- this.cardPaddingTop;
	}

	public void relayoutCards() {
		animateCards(null);

	}

	/**
	 * Expanded slots are spaced cardGap apart below the top padding; with padding 16 and gap 40,
	 * card 2 sits at 96.
	 */
	protected float getTopY(int position) {
		return this.paddingTop + (this.cardGap * position);
	}

}
