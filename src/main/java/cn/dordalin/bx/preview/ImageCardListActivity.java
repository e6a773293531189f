package cn.dordalin.bx.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

/**
 * Lists the image cards (type 1) by title, newest first, and opens a tapped one in
 * ImagePreviewActivity.
 */
public class ImageCardListActivity extends BaseActivity implements RecyclerViewHelper.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ImageCardAdapter mAdapter;

    public static void start(Activity context) {
        Intent starter = new Intent(context, ImageCardListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_card_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBack(mToolbar, getString(R.string.image_card_list_title));
        mAdapter = new ImageCardAdapter(this);
        new RecyclerViewHelper.Builder()
                .setRecyclerView(this, R.id.recycler_view)
                .setAdapter(mAdapter)
                .setOrientation(OrientationHelper.VERTICAL)
                .setColumnsNum(1)
                .useDefaultDecoration()
                .setOnClickListener(this)
                .build(this);
        // Ids grow with each save, so the highest id is the newest card.
        mAdapter.updateItems(GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().queryBuilder()
                .where(BxItemDao.Properties.Type.eq(1))
                .orderDesc(BxItemDao.Properties.Id)
                .list());
    }

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder) {
        // An image card's content is the Uri of its picture.
        BxItem item = mAdapter.getData(viewHolder.getAdapterPosition());
        ImagePreviewActivity.start(this, Uri.parse(item.getContent()));
    }

    @RecyclerViewHolderMap(items = @RecyclerItem(layoutResId = R.layout.image_card_list_item))
    static class ImageCardAdapter extends MultiBaseRecyclerAdapter<BxItem> {

        ImageCardAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(MultiBaseRecyclerViewHolder<BxItem> holder, BxItem item, int position) {
            super.convert(holder, item, position);
            holder.setText(R.id.image_card_title, item.getTitle());
        }
    }
}
