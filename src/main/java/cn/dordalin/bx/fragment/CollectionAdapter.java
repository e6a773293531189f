/*
 * Binds each stored card to one row layout, filling in the title, content rendered from HTML,
 * space-joined tag names, the classify name, a character count and the time as hours and minutes.
 * The single RecyclerItem in the annotation maps every item to that same layout.
 */
package cn.dordalin.bx.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.DateTimeUtil;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.List;

@RecyclerViewHolderMap(items = {
        @RecyclerItem(layoutResId = R.layout.layout_collection_item)
})
public class CollectionAdapter extends MultiBaseRecyclerAdapter<BxItem> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(MultiBaseRecyclerViewHolder<BxItem> holder, BxItem item, int position) {
        holder.setText(R.id.title, item.getTitle());

        TextView v = holder.getView(R.id.content_edit);
        v.setText(Html.fromHtml(item.getContent()));

        holder.setText(R.id.tag, getTags(BxDataManager.getTags(item)));
        // Expects every card to have a classify, since getClassify() is dereferenced without a
        // check.
        holder.setText(R.id.collection_name, item.getClassify().getName());
        holder.setText(R.id.content_txt_num, item.getTextCount() + "字");

        holder.setText(R.id.modify_time, DateTimeUtil.fromatDate(item.getDate(), "HH:mm"));
    }

    // Puts a space before each name, so tags "a" and "b" give " a b". An empty list leaves the
    // buffer empty, and the empty-tags string is returned instead.
    private String getTags(List<TagItem> tags) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (TagItem item : tags) {
            stringBuffer.append(" ");
            stringBuffer.append(item.getTagName());
        }

        String tag = stringBuffer.toString();
        if (TextUtils.isEmpty(tag)) {
            return mContext.getString(R.string.empty_tags);
        }

        return stringBuffer.toString();
    }
}
