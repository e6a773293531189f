/*
 * Shows text blocks as word cells and builds two complementary fill-in-the-blank versions.
 * updateSplite assigns every non-ignored block to model 1 or model 2 by its hashCode, and writes
 * "_" in that model's string where the block is hidden. showOriginal, showModel1 and showModel2
 * switch modes, clear taps and rebind. In the two model modes a tap flips one block's hidden
 * state, while child layout in the flow layout manager is paused. getModel1Str and getModel2Str
 * read buffers that are only created by updateSplite.
 */
package cn.dordalin.bx.preview.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.PickLocationManager;
import cn.dordalin.bx.preview.PreviewMenuListFragment;
import cn.dordalin.bx.preview.parser.TextBlock;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.widget.recycler.TextFlowLayoutManager;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.util.ArrayList;

@RecyclerViewHolderMap(
        items = {
                @RecyclerItem(type = SingleRecyclerAdapter.TYPE_DEFAULT, layoutResId = R.layout.text_block_default_item),
                @RecyclerItem(type = SingleRecyclerAdapter.TYPE_NEW_LINE, layoutResId = R.layout.text_block_new_line)
        }
)
public class SingleRecyclerAdapter extends MultiBaseRecyclerAdapter<TextBlock> {
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_NEW_LINE = 1;

  public static final int MODEL_ORIGINAL = 0;
  public static final int MODEL_1 = 1;
  public static final int MODEL_2 = 2;
  private int mShowModel;

