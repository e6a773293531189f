/*
 * Builds a grouped menu. Callers add items under a group id with addItemWithGroup, then
 * notifyGroupItems flattens every non-empty group, in the order the group ids first appeared, into
 * rows. Each group is framed by type-2 spacer rows, and type-3 split rows go between groups.
 * Type-1 rows are bound by DefaultItemViewHolder. clearDatas resets only the grouping, not the
 * rows already built.
 */
package cn.dordalin.bx.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.preview.PreviewMenuItem;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RecyclerViewHolderMap(items = {
        @RecyclerItem(type = 1, layoutResId = R.layout.preview_menu_list_default_item, className = PreviewMenuListAdapter.DefaultItemViewHolder.class),
        @RecyclerItem(type = 2, layoutResId = R.layout.preview_menu_list_empty_item),
        @RecyclerItem(type = 3, layoutResId = R.layout.preview_menu_list_split_item)
})
public class PreviewMenuListAdapter extends MultiBaseRecyclerAdapter<PreviewMenuItem> {

  // A HashMap keeps no order, so mGroups records the order in which group ids were first seen.
  private Map<String, ArrayList<PreviewMenuItem>> mAllDatas = new HashMap<>();
  private ArrayList<String> mGroups = new ArrayList<>();

  public PreviewMenuListAdapter(Context context) {
    super(context);
  }

  public void clearDatas() {
    mGroups.clear();
    mAllDatas.clear();
  }

  public void addItemWithGroup(String groupId, PreviewMenuItem item) {
    ArrayList<PreviewMenuItem> items = mAllDatas.get(groupId);
    if (items == null) {
      mGroups.add(groupId);
      items = new ArrayList<>();

      mAllDatas.put(groupId, items);
    }
    items.add(item);
  }

  public void notifyGroupItems() {
    clear();
    // Example: group A with two items and group B with one gives spacer, A1, A2, spacer, split,
    // spacer, B1, spacer. No split follows the last group.
    for (int i = 0; i < mGroups.size(); i++) {
      String group = mGroups.get(i);
      ArrayList<PreviewMenuItem> items = mAllDatas.get(group);
      if (items != null && items.size() > 0) {
        addItem(2, new PreviewMenuItem());
        for (PreviewMenuItem item : items) {
          addItem(1, item);
        }
        addItem(2, new PreviewMenuItem());

        if (i != mGroups.size() - 1)
          addItem(3, new PreviewMenuItem());
      }
    }
  }

  public static class DefaultItemViewHolder extends MultiBaseRecyclerViewHolder<PreviewMenuItem> {
    public DefaultItemViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void convert(PreviewMenuItem item, int position) {
      // Binds the title, icon and click handlers of one type-1 row.
      holder.setText(R.id.name, item.getTitle());
      holder.setImageView(R.id.img, item.getDrwableResId());
      // Set even when null, so a recycled row drops the previous item's listeners.
      holder.setViewOnClickListener(R.id.real_content, item.getOnClickListener());
      holder.getView(R.id.real_content).setOnLongClickListener(item.getOnLongClickListener());

      // Both branches set a colour, so a recycled row never keeps the light grey of a previously
      // selected item.
      if (item.isSelected()) {
        holder.setViewBackground(R.id.root_view, Color.parseColor("#F4F4F4"));
      } else {
        holder.setViewBackground(R.id.root_view, Color.WHITE);
      }
    }
  }
}
