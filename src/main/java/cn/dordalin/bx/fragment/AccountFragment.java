/*
 * Shows the account tab as a one-column vertical list of three fixed rows, each opening another
 * screen when tapped. iniView sets the toolbar title, builds the adapter and list helper, and then
 * fills the list through updateData. The adapter must already exist at that point, because
 * updateData hands its rows to mAdapter.updateItems. Each row is a SettingItem carrying an icon, a
 * title resource and a click listener, which SettingItemAdapter turns into a visible row.
 */
package cn.dordalin.bx.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.TabBaseFragment;
import cn.dordalin.bx.activity.BrowserActivity;
import cn.dordalin.bx.activity.SettingActivity;
import cn.dordalin.bx.model.SettingItem;
import cn.dordalin.bx.tag.TagActivity;
import cn.dordalin.recyclerview.RecyclerViewHelper;

import java.util.ArrayList;

public class AccountFragment extends TabBaseFragment {
    @BindView(R.id.title_bar)
    Toolbar mToolbar;

    private RecyclerViewHelper mRecyclerViewHelper;
    private SettingItemAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_account;
    }

    @Override
    public void iniView(View view) {
        mToolbar.setTitle("我的");

        mAdapter = new SettingItemAdapter(getActivity());
        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setAdapter(mAdapter)
                .setRecyclerView(view, R.id.recycler_view)
                .setOrientation(RecyclerView.VERTICAL)
                .setColumnsNum(1)
                .build(getContext());

        updateData();
    }

    /**
     * Left empty: the rows are fixed once updateData builds them, so there is nothing to refresh.
     */
    @Override
    public void onSelected() {

    }

    /**
     * Builds the rows in display order (tags, settings, strategy) and passes them to the adapter
     * in one call.
     */
    private void updateData() {
        ArrayList<SettingItem> data = new ArrayList<>();

        SettingItem tagItem = new SettingItem()
                .setIconRes(R.drawable.mine_tag)
                .setTitleRes(R.string.tag_title)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag screen gets the same string resource as its title that labels
                        // the row.
                        TagActivity.start(getContext(), getString(R.string.tag_title));
                    }
                });
        data.add(tagItem);

        SettingItem itemData = new SettingItem()
                .setIconRes(R.drawable.mine_setting)
                .setTitleRes(R.string.setting_title)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingActivity.start(getContext());
                    }
                });
        data.add(itemData);

        SettingItem guideItem = new SettingItem()
                .setIconRes(R.drawable.mine_strategy)
                .setTitleRes(R.string.strategy_title)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the strategy page in BrowserActivity, passing the row's title
                        // string as the page title along with a fixed page address.
                        BrowserActivity.start(getActivity(), getString(R.string.strategy_title),
                                "http://strategy.example/res/strategy.html");
                    }
                });
        data.add(guideItem);

        mAdapter.updateItems(data);
    }
}
