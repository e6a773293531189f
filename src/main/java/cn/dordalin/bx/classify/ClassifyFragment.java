/*
 * Shows the stored classifications as a two-column grid with an add tile at the end, and lets the
 * user create, rename, delete or open them. Tapping the add tile opens a name dialog. Tapping a
 * classification opens its card list in a hosted fragment, and a long press offers delete or
 * rename. Each change is written through ClassifyDataManager and then followed by updateDatas,
 * which reloads the grid from the greenDAO table. The grid is also reloaded on resume and when
 * this tab is selected.
 */
package cn.dordalin.bx.classify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.TabBaseFragment;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.classify.viewholder.ClassifyItemHolder;
import cn.dordalin.bx.fragment.CardListByClassifyFragment;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.ClassifyItemDao;
import cn.dordalin.bx.utils.GreenDaoUtils;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.dialog.NormalInputDialog;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.List;

public class ClassifyFragment extends TabBaseFragment {
    /**
     * Holds items of two view types; after each updateDatas the last entry is the blank add tile.
     */
    private ClassifyAdapter mAdapter;
    private RecyclerViewHelper mRecyclerViewHelper;
    /**
     * Fetched on the first updateDatas and reused after that.
     */
    private ClassifyItemDao mDao;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void iniView(View view) {
        mAdapter = new ClassifyAdapter(getContext());
        mToolbar.setTitle("分类");
        // Two columns lay the tiles out as a grid rather than a single list.
        mRecyclerViewHelper = new RecyclerViewHelper.Builder()
                .setRecyclerView(view, R.id.recycler_view)
                .setAdapter(mAdapter)
                .setOrientation(OrientationHelper.VERTICAL)
                .setColumnsNum(2)
                .build(getContext());

        mRecyclerViewHelper.setOnClickListener(new RecyclerViewHelper.OnClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder) {
                // The view type, not the position, picks out the add tile, because it sits after
                // however many classifications were loaded.
                if (viewHolder.getItemViewType() == ClassifyAdapter.TYPE_CLASSIFY_ADD) {
                    showCreateClassify();
                } else {
                    ClassifyItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                    // The tapped classification is packed into the arguments of
                    // CardListByClassifyFragment, which FragmentHostActivity then hosts.
                    FragmentHostActivity.start(ClassifyFragment.this.getContext(), CardListByClassifyFragment.class.getName(), CardListByClassifyFragment.generateBundle(item));
                }
            }
        });

        mRecyclerViewHelper.setOnLongClickListener(new RecyclerViewHelper.OnLongClickListener() {
            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder) {
                ClassifyItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                // The default classification and the add tile (whose blank item has no id to
                // rename) get no delete or rename menu.
                if (viewHolder.getItemViewType() != ClassifyAdapter.TYPE_CLASSIFY_ADD
                        && !item.equals(ClassifyDataManager.getDefaultItem())) {
                    showChooseDialog(getActivity(), viewHolder);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is only set in iniView, so before the view is built there is nothing to refresh
        // and updateDatas would use a null adapter.
        if (mAdapter != null) {
            updateDatas();
        }
    }

    public AlertDialog showChooseDialog(Context context, final RecyclerView.ViewHolder viewHolder) {
        // Index 0 of this array is delete and index 1 is rename, so the order must match the
        // switch cases below.
        return new AlertDialog.Builder(context)
                .setItems(new String[]{"删除分类", "修改分类名称"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("ClassifyFragment", "被点击事件---" + which);
                        switch (which) {
                            case 0:
                                showDeleteClassify(viewHolder);
                                break;
                            case 1:
                                showChangeClassify(viewHolder);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Asks for a new name and renames the long-pressed classification by its id. An empty name or
     * one that already exists only shows a toast, and dismiss is called only on success. The
     * adapter position is read when the user confirms, not when the dialog opens.
     */
    private void showChangeClassify(final RecyclerView.ViewHolder viewHolder) {
        DialogUtils.showInputDialog(getContext(), "修改分类名", "", "确定", new NormalInputDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch, String value) {
                if (!TextUtils.isEmpty(value)) {
                    if (ClassifyDataManager.isExist(value)) {
                        Toast.makeText(getContext(), ClassifyFragment.this.getContext().getString(R.string.classify_exist), Toast.LENGTH_SHORT).show();
                    } else {
                        ClassifyItem classifyItem = mAdapter.getData(viewHolder.getAdapterPosition());
                        ClassifyDataManager.changeClassify(value, classifyItem.getId());
                        dialog.dismiss();
                        updateDatas();
                    }
                } else {
                    Toast.makeText(getContext(), "请输入分类名称", Toast.LENGTH_SHORT).show();
                }
            }
        }, "取消", null);
    }

    /**
     * Confirms with the user, then deletes the classification. The add-tile check repeats the
     * long-press guard, so this method never passes the blank tile item to delItem.
     */
    private void showDeleteClassify(final RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != ClassifyAdapter.TYPE_CLASSIFY_ADD) {
            DialogUtils.showMessageDialog(getContext(), getString(R.string.remind),
                    getString(R.string.classify_del_remind),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ClassifyItem item = mAdapter.getData(viewHolder.getAdapterPosition());
                            ClassifyDataManager.delItem(item);
                            dialogInterface.dismiss();
                            updateDatas();
                        }
                    }, null);
        }
    }

    /**
     * Runs the same empty and duplicate checks as renaming, then writes the new classification
     * with insertOrUpdateClassify.
     */
    private void showCreateClassify() {
        DialogUtils.showInputDialog(getContext(), "新建分类", "", "确定",
                new NormalInputDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch, String value) {
                        if (!TextUtils.isEmpty(value)) {
                            if (ClassifyDataManager.isExist(value)) {
                                Toast.makeText(getActivity(), getString(R.string.classify_exist), Toast.LENGTH_SHORT).show();
                            } else {
                                ClassifyDataManager.insertOrUpdateClassify(value);
                                dialog.dismiss();
                                updateDatas();
                            }
                        } else {
                            Toast.makeText(getContext(), "请输入分类名称", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "取消", null);
    }

    /**
     * Rebuilds the adapter from scratch: it clears it, adds every row of the table in the query's
     * default order, then adds one blank ClassifyItem as the add tile. With three stored
     * classifications the adapter holds four entries, and the fourth has type TYPE_CLASSIFY_ADD.
     */
    private void updateDatas() {
        if (mDao == null) {
            mDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        }

        mAdapter.clear();
        List<ClassifyItem> items = mDao.queryBuilder()
                .list();
        mAdapter.addItems(ClassifyAdapter.TYPE_CLASSIFY_ITEM, items);
        mAdapter.addItem(ClassifyAdapter.TYPE_CLASSIFY_ADD, new ClassifyItem());
    }

    /**
     * Reloads when this tab becomes the selected one, so the grid matches the table each time the
     * tab is shown.
     */
    @Override
    public void onSelected() {
        updateDatas();
    }

    /**
     * Maps view type 1 to ClassifyItemHolder with its layout, and type 2 to the add layout with no
     * holder class. The constants below must keep these same values.
     */
    @RecyclerViewHolderMap(
            items = {@RecyclerItem(className = ClassifyItemHolder.class, layoutResId = R.layout.layout_classify_item, type = ClassifyAdapter.TYPE_CLASSIFY_ITEM),
                    @RecyclerItem(layoutResId = R.layout.layout_classify_add, type = ClassifyAdapter.TYPE_CLASSIFY_ADD)}
    )
    class ClassifyAdapter extends MultiBaseRecyclerAdapter<ClassifyItem> {

        public static final int TYPE_CLASSIFY_ITEM = 1;
        public static final int TYPE_CLASSIFY_ADD = 2;

        public ClassifyAdapter(Context context) {
            super(context);
        }
    }

}