  private int mUnit = TypedValue.COMPLEX_UNIT_SP;
  // Read once, when the adapter is built. Binds use this field, and setTextSize replaces it.
  private int mSize = AppSettings.getInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 17);
  // Acts as a set of blocks tapped in the current mode, with the value "1". Every mode switch
  // clears it.
  private ArrayMap<TextBlock, String> mClickDatas = new ArrayMap<>();
  // When non-empty, hidden blocks show this text instead of the underline.
  private String mSplitText = "";
  private StringBuffer mModel1Str;
  private StringBuffer mModel2Str;
  // updateVisible matches blocks against these lists by hashCode, so each list must be rebuilt by
  // updateSplite whenever the blocks change.
  private ArrayList<Integer> mModel1 = new ArrayList<>();
  private ArrayList<Integer> mModel2 = new ArrayList<>();
  private TextFlowLayoutManager mManager;
  private Handler mHandler = new Handler();
  // Each tap removes and reposts this runnable, so layout comes back one second after the last
  // tap. Example: taps at 0 s and 0.5 s give layout again at 1.5 s.
  private Runnable mEnableLayout = new Runnable() {
    @Override
    public void run() {
      if (mManager != null)
        mManager.setLayoutChild(true);
    }
  };

  // An ignored block equal to one of these resets the fixed-count position counter. Both
  // full-width and ASCII marks are listed.
  ArrayList<String> endLine = new ArrayList<String>() {{
    add("，");
    add("。");
    add("！");
    add("？");
    add("……");

    add(",");
    add(".");
    add("!");
    add("?");
  }};

  public SingleRecyclerAdapter(Context context, TextFlowLayoutManager manager) {
    super(context);
    mManager = manager;
  }

  @Override
  public void convert(final MultiBaseRecyclerViewHolder<TextBlock> holder, final TextBlock item, final int position) {
    String value = item.getValue();
    if (!isNewLine(value)) {
      TextView textView = holder.getView(R.id.show_value);
      textView.setText(value);
      textView.setTextSize(mUnit, mSize);

      updateVisible(holder, item);

      holder.setOnItemClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Blocks marked ignore, and every block in original mode, do not react to taps.
          if (!item.isIgnore() && mShowModel != MODEL_ORIGINAL) {
            String itemValue = mClickDatas.get(item);
            if (TextUtils.isEmpty(itemValue) || !"1".equals(itemValue)) {
              mClickDatas.put(item, "1");
            } else {
              mClickDatas.remove(item);
            }
            // Pause child layout briefly so the toggled item does not trigger a relayout
            mHandler.removeCallbacks(mEnableLayout);
            mManager.setLayoutChild(false);
            updateVisible(holder, item);
            mHandler.postDelayed(mEnableLayout, 1000);
          }
        }
      });
    }
  }

  private void updateVisible(MultiBaseRecyclerViewHolder<TextBlock> holder, TextBlock item) {
    boolean isShowLine = false;
    int index = -1;
    if (mShowModel == MODEL_1) {
      // In original mode index stays -1 and no taps are stored, so every word shows its text.
      index = mModel1.indexOf(item.hashCode());
    } else if (mShowModel == MODEL_2) {
      index = mModel2.indexOf(item.hashCode());
    }
    if (index >= 0) {
      isShowLine = true;
    }

    // A tap inverts the model's choice: tapping a hidden block reveals it, and tapping a shown
    // block hides it.
    String itemValue = mClickDatas.get(item);
    if (!TextUtils.isEmpty(itemValue) && "1".equals(itemValue)) {
      if (!isShowLine)
        isShowLine = true;
      else
        isShowLine = false;
    }

    if (isShowLine) {
      if (TextUtils.isEmpty(mSplitText)) {
        holder.setVisible(R.id.show_value, View.INVISIBLE);
        holder.setVisible(R.id.line, View.VISIBLE);
      } else {
        holder.setVisible(R.id.show_value, View.VISIBLE);
        holder.setText(R.id.show_value, mSplitText);
        holder.setVisible(R.id.line, View.INVISIBLE);
      }
    } else {
      holder.setText(R.id.show_value, item.getValue());
      holder.setVisible(R.id.show_value, View.VISIBLE);
      holder.setVisible(R.id.line, View.INVISIBLE);
    }
  }

  // No notify is issued, so callers refresh after adding a batch.
  public void addItem(TextBlock block) {
    String value = block.getValue();
    if (isNewLine(value)) {
      addItemWithoutNotify(TYPE_NEW_LINE, block);
    } else {
      addItemWithoutNotify(TYPE_DEFAULT, block);
    }
  }

  public void clearItem() {
    mDatas.clear();
  }

  public void updateSplite(long bxId, ArrayList<TextBlock> allBlocks) {
    // Settings are read on every call, and the per-item keys carry bxId as a suffix.
    mSplitText = AppSettings.getString(PreviewMenuListFragment.KEY_SPLIT_CHAR, "");
    mModel1Str = new StringBuffer();
    mModel2Str = new StringBuffer();
    mModel1.clear();
    mModel2.clear();

    int position = 0;
    boolean isAuto = AppSettings.getBoolean(PreviewMenuListFragment.KEY_AUTO_COUNT + bxId);
    int splitCount = AppSettings.getInt(PreviewMenuListFragment.KEY_SPLIT_COUNT + bxId, 1);
    long splitCustom = AppSettings.getLong(PreviewMenuListFragment.KEY_SPLIT_CUSTOM + bxId, -1);
    // Custom mode is chosen only when auto is off and the split count is -1. Positions then index
    // allBlocks directly, ignored blocks included.
    boolean isCustom = !isAuto && splitCount == -1;

    if (isCustom) {
      ArrayList<Integer> positions = PickLocationManager.getLocations(splitCustom);
      for (int i = 0; i < allBlocks.size(); i++) {
        TextBlock block = allBlocks.get(i);
        if (block.isIgnore()) {
          mModel1Str.append(block.getValue());
          mModel2Str.append(block.getValue());
        } else {
          int index = positions.indexOf(i);
          // Listed positions are blanked in model 1, and every other non-ignored block is blanked
          // in model 2.
          updateModelValue(block, index >= 0);
        }
      }
      return;
    }

    // position counts non-ignored blocks since the last sentence-ending mark.
    for (TextBlock block : allBlocks) {
      if (block.isIgnore()) {
        mModel1Str.append(block.getValue());
        mModel2Str.append(block.getValue());
        if (isEndLine(block.getValue())) {
          position = 0;
        }
      } else {
        if (isAuto) {
          // A fresh coin flip per block, so each call gives a different split.
          updateModelValue(block, Math.random() > 0.5);
        } else {
          // With splitCount 2, positions 0, 3 and 6 go to model 1 and the others to model 2. The
          // default of 1 alternates, and 0 sends all blocks to model 1.
          updateModelValue(block, position % (splitCount + 1) == 0);
        }

        position++;
      }
    }
  }

  // Each block is shown in one string and blanked in the other, so the two strings complement each
  // other.
  private void updateModelValue(TextBlock block, boolean isModel1) {
    if (isModel1) {
      mModel1.add(block.hashCode());
      mModel1Str.append("_");
      mModel2Str.append(block.getValue());
    } else {
      mModel2.add(block.hashCode());
      mModel1Str.append(block.getValue());
      mModel2Str.append("_");
    }
  }

  private boolean isEndLine(String value) {
    // Only an exact match counts, so "……" must arrive as a single block to end a sentence.
    return endLine.indexOf(value) >= 0;
  }

  private boolean isNewLine(String value) {
    return value.equals("\n");
  }

  public void setTextSize(int size) {
    // No rebind is done here, so the new size appears as rows are next bound.
    this.mSize = size;
  }

  public void showOriginal() {
    mShowModel = MODEL_ORIGINAL;
    mClickDatas.clear();
    notifyDataSetChanged();
  }

  public void showModel1() {
    mShowModel = MODEL_1;
    mClickDatas.clear();
    notifyDataSetChanged();
  }

  public void showModel2() {
    mShowModel = MODEL_2;
    mClickDatas.clear();
    notifyDataSetChanged();
  }

  public int getShowModel() {
    return mShowModel;
  }

  public String getModel1Str() {
    return mModel1Str.toString();
  }

  public String getModel2Str() {
    return mModel2Str.toString();
  }
}
