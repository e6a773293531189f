/*
 * Builds the side-drawer menu for the card preview screen. The menu is a grouped list of actions:
 * basic card actions, copy templates, a full-screen toggle and the split character, then split
 * modes. updateMenuList rebuilds the whole list from stored settings and the listener's card. It
 * must not run before setListener has supplied mListener. Clicks either open another screen under
 * a request code, which onActivityResult handles, or they write AppSettings values and call
 * modifyPreviewInfo so the preview renders again. Most split changes are wrapped in a closeDrawer
 * Action, so they apply once the drawer has closed.
 */
package cn.dordalin.bx.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordalin.bx.BaseFragment;
import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.classify.SelectClassifyFragment;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.CustomPickLocations;
import cn.dordalin.bx.model.PickLocationManager;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.preview.adapter.PreviewMenuListAdapter;
import cn.dordalin.bx.preview.parser.TextBlock;
import cn.dordalin.bx.tag.TagActivity;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.dialog.NormalInputDialog;
import cn.dordalin.recyclerview.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览菜单列表
 */
public class PreviewMenuListFragment extends BaseFragment
{
    /**
     * onActivityResult uses these codes to tell the three child screens apart, so each must stay
     * distinct.
     */
    public static final int REQUEST_CODE_MODIFY_LABEL    = 0x01; // 修改标签
    public static final int REQUEST_CODE_MODIFY_CLASSIFY = 0x02; // 修改分类
    public static final int REQUEST_CODE_CUSTOM_PICKER   = 0x03; // 选择自定义分割

    /**
     * The count, auto and custom keys get the card id appended, so each card keeps its own split
     * mode; for card 42 the count is stored under "split.count42". The split character and text
     * size are shared by all cards.
     */
    public static final String KEY_SPLIT_CHAR    = "split.char"; // 间隔字符
    public static final String KEY_SPLIT_COUNT   = "split.count"; // 切分数量
    public static final String KEY_AUTO_COUNT    = "split.auto"; // 随机切分
    public static final String KEY_SPLIT_CUSTOM  = "split.custom"; // 自定义切分
    public static final String KEY_TEXT_SIZE  = "text.size"; // 文字大小

    /**
     * Supplies the card, its tags, the copy actions, drawer control and the preview refresh. It
     * must be set before any menu is built, because the builders and click handlers dereference it
     * without a null check.
     */
    private IPreviewDataListener mListener;

