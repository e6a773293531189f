/*
 * Binds strings into the two declared layouts, painting "\n" items red with no text and every
 * other item blue with its text.
 */
package cn.dordalin.bx.activity;

import android.content.Context;
import android.graphics.Color;

import cn.dordalin.bx.R;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

@RecyclerViewHolderMap(items = {
        @RecyclerItem(layoutResId = R.layout.test_item,type = 0),
        @RecyclerItem(layoutResId = R.layout.new_line_test_item,type = 1),
})
public class TestCustomeAdatper extends MultiBaseRecyclerAdapter<String> {
  public TestCustomeAdatper(Context context) {
    super(context);
  }

  @Override public void convert(MultiBaseRecyclerViewHolder<String> holder, String item, int position) {
    super.convert(holder, item, position);
    // The colour depends on the content, not on the item type, so a "\n" bound into either layout
    // shows as a red blank.
    if(item.equals("\n")){
      holder.setViewBackground(R.id.value,Color.RED);
      holder.setText(R.id.value,"");
    }else{
      holder.setViewBackground(R.id.value,Color.BLUE);
      holder.setText(R.id.value,item);
    }

  }
}
