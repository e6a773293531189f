package cn.dordalin.bx.createcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordalin.bx.R;

/**
 * Binds NewCardFragment's views and click handlers from the given root view. unbind() undoes both
 * and may run only once.
 */
public class NewCardFragment_ViewBinding implements Unbinder {
  private NewCardFragment target;

  /**
   * Each clicked view is kept in its own field so unbind() can detach its listener after the
   * target's fields are cleared.
   */
  private View view2131230784;

  private View view2131231006;

  private View view2131230763;

  private View view2131230858;

  private View view2131231045;

  @UiThread
  public NewCardFragment_ViewBinding(final NewCardFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is absent or the view has the wrong type, naming
    // the field in the message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.classify_btn, "field 'mClassifyView' and method 'changeClassify'");
    target.mClassifyView = Utils.castView(view, R.id.classify_btn, "field 'mClassifyView'", TextView.class);
    view2131230784 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeClassify();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_btn, "field 'mTagView' and method 'changeTags'");
    target.mTagView = Utils.castView(view, R.id.tag_btn, "field 'mTagView'", TextView.class);
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.bold_btn, "field 'mBoldView' and method 'onBoldClick'");
    target.mBoldView = view;
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoldClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.italic_btn, "field 'mItalicView' and method 'onItalic'");
    target.mItalicView = view;
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItalic();
      }
    });
    view = Utils.findRequiredView(source, R.id.underline_btn, "field 'mUnderLineView' and method 'onUnderLine'");
    target.mUnderLineView = view;
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnderLine();
      }
    });
    // mFontColorView gets no click handler here, so unbind() has no listener to clear for it.
    target.mFontColorView = Utils.findRequiredView(source, R.id.font_btn, "field 'mFontColorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardFragment target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind() fail the check above.
    this.target = null;

    target.mToolBar = null;
    target.mEditor = null;
    target.mClassifyView = null;
    target.mTagView = null;
    target.mBoldView = null;
    target.mItalicView = null;
    target.mUnderLineView = null;
    target.mFontColorView = null;

    // Removing the listeners stops these views holding the anonymous listeners, which capture
    // target.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
  }
}