    @BindView(R.id.recycler_view) RecyclerView       mRecyclerView;
    private                       PreviewMenuListAdapter mMenuListAdapter;
    private                       RecyclerViewHelper        mViewHelper;

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_preview_menu_list;
    }

    @Override
    public void iniView(View view)
    {
        // A one-column RecyclerView holds the grouped menu items.
        mMenuListAdapter = new PreviewMenuListAdapter(getActivity());
        mViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(mRecyclerView)
                .setColumnsNum(1)
                .setAdapter(mMenuListAdapter)
                .build(getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The menu is built only after the listener exists, since the basic items read the card
        // through mListener.
        if (mListener != null) {
            updateMenuList();
        }
    }

    /**
     * Clears the adapter and re-adds every group in a fixed order, then notifies once. It runs
     * after each setting change so that labels and selected marks always match the stored values.
     */
    private void updateMenuList()
    {
        mMenuListAdapter.clearDatas();

        // 基本项
        addBasicItems();
        // 拷贝
        addCopyItems();
        // 全屏、切割切换项
        final PreviewActivity activity = (PreviewActivity) getActivity();
        // The cast assumes the host is PreviewActivity. The icon and label flip with isFull, so in
        // full screen the item offers to leave it.
        mMenuListAdapter.addItemWithGroup("full_screen", new PreviewMenuItem(activity.isFull() ? R.drawable.menu_list_normal : R.drawable.menu_list_full, activity.isFull() ? "退出全屏" : "全屏")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Toggles the mode first, then rebuilds so the label matches the new
                        // state, then closes the drawer.
                        activity.changeFullState();
                        updateMenuList();
                        mListener.closeDrawer();
                    }
                }));

        // An empty stored character is shown as "默认" only in the label; the stored value itself
        // stays empty.
        String splitChar = AppSettings.getString(KEY_SPLIT_CHAR, "");
        if (TextUtils.isEmpty(splitChar))
            splitChar = "默认";
        mMenuListAdapter.addItemWithGroup("split_text", new PreviewMenuItem(R.drawable.menu_list_text, "隔字符:" + splitChar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        showInputSplitTextDialog();
                    }
                }));
        // 切割选择项
        addSplitItems();

        // 通知刷新
        mMenuListAdapter.notifyGroupItems();
    }

    private void showInputSplitTextDialog()
    {
        DialogUtils.showInputDialog(getActivity(), "隔字符", "请输入隔字符,默认为空", "保存",
                new NormalInputDialog.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int witch, String value)
            {
                dialog.dismiss();
                // The entered value is saved as is, and an empty value brings the label back to
                // "默认". The menu is rebuilt for the new label before the preview is asked to
                // re-render with the new separator.
                AppSettings.setString(KEY_SPLIT_CHAR, value);
                updateMenuList();
                mListener.modifyPreviewInfo();
            }
        }, "取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
    }

    /**
     * The basic group covers classify, tags, remarks, rename and edit. The classify label reads
     * the card's current classify name each time the menu is rebuilt.
     */
    private void addBasicItems()
    {
        final String groupName = "basic_item";
        // 分类
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_classify, "分类:" + mListener.getBxItem().getClassify().getName())
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Starts the picker for this fragment's result, so the chosen id
                                // comes back to onActivityResult under
                                // REQUEST_CODE_MODIFY_CLASSIFY.
                                FragmentHostActivity.startForResult(PreviewMenuListFragment.this, SelectClassifyFragment.class.getName(), REQUEST_CODE_MODIFY_CLASSIFY);
                            }
                        }));

        // 添加标签
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_list_label, "标签")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Passes the current tags in; the edited list returns as the
                                // "data" parcelable list under REQUEST_CODE_MODIFY_LABEL.
                                TagActivity.start(PreviewMenuListFragment.this,
                                        getString(R.string.modify_tag_title), mListener.getTags(), REQUEST_CODE_MODIFY_LABEL);
                            }
                        }));
        // 备注
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.card_remark, "备注")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // Closes the drawer before the remarks window opens over the
                                // preview.
                                mListener.closeDrawer();
                                RemarksActivity.start(getActivity(), mListener.getBxItem());
                            }
                        }));
        // 修改卡片名称
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_modify_title, "修改卡片名称")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                final PreviewActivity activity = (PreviewActivity) getActivity();
                                // The input is pre-filled with the current title.
                                DialogUtils.showInputDialog(getActivity(), "修改卡片名称", "请输入你要修改的名称",
                                        activity.getBxItem().getTitle(), "修改",
                                        new NormalInputDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int witch, String value)
                                            {
                                                // Saves the new title, then has the activity refresh
                                                // its displayed title; the dialog is dismissed only
                                                // after both steps.
                                                BxDataManager.modifyBxTitle(activity.getBxItem(), value);
                                                activity.updateTitle();
                                                dialog.dismiss();
                                            }
                                        }, "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }));

        // 编辑卡片
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.card_edit, "编辑")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                mListener.closeDrawer();
                                StringBuffer sb = new StringBuffer();
                                final PreviewActivity activity = (PreviewActivity) getActivity();
                                final ArrayList<TextBlock> originalText = activity.getOriginalText();
                                for (TextBlock mTextBlock : originalText) {
                                    sb.append(mTextBlock.getValue());
                                }
                                // Only the card id is handed to the edit screen, which is started
                                // against the host activity rather than this fragment.
                                EditCardActivity.startForResult(getActivity(), activity.getBxItem().getId());
                            }
                        }));
    }

    /**
     * Both copy actions are carried out by the listener. The success toast appears once the
     * listener call has returned.
     */
    public void addCopyItems()
    {
        final String groupName = "copy_item";
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_list_copy, "拷贝模板一")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                mListener.copyModel1();
                                Toast.makeText(getActivity(), "拷贝成功", Toast.LENGTH_SHORT).show();
                            }
                        }));
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_list_copy, "拷贝模板二")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                mListener.copyModel2();
                                Toast.makeText(getActivity(), "拷贝成功", Toast.LENGTH_SHORT).show();
                            }
                        }));
    }

    /**
     * Holds three split modes that exclude each other: random, a fixed interval of 1 to 3, or a
     * saved custom location. Each explicit choice writes all three per-card keys, so only one mode
     * item is shown as selected.
     */
    private void addSplitItems()
    {
        final String groupName = "split_name";
        final BxItem  bxItem         = ((PreviewActivity) getActivity()).getBxItem();
        final long    bxId           = bxItem.getId();
        boolean isAuto = AppSettings.getBoolean(KEY_AUTO_COUNT + bxId);
        // The fallback values are count 1 and custom id -1, where -1 matches no saved location.
        final int     splitCount     = AppSettings.getInt(KEY_SPLIT_COUNT + bxId, 1);
        final long    splitCustome   = AppSettings.getLong(KEY_SPLIT_CUSTOM + bxId, -1);
        // 随机
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_list_split_number, "随机")
                        .setSelected(isAuto)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // The write is deferred until the drawer closes. Only the auto
                                // flag is set here; the count and custom values are left alone,
                                // and the !isAuto checks keep them from also showing as selected.
                                mListener.closeDrawer(new IPreviewDataListener.Action() {
                                    @Override
                                    public void excute()
                                    {
                                        AppSettings.setBoolean(KEY_AUTO_COUNT + bxId, true);
                                        updateMenuList();
                                        mListener.modifyPreviewInfo();
                                    }
                                });
                            }
                        }));
        // 间隔数
        for (int i = 1; i < 4; i++) {
            final int count = i;
            mMenuListAdapter.addItemWithGroup(groupName,
                    new PreviewMenuItem(R.drawable.menu_list_split_number, "间隔数" + i)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    // The comparison uses the count captured when the menu was
                                    // built, so clicking the item that is already active does
                                    // nothing; with random on, the stored count isn't active.
                                    if (isAuto || splitCount != count) {
                                        // 关闭后改变间隔数
                                        mListener.closeDrawer(new IPreviewDataListener.Action() {
                                            @Override
                                            public void excute()
                                            {
                                                // Stores the count and clears both the auto flag and
                                                // the custom id, which makes this count the only
                                                // active mode.
                                                AppSettings.setInt(KEY_SPLIT_COUNT + bxId, count);
                                                AppSettings.setBoolean(KEY_AUTO_COUNT + bxId, false);
                                                AppSettings.setLong(KEY_SPLIT_CUSTOM + bxId, -1);
                                                updateMenuList();
                                                mListener.modifyPreviewInfo();
                                            }
                                        });
                                    }
                                }
                            }).setSelected(!isAuto && splitCount == i));
        }

        // 自定义切割
        final List<CustomPickLocations> locations = PickLocationManager.getAllPickLocations(bxItem.getId());
        // Adds one item for each custom location saved for this card, marked selected when random
        // is off and its id equals the stored custom id.
        for (final CustomPickLocations l : locations) {
            mMenuListAdapter.addItemWithGroup(groupName,
                            new PreviewMenuItem(R.drawable.menu_list_split_number, l.getTitle())
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Re-selecting the custom location that is already
                                            // active is ignored; with random on, it isn't active.
                                            if (isAuto || splitCustome != l.getId()) {
                                                mListener.closeDrawer(new IPreviewDataListener.Action() {
                                                    @Override
                                                    public void excute()
                                                    {
                                                        // The count is set to -1 so that none of the 1 to 3
                                                        // interval items matches.
                                                        AppSettings.setInt(KEY_SPLIT_COUNT + bxId, -1);
                                                        AppSettings.setBoolean(KEY_AUTO_COUNT + bxId, false);
                                                        AppSettings.setLong(KEY_SPLIT_CUSTOM + bxId, l.getId());
                                                        updateMenuList();
                                                        mListener.modifyPreviewInfo();
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v)
                                        {
                                            // Passes the id that was active when the menu was
                                            // built, so a delete can tell whether the active mode
                                            // went away. Returning true consumes the long press so
                                            // the click action does not also run.
                                            showChooseDialog( splitCustome , l);
                                            return true;
                                        }
                                    })
                                    .setSelected(!isAuto && l.getId() == splitCustome));
        }
        // Always comes last in the group. A location saved in the picker returns under
        // REQUEST_CODE_CUSTOM_PICKER and becomes the active split.
        mMenuListAdapter.addItemWithGroup(groupName,
                new PreviewMenuItem(R.drawable.menu_list_add, "自定义抠字")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                CustomPickTheWordActivity.startForResult(PreviewMenuListFragment.this, bxItem.getId(), REQUEST_CODE_CUSTOM_PICKER);
                            }
                        }));
    }

    /**
     * The position of each option matters: index 0 is delete and index 1 is modify, which matches
     * the switch below.
     */
    public AlertDialog showChooseDialog(final long selectLocationId, final CustomPickLocations item)
    {
        final BxItem bxItem = ((PreviewActivity) getActivity()).getBxItem();
        return new AlertDialog.Builder(getContext())
                .setItems(new String[]{"删除", "修改",}, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which) {
                            case 0:
                                PickLocationManager.delLocations(item);
                                // If the deleted location was the active one, the card falls back
                                // to interval 1 and the preview refreshes. Otherwise only the menu
                                // is rebuilt, to drop the item.
                                if (selectLocationId == item.getId()) {
                                    AppSettings.setInt(KEY_SPLIT_COUNT + bxItem.getId() , 1);
                                    AppSettings.setBoolean(KEY_AUTO_COUNT + bxItem.getId(), false);
                                    AppSettings.setLong(KEY_SPLIT_CUSTOM + bxItem.getId(), -1);
                                    mListener.modifyPreviewInfo();
                                }
                                updateMenuList();
                                break;
                            case 1:
                                // Passes both the card id and the location id. The result comes
                                // back under the same request code as a new pick, so the edited
                                // location becomes active.
                                CustomPickTheWordActivity.startModifyForResult(PreviewMenuListFragment.this,
                                        bxItem.getId(), item.getId(), REQUEST_CODE_CUSTOM_PICKER);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Each branch acts only on RESULT_OK. The menu is rebuilt at the end whatever the code or
     * result, so a changed classify name shows right away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_LABEL: // 修改标签
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, data and its extras are read without a null check.
                    final ArrayList<TagItem> tags = data.getExtras().getParcelableArrayList("data");
                    BxDataManager.modifyTags(mListener.getBxItem(), tags);
                }
                break;
            case REQUEST_CODE_MODIFY_CLASSIFY: // 修改分类
                if (resultCode == Activity.RESULT_OK) {
                    // -1 means no id came back. If no classify is found, the card is left
                    // unchanged.
                    long classifyId = data.getLongExtra("data", -1);
                    ClassifyItem classify = null;
                    if (classifyId != -1) {
                        classify = ClassifyDataManager.getItem(classifyId);
                    }
                    if (classify != null) {
                        // Updates the in-memory card first so the rebuilt label uses it, then
                        // saves the change.
                        mListener.getBxItem().setClassify(classify);
                        BxDataManager.modifyClassify(mListener.getBxItem(), classify);
                    }
                }
                break;
            case REQUEST_CODE_CUSTOM_PICKER: // 自定义抠字返回
                if (resultCode == Activity.RESULT_OK) {
                    // The returned location becomes the active custom split, set once the drawer
                    // has closed, the same way as choosing it from the list.
                    final CustomPickLocations locations = data.getParcelableExtra("data");
                    mListener.closeDrawer(new IPreviewDataListener.Action()
                    {
                        @Override
                        public void excute()
                        {
                            final BxItem bxItem = ((PreviewActivity) getActivity()).getBxItem();
                            final long    bxId           = bxItem.getId();
                            AppSettings.setInt(KEY_SPLIT_COUNT + bxId, -1);
                            AppSettings.setBoolean(KEY_AUTO_COUNT + bxId, false);
                            AppSettings.setLong(KEY_SPLIT_CUSTOM + bxId, locations.getId());
                            updateMenuList();
                            mListener.modifyPreviewInfo();
                        }
                    });
                }
                break;
        }

        updateMenuList();
    }

    public void setListener(IPreviewDataListener listener)
    {
        mListener = listener;
    }

    @OnClick(R.id.text_small)
    public void textSamll()
    {
        // The default size is 17. The size shrinks only while it is at least 10, so the smallest
        // reachable size is 9: 10 becomes 9, and then clicks have no effect.
        int size = AppSettings.getInt(KEY_TEXT_SIZE, 17);
        if (size >= 10) {
            size--;
            AppSettings.setInt(KEY_TEXT_SIZE, size);
            // Each change in either direction is saved before the preview is told to re-read it.
            mListener.modifyPreviewInfo();
        }
    }

    @OnClick(R.id.text_big)
    public void textBig()
    {
        // The size grows only while it is at most 24, so the largest reachable size is 25.
        int size = AppSettings.getInt(KEY_TEXT_SIZE, 17);
        if (size <= 24) {
            size++;
            AppSettings.setInt(KEY_TEXT_SIZE, size);
            mListener.modifyPreviewInfo();
        }
    }
}
