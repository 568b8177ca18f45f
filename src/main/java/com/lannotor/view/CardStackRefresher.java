/*
 * Runnable that calls refresh on the given CardStackLayout each time it runs; the only way to get
 * one is the static create factory.
 */
package com.lannotor.view;

final class CardStackRefresher implements  Runnable {
	
	private final CardStackLayout layout;

	private CardStackRefresher(CardStackLayout layout) {
		this.layout = layout;
	}

	public static Runnable create(CardStackLayout layout) {
		return new CardStackRefresher(layout);
	}

	@Override
	public void run() {
			layout.refresh();

	}
	
	
}
