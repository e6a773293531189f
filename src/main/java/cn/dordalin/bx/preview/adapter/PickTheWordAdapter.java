/*
 * Shows text blocks as a row of words in which tapping a word swaps its text for an underline and
 * back. Blocks whose value is exactly "\n" get the new-line row type and are not bound. The other
 * blocks get the default type, and their selection is kept as adapter positions in mSelects.
 * Callers can save that list through getSelects and restore it through setSelects.
 */
package cn.dordalin.bx.preview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.preview.PreviewMenuListFragment;
import cn.dordalin.bx.preview.parser.TextBlock;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.recyclerview.adapter.BaseRecyclerItemInfo;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.ArrayList;

@RecyclerViewHolderMap(
        items = {
                @RecyclerItem(type = PickTheWordAdapter.TYPE_DEFAULT, layoutResId = R.layout.text_block_default_item),
                @RecyclerItem(type = PickTheWordAdapter.TYPE_NEW_LINE, layoutResId = R.layout.text_block_new_line)
        }
)
public class PickTheWordAdapter extends MultiBaseRecyclerAdapter<TextBlock> {
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_NEW_LINE = 1;

  // Holds selected adapter positions, not block identities. Lookups go through indexOf first, so
  // remove(int) deletes by list slot, never by value.
  private ArrayList<Integer> mSelects = new ArrayList<>();

  public PickTheWordAdapter(Context context) {
    super(context);
  }

  @Override
  public void convert(final MultiBaseRecyclerViewHolder<TextBlock> holder, final TextBlock item, final int position) {
    String value = item.getValue();
    if (!isNewLine(value)) {
      TextView textView = holder.getView(R.id.show_value);
      textView.setText(value);
      int unit = TypedValue.COMPLEX_UNIT_SP;
      // Size is re-read from AppSettings on every bind, in sp, defaulting to 17.
      int size = AppSettings.getInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 17);
      textView.setTextSize(unit, size);

      // Applies this position's state before the listener is set, so a recycled holder does not
      // keep the previous row's look.
      updateVisible(holder, position);

      // Toggles the selection state of the clicked word
      holder.setOnItemClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int index = mSelects.indexOf(position);
          if (index >= 0) {
            mSelects.remove(index);
          } else {
            mSelects.add(position);
          }
          updateVisible(holder, position);
        }
      });
    }
  }

  // INVISIBLE keeps the text's width in the layout, so the underline shown in its place takes the
  // same space as the word.
  private void updateVisible(MultiBaseRecyclerViewHolder<TextBlock> holder, int position) {
    int index = mSelects.indexOf(position);
    if (index >= 0) {
      holder.setVisible(R.id.show_value, View.INVISIBLE);
      holder.setVisible(R.id.line, View.VISIBLE);
    } else {
      holder.setVisible(R.id.show_value, View.VISIBLE);
      holder.setVisible(R.id.line, View.INVISIBLE);
    }
  }

  public void addItem(TextBlock block) {
    String value = block.getValue();
    if (isNewLine(value)) {
      addItem(TYPE_NEW_LINE, block);
    } else {
      addItem(TYPE_DEFAULT, block);
    }
  }

  @Override
  public void addItem(int type, Object data) {
    if (data != null)
      mDatas.add(new BaseRecyclerItemInfo(type, data));
  }

  private boolean isNewLine(String value) {
    return value.equals("\n");
  }

  // Returns the live list rather than a copy, so changes by the caller alter the selection.
  public ArrayList<Integer> getSelects() {
    return mSelects;
  }

  // Refills the existing list in place so that a reference from getSelects stays current. Null or
  // empty input just clears the list, and no rebind is triggered here.
  public void setSelects(ArrayList<Integer> selects) {
    mSelects.clear();
    if (selects != null && !selects.isEmpty()) {
      mSelects.addAll(selects);
    }
  }
}
