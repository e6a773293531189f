/*
 * Lists the cards linked to one tag, or every card when no tag arrives. generateBundle stores the
 * TagItem as a parcelable, plus its name as the page title. initData restores the tag after the
 * base class has read the title. updateData resolves the tag through the JoinBxTag join table in
 * two queries.
 */
package cn.dordalin.bx.fragment;

import android.os.Bundle;
import android.view.View;

import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.model.JoinBxTag;
import cn.dordalin.bx.model.JoinBxTagDao;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.preview.EditCardActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListByTagFragment extends CardListFragment {
    private static final String KEY_TAG_ITEM = "tag.item";

    private TagItem mTagItem;

    public static Bundle generateBundle(TagItem item) {
        Bundle data = new Bundle();
        data.putParcelable(KEY_TAG_ITEM, item);

        data.putString(CardListFragment.KEY_PAGE_TITLE, item.getTagName());
        return data;
    }

    @Override
    protected void setTitle() {
        setBack(mToolbar, mTitle);
    }

    @Override
    protected void updateData() {
        BxItemDao itemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> bxItems;
        // mTagItem is null when arguments were missing or carried no tag, and then every card is
        // shown, newest first.
        if (mTagItem == null) {
            bxItems = itemDao.queryBuilder().orderDesc(BxItemDao.Properties.Id).list();
        } else {
            // The first query collects the card ids joined to this tag. For example, join rows (bx
            // 5, tag 3) and (bx 9, tag 3) give ids [5, 9], and the second query loads cards 5 and
            // 9. Unlike the other branch, this one sets no sort order.
            List<JoinBxTag> bxTagList = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao().queryBuilder()
                    .where(JoinBxTagDao.Properties.TagId.eq(mTagItem.getId())).list();
            List<Long> bxIds = new ArrayList<>();
            for (JoinBxTag joinBxTag : bxTagList) {
                bxIds.add(joinBxTag.getBxId());
            }

            bxItems = itemDao.queryBuilder()
                    .where(BxItemDao.Properties.Id.in(bxIds)).list();
        }
        mAdapter.updateItems(bxItems);
        showViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mTagItem = data.getParcelable(KEY_TAG_ITEM);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs from the empty-state view and starts a new card with this tag, which may be null.
        EditCardActivity.startWithTag(getContext(), mTagItem);
    }
}
