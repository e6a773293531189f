/*
 * Lists the cards of one classify, newest first, or every card when no classify id arrives.
 * generateBundle packs the classify's id and name into fragment arguments. initData first lets the
 * base class read the name as the page title and then reads the id, which updateData and onClick
 * use afterward.
 */
package cn.dordalin.bx.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.preview.EditCardActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.List;

public class CardListByClassifyFragment extends CardListFragment {
    public static final String KEY_CLASSIFY_ID = "classify.id";

    /**
     * -1 means no classify. It is kept when arguments are missing or lack the key, and it makes
     * updateData load every card.
     */
    private long mClassifyId = -1;

    public static Bundle generateBundle(ClassifyItem item) {
        Bundle data = new Bundle();
        data.putLong(KEY_CLASSIFY_ID, item.getId());
        data.putString(CardListFragment.KEY_PAGE_TITLE, item.getName());
        return data;
    }

    @Override
    protected void setTitle() {
        setBack(mToolbar, mTitle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mClassifyId = data.getLong(KEY_CLASSIFY_ID, -1);
        }
    }


    @Override
    protected void updateData() {
        List<BxItem> bxItems;

        BxItemDao itemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        if (mClassifyId == -1) {
            bxItems = itemDao.queryBuilder().orderDesc(BxItemDao.Properties.Id).list();
        } else {
            bxItems = itemDao.queryBuilder()
                    .where(BxItemDao.Properties.ClassifyId.eq(mClassifyId))
                    .orderDesc(BxItemDao.Properties.Id).list();
        }

        mAdapter.updateItems(bxItems);
        showViews();
    }

    @Override
    public void onClick(View v) {
        // Runs from the empty-state view, so a new card is started in the current classify, or
        // with -1 when none was given.
        EditCardActivity.startWithClassify(getContext(), mClassifyId);
    }
}
