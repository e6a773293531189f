/*
 * Settings screen built as a one-column list. onCreate sets the toolbar, wires a
 * SettingItemAdapter into the list through RecyclerViewHelper, and then updateData fills it. The
 * list holds a switch backed by AppSettings and an entry that opens the tutorial screen.
 */
package cn.dordalin.bx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.fragment.SettingItemAdapter;
import cn.dordalin.bx.model.SettingItem;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.recyclerview.RecyclerViewHelper;

import java.util.ArrayList;

/**
 * Settings: the clipboard offer switch and the way to the tutorial.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Read by MainActivity, with true as its default, to decide whether to offer clipboard text as
     * a new card.
     */
    private static final String KEY_USE_CLIPBOARD = "is_use_clipbord";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in onCreate before updateData, which needs it to exist when it hands over the list.
     */
    private SettingItemAdapter mAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBack(mToolbar, getString(R.string.setting_title));

        mAdapter = new SettingItemAdapter(this);
        // Vertical, one column, with the default divider. The adapter must be created before this
        // call so the list is bound to it.
        new RecyclerViewHelper.Builder()
                .setRecyclerView(this, R.id.recycler_view)
                .setAdapter(mAdapter)
                .setOrientation(RecyclerView.VERTICAL)
                .setColumnsNum(1)
                .useDefaultDecoration()
                .build(this);

        // Runs after the list is wired, so the adapter receives its items only once it is
        // attached.
        updateData();
    }

    /**
     * Builds the full item list anew on each call. The order of the add calls is the order on
     * screen: the switch first, then the tutorial entry.
     */
    private void updateData() {
        ArrayList<SettingItem> data = new ArrayList<>();

        // The switch shows the stored value and writes every change straight back.
        SettingItem clipboardItem = new SettingItem()
                .setTitle(getString(R.string.setting_use_clipboard))
                .setHidenRightImg(true)
                .setWitchBtn(AppSettings.getBoolean(KEY_USE_CLIPBOARD, true),
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Every toggle is written at once, and there is no save step.
                                // Leaving the screen keeps the last value, and MainActivity reads
                                // it on its next check.
                                AppSettings.setBoolean(KEY_USE_CLIPBOARD, isChecked);
                            }
                        });
        data.add(clipboardItem);

        SettingItem tutorialItem = new SettingItem()
                .setTitle(getString(R.string.introduce))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tutorial on top of the settings screen, so Back returns here.
                        UseMethodActiivty.start(SettingActivity.this);
                    }
                });
        data.add(tutorialItem);

        // Hands over the newly built list in one call, so the screen shows exactly these two
        // items.
        mAdapter.updateItems(data);
    }
}
