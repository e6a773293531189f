/*
 * Fills a RecyclerView laid out by TextFlowLayoutManager with sample strings, where "\n" entries
 * sit between runs of text so the flow layout can be checked by eye.
 */
package cn.dordalin.bx.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.widget.recycler.TextFlowLayoutManager;
import cn.dordalin.recyclerview.RecyclerViewHelper;

public class TextCostumeLayoutManagerActivity extends BaseActivity {
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  private RecyclerViewHelper mRecyclerViewHelper;
  @Override protected int getLayoutResId() {
    return R.layout.activity_text_costume_layout_manager;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TestCustomeAdatper adatper = new TestCustomeAdatper(this);
    mRecyclerViewHelper = new RecyclerViewHelper.Builder()
            .setRecyclerView(mRecyclerView)
            .setLayoutManager(new TextFlowLayoutManager())
            .setAdapter(adatper)
            .build(this);
    // Each text entry is added with 0 and each "\n" entry with 1, the same numbers as the two item
    // types TestCustomeAdatper declares.
    adatper.addItem(0,"firstLine");
    adatper.addItem(1,"\n");
    adatper.addItem(0,"second line 1");
    adatper.addItem(0,"second line 2");
    adatper.addItem(1,"\n");
    adatper.addItem(0,"3 lines 1");
    adatper.addItem(0,"3 lines 2");
    adatper.addItem(0,"3 lines 3");
    // Places two "\n" entries in a row, so the layout has to handle consecutive breaks.
    adatper.addItem(1,"\n");
    adatper.addItem(1,"\n");
    adatper.addItem(0,"3 lines 4");
    adatper.addItem(0,"3 lines 5");
    adatper.addItem(0,"3 lines 6");
    adatper.addItem(0,"3 lines 7");
    adatper.addItem(0,"3 lines 8");
    adatper.addItem(0,"3 lines 9");
    // One full refresh after all sixteen additions redraws the whole list.
    adatper.notifyDataSetChanged();
  }
}
