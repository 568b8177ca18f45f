/*
 * Passes long clicks to PagerView.onItemLongClick and returns its result, which tells Android
 * whether the long click was consumed.
 */
package com.lannotor.view;

import android.view.View;

final class PagerLongClickListener implements View.OnLongClickListener {
	
	private final PagerView pager;

	private PagerLongClickListener(PagerView pager) {
		this.pager = pager;
	}

	public static View.OnLongClickListener create(PagerView pager) {
		return new PagerLongClickListener(pager);
	}

	@Override
	public boolean onLongClick(View view) {
		return pager.onItemLongClick(view);

	}

}
