/*
 * Offers card packs bundled as assets under "files" and imports the one the user taps. onCreate
 * lists the asset names into a one-column list. A tap copies the chosen asset into the app's
 * internal files directory under the same name, then passes that copy to
 * CardsFileUtils.importFiles. The import callback shows a progress dialog at the start, and at the
 * end it shows a toast and dismisses the dialog.
 */
package cn.dordalin.bx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.utils.CardsFileUtils;
import cn.dordalin.bx.widget.dialog.ProgressDialogUtils;
import cn.dordalin.recyclerview.RecyclerViewHelper;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class StoreActivity extends BaseActivity implements RecyclerViewHelper.OnClickListener {
    /**
     * The asset folder that is both listed and opened; each list row holds a file name relative to
     * it.
     */
    public static final String FILE_PATH = "files";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private StoreAdapter mItemAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, StoreActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBack(mToolbar, "卡片商店");
        mItemAdapter = new StoreAdapter(this);
        new RecyclerViewHelper.Builder()
                .setRecyclerView(this, R.id.recycler_view)
                .setAdapter(mItemAdapter)
                .setColumnsNum(1)
                .setOrientation(LinearLayout.VERTICAL)
                .setOnClickListener(this)
                .build(this);
        try {
            // Returns bare file names, not paths; if listing throws, the trace is printed and the
            // list stays empty.
            String[] files = getAssets().list(FILE_PATH);
            List<String> strings = Arrays.asList(files);
            mItemAdapter.addItems(strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store;
    }

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder) {
        try {
            int adapterPosition = viewHolder.getAdapterPosition();
            final String data = mItemAdapter.getData(adapterPosition);
            // Rebuilds the asset path from the row's name, e.g. "files/poems.txt".
            String fileName =FILE_PATH + File.separator+data;
            AssetManager assets = getAssets();
            InputStream open = assets.open(fileName);
            // Writes into getFilesDir() under the asset's own name, replacing any earlier copy
            // with that name.
            FileOutputStream fos = new FileOutputStream(new File(getFilesDir(), data));
            byte[] cahce = new byte[1024];
            int len = 0;
            // Copies in chunks of up to 1024 bytes and writes only the bytes actually read; the
            // loop ends when read returns -1 at the end of the stream.
            while ((len = open.read(cahce)) > 0) {
                fos.write(cahce, 0, len);
            }
            open.close();
            fos.flush();
            fos.close();
            // The import reads the copied file, not the asset, so the copy above has to finish
            // before this call.
            CardsFileUtils.importFiles(new CardsFileUtils.Callback() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.show(StoreActivity.this,"正在导入……");
                }

                @Override
                public void onEnd(String value) {
                    Toast.makeText(StoreActivity.this,"导入成功",Toast.LENGTH_SHORT).show();
                    ProgressDialogUtils.dismiss();
                }
            }, new File(getFilesDir(), data));

        } catch (IOException e) {
            // A failed open or copy shows its message as a toast, and the import is not started.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @RecyclerViewHolderMap(items = {
            @RecyclerItem(layoutResId = R.layout.layout_menu_item),
    })
    public static class StoreAdapter extends MultiBaseRecyclerAdapter<String> {

        public StoreAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(MultiBaseRecyclerViewHolder<String> holder, String item, int position) {
            super.convert(holder, item, position);
            // Cuts the last four characters, e.g. "poems.txt" becomes "poems", so asset names need
            // to be at least four characters long.
            holder.setText(R.id.menu_item_name, item.substring(0, item.length() - 4));
            // The shared menu-item layout has a switch that this list doesn't use, so it is
            // hidden.
            holder.setVisible(R.id.switch_btn, View.GONE);
        }
    }
}
