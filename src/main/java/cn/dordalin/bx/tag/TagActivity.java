/*
 * Shows every stored tag in a three-column grid, followed by a final "new tag" cell, in one of two
 * modes chosen by the start overload used. In picking mode, taps toggle tags in mSelected, which
 * the adapter reads to colour each cell, and the save menu returns the picked list. In browsing
 * mode, taps open a screen listing the cards for that tag, and long presses offer to delete it.
 * The add cell opens a dialog that inserts a tag and then reloads the whole grid from the
 * database.
 */
package cn.dordalin.bx.tag;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.fragment.CardListByTagFragment;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.dialog.NormalInputDialog;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.ArrayList;

public class TagActivity extends BaseActivity {

    @BindView(R.id.toolbar_tag)
    Toolbar mToolBar;
    @BindView(R.id.recycler_tag)
    RecyclerView mrRecycler;

    // title
    private static final String KEY_TAG_TITLE="tag.title";
    private static final String KEY_TAG_DATA = "tag.data";
    private static final String KEY_IS_SELECTED = "is_selected";
    private String mTitleStr;
    private TagAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * Tags picked so far, seeded from the launch extras; contains and remove compare by
     * TagItem.equals against tags freshly loaded from the database.
     */
    private ArrayList<TagItem> mSelected = new ArrayList<>();
    /**
     * True for picking mode and false for browsing; initData defaults it to true when the extra is
     * absent.
     */
    private boolean isSelected = true;


