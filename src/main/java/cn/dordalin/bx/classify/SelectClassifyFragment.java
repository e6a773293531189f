/*
 * Lists every classification in a single column ordered by id and returns the tapped one to the
 * caller. The tap stores the item's id as a long extra "data" and finishes with that result, which
 * NewCardFragment reads back with getLongExtra. The list is loaded once, when the view is built.
 */
package cn.dordalin.bx.classify;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import cn.dordalin.bx.BaseFragment;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.ClassifyItemDao;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.List;

/**
 * 选择一个分类
 */
public class SelectClassifyFragment extends BaseFragment {
    private SelectClassifyAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * Fetched on the first updateDatas and reused after that.
     */
    private ClassifyItemDao mDao;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_selected_classify;
    }

    @Override
    public void iniView(View view) {
        setBack(mToolbar, getString(R.string.classify_selected_title));

        mAdapter = new SelectClassifyAdapter(getContext());
        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(view, R.id.recycler_view)
                .setAdapter(mAdapter)
                .setOrientation(OrientationHelper.VERTICAL)
                .setColumnsNum(1)
                .useDefaultDecoration()
                .build(getContext());

        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                // Unlike the classification grid, this list has no add tile, so every position
                // maps to a stored item with an id.
                ClassifyItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                Intent intent = new Intent();
                intent.putExtra("data", item.getId());
                finishWithResult(intent);
            }
        });

        updateDatas();
    }

    /**
     * Replaces the adapter contents with all rows sorted by ascending id; ids 3, 1, 2 come out as
     * 1, 2, 3.
     */
    private void updateDatas() {
        if (mDao == null) {
            mDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        }

        List<ClassifyItem> items = mDao.queryBuilder()
                .orderAsc(ClassifyItemDao.Properties.Id)
                .list();
        mAdapter.updateItems(items);
    }

    /**
     * Only one layout is mapped and no holder class is given, so convert below fills in the name
     * itself.
     */
    @RecyclerViewHolderMap(
            items = @RecyclerItem(layoutResId = R.layout.layout_select_classify_item)
    )
    class SelectClassifyAdapter extends MultiBaseRecyclerAdapter<ClassifyItem> {

        public SelectClassifyAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(MultiBaseRecyclerViewHolder<ClassifyItem> holder, ClassifyItem item, int position) {
            super.convert(holder, item, position);
            holder.setText(R.id.classify_name, item.getName());
        }
    }
}
