package cn.dordalin.bx.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.CustomPickLocations;
import cn.dordalin.bx.model.PickLocationManager;
import cn.dordalin.bx.preview.adapter.PickTheWordAdapter;
import cn.dordalin.bx.preview.parser.TextBlock;
import cn.dordalin.bx.preview.parser.TextParser;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.dialog.NormalInputDialog;
import cn.dordalin.bx.widget.recycler.TextFlowLayoutManager;

/**
 * Shows a card's text word by word; tapped words are marked and saved as a named custom pick
 * (or, when modifying, update an existing one). Returns RESULT_OK with the CustomPickLocations
 * under "data".
 */
public class CustomPickTheWordActivity extends BaseActivity {
    private static final String KEY_BX_ID = "pick.bx_id";
    private static final String KEY_LOCATION_ID = "pick.location_id";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private PickTheWordAdapter mAdapter;
    private long mBxId;
    // -1 for a new pick.
    private long mLocationId;

    public static void startForResult(Fragment fragment, long bxId, int requestCode) {
        startModifyForResult(fragment, bxId, -1, requestCode);
    }

    public static void startModifyForResult(Fragment fragment, long bxId, long locationId, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), CustomPickTheWordActivity.class);
        starter.putExtra(KEY_BX_ID, bxId);
        starter.putExtra(KEY_LOCATION_ID, locationId);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_custom_pick_the_word;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBxId = getIntent().getLongExtra(KEY_BX_ID, -1);
        mLocationId = getIntent().getLongExtra(KEY_LOCATION_ID, -1);
        setBack(mToolbar, getString(R.string.pick_word_title));

        mAdapter = new PickTheWordAdapter(this);
        // Every block goes in, line breaks and punctuation too, because the stored positions are
        // indices into the parsed list that the preview matches them against.
        for (TextBlock block : TextParser.parse(BxDataManager.getItem(mBxId).getContent())) {
            mAdapter.addItem(block);
        }
        if (mLocationId != -1) {
            mAdapter.setSelects(PickLocationManager.getLocations(mLocationId));
        }
        mRecyclerView.setLayoutManager(new TextFlowLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.tag_save) {
            return super.onOptionsItemSelected(item);
        }
        if (mAdapter.getSelects().isEmpty()) {
            Toast.makeText(this, R.string.pick_word_nothing_marked, Toast.LENGTH_SHORT).show();
        } else if (mLocationId != -1) {
            finishWithResult(PickLocationManager.updatePickLocation(mLocationId, mAdapter.getSelects()));
        } else {
            DialogUtils.showInputDialog(this, getString(R.string.pick_word_name_title),
                    getString(R.string.pick_word_name_hint), getString(R.string.ok),
                    new NormalInputDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, String value) {
                            // An empty name keeps the dialog open.
                            if (TextUtils.isEmpty(value)) {
                                Toast.makeText(CustomPickTheWordActivity.this, R.string.pick_word_name_hint,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dialog.dismiss();
                            finishWithResult(PickLocationManager.savePickLocation(value, mBxId, mAdapter.getSelects()));
                        }
                    }, getString(R.string.cancel), null);
        }
        return true;
    }

    private void finishWithResult(CustomPickLocations locations) {
        Intent data = new Intent();
        data.putExtra("data", locations);
        setResult(RESULT_OK, data);
        finish();
    }
}