    /**
     * Picking mode from a fragment: the result goes to that fragment with requestCode, and datas
     * marks the tags that start out selected.
     */
    public static void start(Fragment fragment, String title, ArrayList<TagItem> datas, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), TagActivity.class);
        starter.putExtra(KEY_TAG_TITLE, title);
        starter.putExtra(KEY_TAG_DATA,datas);
        starter.putExtra(KEY_IS_SELECTED,true);
        fragment.startActivityForResult(starter,requestCode);
    }

    /**
     * Same as the fragment overload, but the result goes back to the given activity.
     */
    public static void start(Activity activity, String title, ArrayList<TagItem> datas, int requestCode) {
        Intent starter = new Intent(activity, TagActivity.class);
        starter.putExtra(KEY_TAG_TITLE, title);
        starter.putExtra(KEY_TAG_DATA,datas);
        starter.putExtra(KEY_IS_SELECTED,true);
        activity.startActivityForResult(starter,requestCode);
    }

    /**
     * Browsing mode: no starting selection, no result is expected, and no save menu is shown.
     */
    public static void start(Context context,String title) {
        Intent starter = new Intent(context, TagActivity.class);
        starter.putExtra(KEY_TAG_TITLE,title);
        starter.putExtra(KEY_IS_SELECTED,false);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, since initView and initTitleBar use isSelected and mTitleStr,
        // and updateDatas needs the adapter that initView creates.
        initData();
        initView();
        initTitleBar();
        updateDatas();
    }

    public void initView() {
        mAdapter = new TagAdapter(this);

        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(this, R.id.recycler_tag)
                .setAdapter(mAdapter)
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setColumnsNum(3)
                .build(this);
        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                // The final add cell is told apart by its view type, so tapping it never toggles
                // or opens a tag.
                if (viewHolder.getItemViewType() == TagAdapter.TYPE_ADD) {
                    showTagAddDialog();
                } else {
                    if (!isSelected) {//不是选取标签的
                        openTagBxItems(viewHolder.getAdapterPosition());
                    } else {//选取标签
                        TagItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                        // Tapping toggles the tag in the selection; notifyDataSetChanged rebinds
                        // every cell so convert recolours it.
                        if (mSelected.contains(item)) {
                            mSelected.remove(item);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mSelected.add(item);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        mRecyclerViewHelper.setOnLongClickListener(new RecyclerViewHelper.OnLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {
                // Long presses on the add cell do nothing, and deletion is offered only in
                // browsing mode.
                if (viewHolder.getItemViewType() == TagAdapter.TYPE_ITEM) {
                    if (!isSelected) {//不是选取标签的
                        int position = viewHolder.getAdapterPosition();
                        delTagItem(position);
                    }
                }
            }
        });
    }

    private void openTagBxItems(int position) {
        TagItem item = mAdapter.getData(position);
        FragmentHostActivity.start(this, CardListByTagFragment.class.getName(), CardListByTagFragment.generateBundle(item));
    }

    /**
     * 删除标签
     */
    private void delTagItem(final int position) {
        //先询问是否要删除标签
        DialogUtils.showMessageDialog(this, getString(R.string.remind), getString(R.string.del_card_remind),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //删除标签数据
                        TagItem item = mAdapter.getData(position);
                        mSelected.remove(item);
                        // The tag is deleted from the database before its row is removed from the
                        // adapter.
                        GreenDaoUtils.getInstance().getDaoSession().delete(item);
                        dialogInterface.dismiss();
                        mAdapter.onItemRemove(position);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mTitleStr = bundle.getString(KEY_TAG_TITLE);
        mSelected.clear();
        // Only the picking overloads put tag data in the intent, so in browsing mode mSelected
        // stays empty.
        ArrayList<TagItem> data = bundle.getParcelableArrayList(KEY_TAG_DATA);
        if (data != null) {
            mSelected.addAll(data);
        }
        isSelected = bundle.getBoolean(KEY_IS_SELECTED,true);

    }

    /**
     * Rebuilds the grid from scratch: it clears it, adds every stored tag as TYPE_ITEM in query
     * order, then appends one unsaved TagItem as the TYPE_ADD cell, so the add cell is always
     * last.
     */
    private void updateDatas() {
        mAdapter.clear();
        mAdapter.addItems(TagAdapter.TYPE_ITEM, GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().queryBuilder().list());
        // This item is never inserted; it only carries the label shown on the add cell.
        TagItem createTagItem = new TagItem();
        createTagItem.setTagName(getString(R.string.tag_new));
        mAdapter.addItem(TagAdapter.TYPE_ADD, createTagItem);
    }

    private void initTitleBar() {
        setBack(mToolBar, mTitleStr);
        mToolBar.setOnMenuItemClickListener(onMenuItemClick);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only tag_save is handled, and returning true marks every menu click as consumed.
            switch (menuItem.getItemId()) {
                case R.id.tag_save:
                    Intent data = new Intent();
                    // The caller reads the picked tags from the result under the key "data".
                    data.putExtra("data", mSelected);
                    finishWithResult(data);
                    break;
            }
            return true;
        }
    };

    /**
     * A null intent ends the screen with RESULT_CANCELED; otherwise the intent is returned with
     * RESULT_OK.
     */
    private void finishWithResult(Intent data) {
        if (data == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showTagAddDialog() {
        DialogUtils.showInputDialog(this, getString(R.string.tag_create_title), getString(R.string.tag_create_hit), getString(R.string.ok), new NormalInputDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch, String value) {
                // An empty name shows the hint as a toast, and dismiss is called only after a
                // successful insert.
                if (!TextUtils.isEmpty(value)) {
                    TagItem item = new TagItem();
                    item.setTagName(value);
                    GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(item);
                    dialog.dismiss();
                    // The whole grid is reloaded from the database so the new tag appears before
                    // the add cell.
                    updateDatas();
                } else {
                    Toast.makeText(TagActivity.this, getString(R.string.tag_create_hit), Toast.LENGTH_SHORT).show();
                }

            }
        }, getString(R.string.cancel), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu is inflated only in picking mode, which is the only mode that returns a
        // result.
        if (isSelected) {
            getMenuInflater().inflate(R.menu.basic_menu_save, menu);
        }
        return true;
    }

    /**
     * Both view types share one layout; the type only matters in the click handlers, to tell the
     * add cell apart.
     */
    @RecyclerViewHolderMap(items = {@RecyclerItem(layoutResId = R.layout.layout_tag_item, type = TagAdapter.TYPE_ITEM),
            @RecyclerItem(layoutResId = R.layout.layout_tag_item, type = TagAdapter.TYPE_ADD)})
    class TagAdapter extends MultiBaseRecyclerAdapter<TagItem> {
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_ADD = 2;

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(MultiBaseRecyclerViewHolder<TagItem> holder, TagItem item, int position) {
            holder.setText(R.id.tv_tagname_item, item.getTagName());
            CardView cardView = holder.getView(R.id.card_view);
            // A selected tag gets the main colour with white text, and any other cell gets a white
            // card with black text.
            if (mSelected.contains(item)) {
                cardView.setSelected(true);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.main_color));
                holder.setTextColor(R.id.tv_tagname_item, mContext.getResources().getColor(R.color.white));
            } else {
                cardView.setSelected(false);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                holder.setTextColor(R.id.tv_tagname_item, mContext.getResources().getColor(R.color.text_color_black));
            }
        }
    }
}
