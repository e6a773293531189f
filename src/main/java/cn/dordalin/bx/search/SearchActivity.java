/*
 * Lets the user narrow stored cards by a title keyword, by a tag, or by both at once. A grid of
 * tags and a one-column card list are built on create. Tapping a tag or submitting the search
 * field stores that value in a field and re-runs showCard with both current values, so each one
 * stays in force until it is replaced. Tapping a card opens its preview after a short delay and
 * updates the card's time through BxDataManager.
 */
package cn.dordalin.bx.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.fragment.CollectionAdapter;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.model.JoinBxTag;
import cn.dordalin.bx.model.JoinBxTagDao;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.model.TagItemDao;
import cn.dordalin.bx.preview.PreviewActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.recyclerview_classify_search)
    RecyclerView recyclerviewClassifySearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerview_card_search)
    RecyclerView recyclerviewCardSearch;

    protected SearchClassifyAdapter mTagAdapter;
    protected CollectionAdapter mCardAdapter;

    /**
     * Both init methods assign this field, so after initView it holds the card list's helper; the
     * tag list's helper is only used here to set its listeners.
     */
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * Last submitted keyword, where empty means no title filter; it starts empty, so tapping a tag
     * before any search filters by tag alone.
     */
    private String mSearchString = "";
    /**
     * Id of the tapped tag, or -1 for none; nothing in this class sets it back to -1 once a tag is
     * tapped.
     */
    private long mTagId = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Starts with no keyword and no tag, and no search runs until one of them is given.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Order matters only for mRecyclerViewHelper, which is left holding the card list's helper.
     */
    private void initView() {
        initTagRecyclerView();
        initCardRecyclerView();
    }

    private void initTagRecyclerView() {

        mTagAdapter = new SearchClassifyAdapter(this);
        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(this,R.id.recyclerview_classify_search)
                .setAdapter(mTagAdapter)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setColumnsNum(3)
                .build(this);
        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                TagItem tagItem = mTagAdapter.getData(viewHolder.getAdapterPosition());
                // The tag is combined with the last submitted keyword, not with whatever is
                // currently typed in the field.
                mTagId = tagItem.getId();
                showCard(mSearchString,mTagId);
            }
        });
        mRecyclerViewHelper.setOnLongClickListener(new RecyclerViewHelper.OnLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });

        // Tags load once here, so tags created elsewhere while this screen is open do not appear.
        showTag();
    }

    private void initCardRecyclerView() {
        mCardAdapter = new CollectionAdapter(this);
        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(this,R.id.recyclerview_card_search)
                .setAdapter(mCardAdapter)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setColumnsNum(1)
                .build(this);
        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                // The card is taken at tap time, so a search within the 400 ms delay doesn't change
                // which card opens.
                final BxItem item = mCardAdapter.getData(viewHolder.getAdapterPosition());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The preview is started before the time update is made.
                        PreviewActivity.start(SearchActivity.this,item.getId());
                        BxDataManager.modifyBxTime(item);
                    }
                },400);

            }
        });
        mRecyclerViewHelper.setOnLongClickListener(new RecyclerViewHelper.OnLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and send keyboard actions run a search; returning false leaves
                // the action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND)
                {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                    // The keyword is read only on submit, so typing alone never re-filters the
                    // list.
                    mSearchString = etSearch.getText().toString();
                    showCard(mSearchString,mTagId);
                }
                return false;
            }
        });
    }

    private void showTag() {
        TagItemDao tagDao = GreenDaoUtils.getInstance().getDaoSession().getTagItemDao();
        List<TagItem> items = tagDao.queryBuilder().orderDesc(TagItemDao.Properties.Id).list();

        mTagAdapter.updateItems(items);
    }

    /**
     * Picks one of four queries by whether a tag is set and whether the keyword is empty. For
     * example, tag 5 with keyword "ab" reads the join rows for tag 5, say card ids [2, 7], and
     * then returns the cards among those ids whose titles contain "ab".
     */
    private void showCard(String keyword, long tagId) {
        List<BxItem> items = null;
        BxItemDao cardDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        // With neither a tag nor a keyword the list is cleared rather than filled with every card.
        if (tagId == -1 && keyword.isEmpty()) {
            items = new ArrayList<>();
        }else if (tagId == -1 && !keyword.isEmpty()) {
            items= cardDao.queryBuilder()
                    .where(BxItemDao.Properties.Title.like(getLikeString(keyword)))
                    .list();
        }else if (tagId != -1 && keyword.isEmpty()) {
            // Filtering by tag takes two steps: read the join rows for the tag, collect their card
            // ids, then fetch the cards with an IN clause.
            List<JoinBxTag> bxs = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao().queryBuilder()
                    .where(JoinBxTagDao.Properties.TagId.eq(tagId)).list();
            List<Long> bxIds = new ArrayList<>();
            for (JoinBxTag bx : bxs) {
                bxIds.add(bx.getBxId());
            }
            items = cardDao.queryBuilder()
                    .where(BxItemDao.Properties.Id.in(bxIds))
                    .list();
        }else if (tagId != -1 && !keyword.isEmpty()) {
            List<JoinBxTag> bxs = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao().queryBuilder()
                    .where(JoinBxTagDao.Properties.TagId.eq(tagId)).list();
            List<Long> bxIds = new ArrayList<>();
            for (JoinBxTag bx : bxs) {
                bxIds.add(bx.getBxId());
            }
            items = cardDao.queryBuilder()
                    .where(BxItemDao.Properties.Title.like(getLikeString(keyword)),BxItemDao.Properties.Id.in(bxIds))
                    .list();
        }

        mCardAdapter.updateItems(items);
    }

    /**
     * Wraps the keyword for a substring LIKE match, so "ab" becomes "%ab%"; any % or _ that the
     * user typed also acts as a wildcard.
     */
    private String getLikeString(String originalKey) {
        return "%" + originalKey + "%";
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
