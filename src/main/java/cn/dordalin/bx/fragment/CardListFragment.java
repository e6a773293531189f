/*
 * Shows stored cards as a one-column list and serves as the base that the classify and tag lists
 * override through setTitle, updateData and onClick. Arguments supply the toolbar title. iniView
 * builds the adapter, wires the tap and long-press handlers and loads the data, and the data is
 * loaded again on resume and on onSelected. A tap opens the card's preview after a 400 ms delay
 * posted on mHandler, and a long press asks for confirmation before deleting.
 */
package cn.dordalin.bx.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.TabBaseFragment;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.preview.EditCardActivity;
import cn.dordalin.bx.preview.PreviewActivity;
import cn.dordalin.bx.search.SearchActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.bx.widget.MultiStatusView;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;

import java.util.List;

public class CardListFragment extends TabBaseFragment implements View.OnClickListener {
    public static final String KEY_PAGE_TITLE = "page.title";
    /**
     * Stays empty when there are no arguments. When arguments exist but lack the key, it takes the
     * default passed to getString.
     */
    protected String mTitle = "";

    protected CollectionAdapter mAdapter;
    @BindView(R.id.status_view)
    MultiStatusView mMultiStatusView;
    private RecyclerViewHelper mRecyclerViewHelper;

    private Handler mHandler = new Handler();
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            mTitle = data.getString(KEY_PAGE_TITLE, "全部");
        }
    }

    @Override
    public void iniView(View view) {
        mAdapter = new CollectionAdapter(getContext());
        // Runs after mAdapter exists but before the list helper is built. Subclasses replace it
        // with setBack instead of installing the toolbar as the action bar.
        setTitle();

        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(view, R.id.recycler_view)
                .setAdapter(mAdapter)
                .setOrientation(RecyclerView.VERTICAL)
                .setColumnsNum(1)
                .build(getContext());
        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(final RecyclerView.ViewHolder viewHolder) {

                // The card is taken at tap time, so a refresh within the 400 ms delay doesn't
                // change which card opens.
                final BxItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreviewActivity.start(getActivity(), item.getId());
                        // The card's time is changed only after the preview has been started, and
                        // only when the delayed task actually runs.
                        BxDataManager.modifyBxTime(item);
                    }
                }, 400);
            }
        });
        mRecyclerViewHelper.setOnLongClickListener(new RecyclerViewHelper.OnLongClickListener() {

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {
                delItem(viewHolder.getAdapterPosition());
            }
        });

        updateData();
    }

    protected void setTitle() {
        mToolbar.setTitle(mTitle);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens search, and returning true marks the selection as handled.
        SearchActivity.start(getContext());
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items already in the menu from piling up alongside the inflated
        // ones.
        menu.clear();
        inflater.inflate(R.menu.home_card_list_menu, menu);
    }

    /**
     * Sorts by id descending, so the card with the highest id comes first. showViews must follow,
     * so the empty or content state matches the new count.
     */
    protected void updateData() {
        BxItemDao itemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();

        List<BxItem> bxItems = itemDao.queryBuilder()
                .orderDesc(BxItemDao.Properties.Id).list();

        mAdapter.updateItems(bxItems);
        showViews();
    }

    protected void showViews() {
        // A count of zero shows the empty prompt with this fragment as its click listener, so
        // tapping the prompt reaches onClick.
        if (mAdapter.getItemCount() <= 0) {
            mMultiStatusView.showEmpty("你还没有卡片喔，点击添加^_^", this);
        } else {
            mMultiStatusView.showContent();
        }
    }

    private void delItem(final int position) {
        DialogUtils.showMessageDialog(getContext(), getString(R.string.remind), getString(R.string.del_card_remind),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The card is deleted from storage, then removed from the adapter.
                        // showViews runs last, so removing the final card switches to the empty
                        // prompt.
                        BxDataManager.del(mAdapter.getData(position));
                        dialogInterface.dismiss();
                        mAdapter.onItemRemove(position);
                        showViews();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows changes made on other screens, such as cards added or deleted, when
        // this screen returns.
        updateData();
    }

    @Override
    public void onDestroy() {
        // A tap still waiting for its delay opens nothing once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSelected() {
        updateData();
    }

    @Override
    public void onClick(View v) {
        // Passes -1, the same no-classify value the classify list uses.
        EditCardActivity.startWithClassify(getActivity(), -1);
    }
}
