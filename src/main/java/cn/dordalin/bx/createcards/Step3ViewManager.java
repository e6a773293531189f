/*
 * Naming step: it shows an edit field prefilled with a suggested name and returns the typed text.
 * The field exists only after getView has inflated it, so getData and closeKeyboard depend on the
 * page having been built. The activity calls them only from its last page, which is this one.
 */
package cn.dordalin.bx.createcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.dordalin.bx.R;
import cn.dordalin.bx.utils.KeyboardUtil;

public class Step3ViewManager extends StepViewManager<String> {

  private View mRootView;
  private EditText mSavedName;
  private String mName;

  public Step3ViewManager(Context context, LayoutInflater inflater, String name) {
    super(context, inflater);
    mName = name;
  }

  @Override public View getView() {
    if (mRootView == null) {
      mRootView = mInflater.inflate(R.layout.layout_save_cards_step3, null);
      initView();
    }
    return mRootView;
  }

  @Override public String getData() {
    // Returns the current text as typed, without trimming, so whitespace-only text counts as
    // non-empty.
    return mSavedName.getEditableText().toString();
  }

  private void initView() {
    mSavedName = mRootView.findViewById(R.id.save_cards_name);
    mSavedName.setText(mName);
    mSavedName.setHint(R.string.save_cards_name);
  }

  public void closeKeyboard(Context context) {
    KeyboardUtil.closeKeybord(mSavedName, context);
  }

  @Override public int getTitleRes() {
    return R.string.save_cards_step3;
  }
}
