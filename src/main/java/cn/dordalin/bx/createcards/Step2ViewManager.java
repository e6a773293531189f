/*
 * Tag step: it lists every TagItem stored in the greenDAO table in a three-column grid and allows
 * any number of tags to be selected. Each click toggles one tag in or out of mSelected and redraws
 * the list. convert colors cells from the same list, and getData hands that same list instance to
 * the activity.
 */
package cn.dordalin.bx.createcards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.ArrayList;
import java.util.List;

public class Step2ViewManager extends StepViewManager<List<TagItem>> {

  private View mRootView;
  private RecyclerView mRecyclerView;
  private TagAdapter mTagAdapter;
  /**
   * Keeps insertion order, so saved tags follow the order they were clicked. Membership uses
   * TagItem equality.
   */
  private ArrayList<TagItem> mSelected = new ArrayList<>();

  public Step2ViewManager(Context context, LayoutInflater inflater) {
    super(context, inflater);
  }

  @Override public View getView() {
    // Inflates and wires the view only on the first call; later calls return the same instance.
    if (mRootView == null) {
      mRootView = mInflater.inflate(R.layout.layout_save_cards_step2, null);
      initView();
    }
    return mRootView;
  }

  private void initView() {
    mRecyclerView = (RecyclerView) mRootView;
    mTagAdapter = new TagAdapter(mContext);
    new RecyclerViewHelper.Builder().setRecyclerView(mRecyclerView)
        .setOrientation(RecyclerView.VERTICAL)
        .setColumnsNum(3)
        .setAdapter(mTagAdapter)
        .setOnClickListener(new RecyclerViewHelper.OnClickListener() {
          // Clicking a tag removes it if already selected and adds it otherwise. Clicking it twice
          // therefore leaves it unselected.
          @Override public void onClick(RecyclerView.ViewHolder viewHolder) {
            TagItem tagItem = mTagAdapter.getData(viewHolder.getAdapterPosition());
            if (mSelected.contains(tagItem)) {
              mSelected.remove(tagItem);
              mTagAdapter.notifyDataSetChanged();
            } else {
              mSelected.add(tagItem);
              mTagAdapter.notifyDataSetChanged();
            }
          }
        })
        .build(mContext);
    // Loads the same full tag query that the activity uses to decide whether this step exists.
    mTagAdapter.updateItems(
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().queryBuilder().list());
  }

  @RecyclerViewHolderMap(items = {
      @RecyclerItem(layoutResId = R.layout.layout_tag_item)
  }) class TagAdapter extends MultiBaseRecyclerAdapter<TagItem> {

    public TagAdapter(Context context) {
      super(context);
    }

    @Override public void convert(MultiBaseRecyclerViewHolder<TagItem> viewHolder, TagItem item, int position) {
      viewHolder.setText(R.id.tv_tagname_item,item.getTagName());
      CardView cardView = viewHolder.getView(R.id.card_view);
      // Highlights a selected tag with the main color and white text; unselected tags use white
      // with black text.
      if (mSelected.contains(item)) {
        cardView.setSelected(true);
        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        viewHolder.setTextColor(R.id.tv_tagname_item,mContext.getResources().getColor(R.color.white));
      } else {
        cardView.setSelected(false);
        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewHolder.setTextColor(R.id.tv_tagname_item,mContext.getResources().getColor(R.color.text_color_black));
      }
    }
  }

  /**
   * Returns the live list rather than a copy, so later clicks would change what a caller holds.
   */
  @Override public List<TagItem> getData() {
    return mSelected;
  }

  @Override public int getTitleRes() {
    return R.string.save_cards_step2;
  }
}
