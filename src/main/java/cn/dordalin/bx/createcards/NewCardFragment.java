/*
 * Card editor tab: the user types card text, optionally picks tags and a classification, and saves
 * through SaveCardActivity. Tag and classification choices come back through onActivityResult
 * under their request codes. They are kept in mTags and mClassify, which relabel the tag and
 * classification buttons. Saving passes the text, the classification id (or -1 when none was
 * chosen) and the tags, and a successful save clears the editor. The editor can be pre-filled from
 * the "default_value" argument.
 */
package cn.dordalin.bx.createcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordalin.bx.R;
import cn.dordalin.bx.TabBaseFragment;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.classify.SelectClassifyFragment;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.ClassifyItemDao;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.preview.ImageCardListActivity;
import cn.dordalin.bx.tag.TagActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.bx.utils.KeyboardUtil;

import java.util.ArrayList;

public class NewCardFragment extends TabBaseFragment {

    /**
     * These codes route results in onActivityResult; the two public ones are also handed to the
     * tag and classification screens.
     */
    public static final int REQUEST_CODE_TAGS = 1;
    public static final int REQUEST_CODE_CLASSIFY = 2;
    private static final int REQUEST_CODE_SAVE_CARDS = 3;


    @BindView(R.id.toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.bold_btn)
    protected View mBoldView;
    @BindView(R.id.font_btn)
    protected View mFontColorView;
    @BindView(R.id.italic_btn)
    protected View mItalicView;
    @BindView(R.id.underline_btn)
    protected View mUnderLineView;
    @BindView(R.id.tag_btn)
    protected TextView mTagView;
    @BindView(R.id.classify_btn)
    protected TextView mClassifyView;
    @BindView(R.id.editor)
    public EditText mEditor;

    /**
     * Formatting toggles; each click flips one and mirrors it in the matching button's selected
     * state.
     */
    private boolean isBlod = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    /**
     * Both fields are set when the fragment object is constructed, so the database query runs
     * before onCreate. DEFAULT is the classification with the largest id, because the descending
     * sort puts it first.
     */
    private ClassifyItemDao mDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
    private ClassifyItem DEFAULT = mDao.queryBuilder().orderDesc(ClassifyItemDao.Properties.Id).list().get(0);
    /**
     * null means no classification is chosen; it is sent to SaveCardActivity as -1.
     */
    private ClassifyItem mClassify = null;
    /**
     * Replaced as a whole by each tag result, and passed to TagActivity when tags are picked.
     */
    private ArrayList<TagItem> mTags = new ArrayList<>();
    private String mTitle;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_new_card;
    }

    @Override
    public void iniView(View view) {
        mToolBar.setTitle(R.string.new_card);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
        onUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled the same way here, since the item id is not checked.
        String content = mEditor.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), getString(R.string.save_cards_is_empty), Toast.LENGTH_SHORT).show();
        } else {
            KeyboardUtil.closeKeybord(mEditor, getContext());
            // The exact text "image" opens the image card list instead of saving.
            if (content.equals("image")) {
                ImageCardListActivity.start(getActivity());
            } else {
                // The save screen reports back under REQUEST_CODE_SAVE_CARDS.
                SaveCardActivity.start(this, REQUEST_CODE_SAVE_CARDS, content,
                        mClassify == null ? -1 : mClassify.getId(), mTags);
            }
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items added by the host activity or an earlier call from stacking
        // up with this menu.
        menu.clear();
        inflater.inflate(R.menu.new_card_menu, menu);
    }

    @OnClick(R.id.bold_btn)
    public void onBoldClick() {
        isBlod = !isBlod;
        mBoldView.setSelected(isBlod);
    }

    @OnClick(R.id.italic_btn)
    public void onItalic() {
        isItalic = !isItalic;
        mItalicView.setSelected(isItalic);
    }

    @OnClick(R.id.underline_btn)
    public void onUnderLine() {
        isUnderline = !isUnderline;
        mUnderLineView.setSelected(isUnderline);
    }

    @OnClick(R.id.classify_btn)
    public void changeClassify() {
        FragmentHostActivity.startForResult(this, SelectClassifyFragment.class.getName(), REQUEST_CODE_CLASSIFY);
    }

    @OnClick(R.id.tag_btn)
    public void changeTags() {
        TagActivity.start(this, getString(R.string.tag_title), mTags, REQUEST_CODE_TAGS);
    }

    private void updateTags() {
        if (mTags.isEmpty()) {
            mTagView.setText("标签");
        } else {
            // Names are joined with a space after each, so tags a and b give "a b ".
            StringBuffer sb = new StringBuffer();
            for (TagItem tag : mTags) {
                sb.append(tag.getTagName() + " ");
            }
            mTagView.setText(sb.toString());
        }
    }

    private void updateClassify() {
        if (mClassify == null) {
            mClassifyView.setText("分类");
        } else {
            mClassifyView.setText(mClassify.getName());
        }
    }

    @Override
    public void onSelected() {

    }



    public void onUpdate() {
        Bundle bundle = getArguments();
        // Skips the write while the editor is not yet bound; iniView calls this after binding.
        if (mEditor != null) {
            mEditor.setText(bundle.getString("default_value"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TAGS:
                if (resultCode == Activity.RESULT_OK) {
                    mTags.clear();
                    // The returned list replaces the old tags rather than merging with them.
                    ArrayList<TagItem> items = data.getExtras().getParcelableArrayList("data");
                    mTags.addAll(items);
                    updateTags();
                }
                break;
            case REQUEST_CODE_CLASSIFY:
                if (resultCode == Activity.RESULT_OK) {
                    // The id comes from SelectClassifyFragment under "data"; -1 is only the
                    // fallback when the extra is absent.
                    mClassify = ClassifyDataManager.getItem(data.getLongExtra("data", -1));
                    updateClassify();
                }
                break;
            case REQUEST_CODE_SAVE_CARDS:
                if (resultCode == Activity.RESULT_OK) {
                    // Clears the text so the next card starts empty, while the tags and
                    // classification stay as chosen.
                    mEditor.setText("");
                    mEditor.clearFocus();
                }
                break;
        }
    }
}
