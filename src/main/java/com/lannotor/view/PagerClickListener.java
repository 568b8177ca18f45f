/*
 * Passes every click on a view to the PagerView's onItemClick; the private constructor leaves
 * create as the only way to get an instance.
 */
package com.lannotor.view;

import android.view.View;

final class PagerClickListener implements View.OnClickListener {
	
	private final PagerView pager;

	private PagerClickListener(PagerView pager) {
		this.pager = pager;
	}

	public static View.OnClickListener create(PagerView pager) {
		return new PagerClickListener(pager);
	}

	@Override
	public void onClick(View view) {
		pager.onItemClick(view);

	}

	
}
