/*
 * Shows and edits the single remark for one card in a full-width window anchored to the bottom of
 * the screen. The card comes from the intent extra, and its remark is the first MarkItem whose
 * BxId equals the card id. If a remark exists, the window opens in read mode; otherwise it opens
 * in edit mode with the keyboard up. Saving inserts or updates the row and switches back to read
 * mode.
 */
package cn.dordalin.bx.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.MarkItem;
import cn.dordalin.bx.model.MarkItemDao;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.bx.utils.KeyboardUtil;

import java.util.List;

public class RemarksActivity extends BaseActivity
{
    /**
     * start and initData must use the same key for the card to round-trip.
     */
    private static final String KEY_BX_ITEM = "Bx.item";

    private BxItem mItem;

    @BindView(R.id.content_layout) View mContentLayout;
    @BindView(R.id.content_edit) EditText mContentEdit;
    @BindView(R.id.edit_remark) View mEditRemark;
    @BindView(R.id.save_remark) View mSaveRemark;
    @BindView(R.id.content) TextView mContent;

    private MarkItem mMarkItem;

    /**
     * The card is passed whole as a parcelable extra.
     */
    public static void start(Context context, BxItem item)
    {
        Intent starter = new Intent(context, RemarksActivity.class);
        starter.putExtra(KEY_BX_ITEM, item);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which picks the starting mode from mMarkItem.
        initData();
        initView();
        // 设置窗口尺寸
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A full-width window at the bottom gravity, with a slide-in animation.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animFromBottom);//R.style.animFromBottom是自定定义用于显示效果
    }

    private void initData()
    {
        mItem = getIntent().getParcelableExtra(KEY_BX_ITEM);
        // Only the first matching remark is used, so any extra rows for the same card are ignored.
        List<MarkItem> items =  GreenDaoUtils.getInstance().getDaoSession().getMarkItemDao().queryBuilder()
                .where(MarkItemDao.Properties.BxId.eq(mItem.getId()))
                .list();
        if (items != null && items.size() > 0) {
            mMarkItem = items.get(0);
        } else {
            mMarkItem = null;
        }
    }

    private void initView()
    {
        // When a card has no remark, the window opens straight into editing with the keyboard
        // shown.
        if (mMarkItem != null) {
            showEditView();
        } else {
            showSave();
            KeyboardUtil.openKeybord(mContentEdit, this);
        }
    }

    private void showEditView()
    {
        mEditRemark.setVisibility(View.VISIBLE);
        mSaveRemark.setVisibility(View.GONE);
        mContentEdit.setVisibility(View.GONE);

        mContentLayout.setVisibility(View.VISIBLE);
        mContent.setText(getContent());
        mContentEdit.setText(getContent());
        // Read mode closes on a tap outside. Edit mode turns this off so that unsaved text is not
        // lost by an outside tap.
        setFinishOnTouchOutside(true);
    }

    @OnClick(R.id.edit_remark)
    public void onEdit()
    {
        showSave();
        KeyboardUtil.openKeybord(mContentEdit, this);
    }

    private void showSave()
    {
        mEditRemark.setVisibility(View.GONE);
        mSaveRemark.setVisibility(View.VISIBLE);
        mContentEdit.setVisibility(View.VISIBLE);

        mContentLayout.setVisibility(View.GONE);
        mContent.setText(getContent());
        mContentEdit.setText(getContent());
        setFinishOnTouchOutside(false);
    }

    private String getContent()
    {
        // Returns an empty string when no remark exists, so both text views can be filled safely
        // in either mode.
        return mMarkItem == null ? "" : mMarkItem.getContent();
    }

    @OnClick(R.id.save_remark)
    public void onSave()
    {
        String inputContent = mContentEdit.getText().toString();
        // Empty input is rejected with a hint, and nothing is stored.
        if (TextUtils.isEmpty(inputContent)) {
            Toast.makeText(this, getString(R.string.mark_input_hint), Toast.LENGTH_SHORT).show();
        } else {
            // The first save inserts a new row tied to the card id. Later saves update that same
            // row in place.
            if (mMarkItem == null) {
                mMarkItem = new MarkItem();
                mMarkItem.setBxId(mItem.getId());
                mMarkItem.setContent(inputContent);
                GreenDaoUtils.getInstance().getDaoSession().getMarkItemDao().save(mMarkItem);
            } else {
                mMarkItem.setContent(inputContent);
                GreenDaoUtils.getInstance().getDaoSession().getMarkItemDao().update(mMarkItem);
            }
            KeyboardUtil.closeKeybord(mContentEdit, this);
            showEditView();
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_remarks;
    }

    @Override
    protected void onDestroy()
    {
        // Hides the keyboard, since it may still be open if the window closes in edit mode.
        KeyboardUtil.closeKeybord(mContentEdit, this);
        super.onDestroy();
    }
}
