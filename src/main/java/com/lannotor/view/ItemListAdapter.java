/*
 * Generic adapter over a list the caller supplies. getView inflates the layout id the subclass
 * chooses for a position and binds that item into it. moveItem and addItem change the same list in
 * place. addItem calls the registered RefreshCallback, so setPresenter must be called before items
 * are added.
 */
package com.lannotor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class ItemListAdapter<DataItem> {
	/**
	 * Callback interface notified after an item has been added.
	 * 
	 */
	public interface RefreshCallback {
		void onRefresh();
	}

	protected LayoutInflater inflater;
	protected List<DataItem> items;
	protected RefreshCallback presenter;

	public ItemListAdapter(Context context, List<DataItem> datas) {
		super();
		inflater = LayoutInflater.from(context);
		items = datas;
	}

	private void refreshPresenter() {
		presenter.onRefresh();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * 
	 * @param position
	 *            position of the data item
	 * @param dataItem
	 *            data object at position
	 * @return ID of the layout
	 */
	public abstract int getLayoutId(int position, DataItem dataItem);

	public View getView(int position) {
		DataItem item = items.get(position);
		// Inflating with a null parent means layout_ attributes on the layout's root element are
		// not applied; the caller sets the layout params.
		View inflatedView = inflater.inflate(getLayoutId(position, item), null);
		bindView(inflatedView, item);
		return inflatedView;
	}

	/**
	 * toPosition is an index into the list after the removal. For [a,b,c], moveItem(0,2) first
	 * leaves [b,c], then inserts a at 2, giving [b,c,a].
	 */
	public void moveItem(int fromPosition, int toPosition) {
		DataItem temp = items.get(fromPosition);
		items.remove(fromPosition);
		items.add(toPosition, temp);
	}

	public abstract void bindView(View view, DataItem item);

	public void setPresenter(RefreshCallback presenter) {
		this.presenter = presenter;
	}

	public void addItem(DataItem item) {
		// The presenter is notified only when add reports that the list changed.
		if (items.add(item)) {
			refreshPresenter();
		}
	}

	public int indexOf(Object data) {
		return items.indexOf(data);
	}

	public DataItem getItem(int position) {
		return items.get(position);
	}

}
