/*
 * Launcher grid adapter that inflates item_launcher_app at every position and binds each
 * AppModel's icon and name into it.
 */
package com.lannotor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.artifact.R;
import com.lannotor.model.AppModel;
import com.lannotor.view.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppItemAdapter extends ItemListAdapter<AppModel> {

    public AppItemAdapter(Context context) {
        super(context, new ArrayList<AppModel>(6));
    }

    @Override
    public int getLayoutId(int position, AppModel item) {
        return R.layout.item_launcher_app;
    }

    @Override
    public void bindView(View rootView, AppModel item) {
        ImageView iconImage = rootView.findViewById(R.id.item_app_icon);
        TextView nameText = rootView.findViewById(R.id.item_app_name);
        iconImage.setImageDrawable(item.icon);
        nameText.setText(item.name);
    }

    /**
     * Swaps in the caller's list itself rather than a copy, and nothing is notified here, so rows
     * change only on the next bind.
     */
    public void setData(List<AppModel> appModelList) {
        this.items = appModelList;
    }
}
