/*
 * Flattens an ordered map of app groups into one list, each group header followed by its apps, and
 * draws headers and app rows from two layouts. The layout resource id doubles as the view type, so
 * getItemViewType, onCreateViewHolder and the holder constructor all key off it. setGroups fills
 * the list, and a tap on an app row goes to OnAppSelectListener.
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

public class GroupedAppAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final OnAppSelectListener listener;
    /**
     * Flat rows mixing AppGroup headers and AppModel entries; adapter positions index straight
     * into this list.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Insertion order here sets the order of groups on screen.
     */
    private LinkedHashMap<AppGroup, List<AppModel>> groups = new LinkedHashMap<>();

    public GroupedAppAdapter(Context context, OnAppSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * For group A with two apps and group B with one, items becomes [A, a1, a2, B, b1], so
     * getItemCount is 5 and position 3 is B's header.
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
    public GroupedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType is a layout id from getItemViewType, so it is inflated directly; attachToRoot
        // is false because RecyclerView adds the view itself.
        View view = inflater.inflate(viewType, parent, false);
        return new GroupedViewHolder(view, viewType);
    }

    /**
     * 绑定 ViewHolder 的数据， 仍然抽出来一个方法写
     *
     * @param holder   GroupedViewHolder
     * @param position 数据角标
     */
    public void bindItemViewHolder(GroupedViewHolder holder, int position) {
        // 按布局类型绑定应用或分组标题
        switch (holder.viewType) {
            case R.layout.layout_child:
                // Only positions that are not AppGroup get this type, and those hold AppModel, so
                // the cast holds; model is final so the click listener can capture it.
                final AppModel model = (AppModel) items.get(position);
                holder.nameView.setText(model.name);
                holder.iconView.setImageDrawable(model.icon);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onAppSelected(model);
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
     * Groups from earlier calls stay in the map; putting a group that is already a key replaces
     * its app list but keeps its first position. The flat list is rebuilt before
     * notifyDataSetChanged so the new count and rows are read.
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
        return isGroupAt(position) ? R.layout.layout_group : R.layout.layout_child;
    }

    /**
     * 系统自动调用
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((GroupedViewHolder) viewHolder, position);
    }

    /**
     * 系统自动调用，viewType 即布局 id
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnAppSelectListener {
        void onAppSelected(AppModel model);
    }

    protected static class GroupedViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        View rootView;
        ImageView iconView;
        TextView nameView;
        TextView groupTitleView;

        public GroupedViewHolder(View rootView, int itemViewType) {
            super(rootView);
            this.viewType = itemViewType;
            this.rootView = rootView;
            // Only the views of the holder's own layout are looked up, and the others stay null;
            // bindItemViewHolder touches only those for this viewType.
            if (viewType == R.layout.layout_child) {
                iconView = rootView.findViewById(R.id.item_app_icon);
                nameView = rootView.findViewById(R.id.item_app_name);
            } else {
                groupTitleView = rootView.findViewById(R.id.text_group);
            }
        }
    }
}
