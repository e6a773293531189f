/*
 * Binds each tag to one row layout and writes only the tag's name into its text view.
 * SearchActivity uses it as its tag grid and reads tapped tags back through getData.
 */
package cn.dordalin.bx.search;

import android.content.Context;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

@RecyclerViewHolderMap(items = {@RecyclerItem(layoutResId = R.layout.layout_search_classify_item)})
public class SearchClassifyAdapter extends MultiBaseRecyclerAdapter<TagItem> {

    public SearchClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(MultiBaseRecyclerViewHolder<TagItem> holder, TagItem item, int position) {
        holder.setText(R.id.tv_classify_item,item.getTagName());

    }
}
