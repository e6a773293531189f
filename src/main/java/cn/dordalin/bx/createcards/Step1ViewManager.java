/*
 * Classify step: it shows every classify item in a three-column grid and keeps exactly one
 * selection, which starts at the default item. Clicking a cell replaces the selection and redraws
 * the whole list so that only the chosen cell is highlighted. getData returns the current
 * selection, which the activity reads when it saves.
 */
package cn.dordalin.bx.createcards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

public class Step1ViewManager extends StepViewManager<ClassifyItem> {

  private View mRootView;
  private RecyclerView mRecyclerView;
  private Step1Adapter mStep1Adapter;
  /**
   * Starts at the default item, so getData returns it even if the user never clicks.
   */
  private ClassifyItem mSelectedItem = ClassifyDataManager.getDefaultItem();

  public Step1ViewManager(Context context, LayoutInflater inflater) {
    super(context, inflater);
  }

  @Override public View getView() {
    // Inflates and wires the view only on the first call; later calls return the same instance.
    if (mRootView == null) {
      mRootView = mInflater.inflate(R.layout.layout_save_cards_step1, null);
      initView();
    }
    return mRootView;
  }

  private void initView() {
    // The step layout's root view is itself the RecyclerView, hence the direct cast.
    mRecyclerView = (RecyclerView) mRootView;
    mStep1Adapter = new Step1Adapter(mContext);
    new RecyclerViewHelper.Builder().setRecyclerView(mRecyclerView)
        .setOrientation(RecyclerView.VERTICAL)
        .setColumnsNum(3)
        .setAdapter(mStep1Adapter)
        .setOnClickListener(new RecyclerViewHelper.OnClickListener() {
          @Override public void onClick(RecyclerView.ViewHolder viewHolder) {
            // The click may land on any cell; notifyDataSetChanged is needed so the previously
            // selected cell is redrawn unselected.
            mSelectedItem =
                mStep1Adapter.getData(viewHolder.getAdapterPosition());
            mStep1Adapter.notifyDataSetChanged();
          }
        })
        .build(mContext);

    mStep1Adapter.updateItems(ClassifyDataManager.getItems());
  }

  @RecyclerViewHolderMap(items = {
      @RecyclerItem(layoutResId = R.layout.layout_step_classify_item)
  }) class Step1Adapter extends MultiBaseRecyclerAdapter<ClassifyItem> {

    public Step1Adapter(Context context) {
      super(context);
    }

    @Override
    public void convert(MultiBaseRecyclerViewHolder<ClassifyItem> viewHolder, ClassifyItem item, int position) {
      super.convert(viewHolder, item, position);
      viewHolder.setText(R.id.tv_classify_item, item.getName());
      CardView cardView = viewHolder.getView(R.id.card_view);
      // Selection is matched with ClassifyItem.equals. The selected cell gets the main color with
      // white text; all others get white with black text.
      if (item.equals(mSelectedItem)) {
        cardView.setSelected(true);
        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        viewHolder.setTextColor(R.id.tv_classify_item,mContext.getResources().getColor(R.color.white));
      } else {
        cardView.setSelected(false);
        cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewHolder.setTextColor(R.id.tv_classify_item,mContext.getResources().getColor(R.color.text_color_black));
      }
    }
  }

  @Override public ClassifyItem getData() {
    return mSelectedItem;
  }

  @Override public int getTitleRes() {
    return R.string.save_cards_step1;
  }
}
