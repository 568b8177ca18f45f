/*
 * Grouped app list adapter laid out like GroupedAppAdapter, but it renders apps with
 * layout_child_vv and reports taps through its own OnAppSelectListener.onAppClick. setGroups
 * flattens the ordered group map into items, each header followed by its apps. getItemViewType
 * returns a layout id, which onCreateViewHolder inflates and the holder uses to choose which views
 * to look up.
 */
package com.lannotor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.artifact.R;
import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VvGroupedAppAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final OnAppSelectListener listener;
    /**
     * Each position is either an AppGroup header or an AppModel row, in display order.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private LinkedHashMap<AppGroup, List<AppModel>> groups = new LinkedHashMap<>();

    public VvGroupedAppAdapter(Context context, OnAppSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Rebuilt in full from groups: groups X with one app and Y with three give [X, x1, Y, y1, y2,
     * y3], six rows with headers at 0 and 2.
     */
    private void rebuildItems() {
        items.clear();
        for (Map.Entry<AppGroup, List<AppModel>> mapItem : groups.entrySet()) {
            items.add(mapItem.getKey());
            items.addAll(mapItem.getValue());
        }
    }

    private boolean isGroupAt(int position) {
        return items.get(position) instanceof AppGroup;
    }

    /**
     * 创建 ViewHolder, 因为多种类型的 Item ，所以抽出来一个方法写
     */
    public VvGroupedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view type passed in is the layout resource to inflate; the view is not attached here
        // because RecyclerView attaches it.
        View view = inflater.inflate(viewType, parent, false);
        return new VvGroupedViewHolder(view, viewType);
    }

    /**
     * 绑定 ViewHolder 的数据， 仍然抽出来一个方法写
     *
     * @param holder   VvGroupedViewHolder
     * @param position 数据角标
     */
    public void bindItemViewHolder(VvGroupedViewHolder holder, int position) {
        // 绑定界面
        switch (holder.viewType) {
            case R.layout.layout_child_vv:
                // Positions typed layout_child_vv hold AppModel, so the cast holds; the final
                // local lets the click listener keep this row's model.
                final AppModel model = (AppModel) items.get(position);
                holder.nameView.setText(model.name);
                holder.iconView.setImageDrawable(model.icon);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing when no listener was supplied.
                        if (listener != null)
                            listener.onAppClick(model);
                    }
                });
                break;
            case R.layout.layout_group:
                AppGroup groupModel = (AppGroup) items.get(position);
                holder.groupTitleView.setText(groupModel.name);
                break;
        }
    }

    /**
     * Adds or replaces entries without clearing earlier ones, so passing the same list twice still
     * gives one header per group. A repeated group keeps its original slot with the newer app
     * list. notifyDataSetChanged runs after rebuildItems so counts and rows match.
     */
    public void setGroups(@NonNull List<AppGroup> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            AppGroup group = groupList.get(i);
            groups.put(group, group.getApps());
        }
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * 获取数据数量，使用集合长度即可
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取多布局类型，用来展示不同的效果，现实效果绘制布局放到 R.layout 中就可以了
     *
     * @param position 角标
     * @return 布局 layout 的 id
     */
    @Override
    public int getItemViewType(int position) {
        return isGroupAt(position) ? R.layout.layout_group : R.layout.layout_child_vv;
    }

    /**
     * 系统自动调用
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((VvGroupedViewHolder) viewHolder, position);
    }

    /**
     * 系统自动调用，viewType 即布局 id
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnAppSelectListener {
        void onAppClick(AppModel model);
    }

    protected static class VvGroupedViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        View rootView;
        ImageView iconView;
        TextView nameView;
        TextView groupTitleView;

        public VvGroupedViewHolder(View rootView, int itemViewType) {
            super(rootView);
            this.viewType = itemViewType;
            this.rootView = rootView;
            // Child rows get icon and name views and any other type gets a group title; fields for
            // the other layout stay null.
            if (viewType == R.layout.layout_child_vv) {
                iconView = rootView.findViewById(R.id.item_app_icon);
                nameView = rootView.findViewById(R.id.item_app_name);
            } else {
                groupTitleView = rootView.findViewById(R.id.text_group);
            }
        }
    }
}
