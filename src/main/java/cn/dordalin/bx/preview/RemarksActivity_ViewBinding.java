package cn.dordalin.bx.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordalin.bx.R;

/**
 * Binds RemarksActivity's views and click handlers to a root view; unbind() releases them and may
 * run only once.
 */
public class RemarksActivity_ViewBinding implements Unbinder {
  private RemarksActivity target;

  private View view2131230814;

  private View view2131230948;

  @UiThread
  public RemarksActivity_ViewBinding(RemarksActivity target) {
    // With no root given, views are looked up in the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemarksActivity_ViewBinding(final RemarksActivity target, View source) {
    this.target = target;

    View view;
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    view = Utils.findRequiredView(source, R.id.edit_remark, "field 'mEditRemark' and method 'onEdit'");
    target.mEditRemark = view;
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_remark, "field 'mSaveRemark' and method 'onSave'");
    target.mSaveRemark = view;
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() fails at the check above.
    this.target = null;

    target.mContentEdit = null;
    target.mContent = null;
    target.mContentLayout = null;
    target.mEditRemark = null;
    target.mSaveRemark = null;

    // Listeners are removed because the anonymous listeners hold the activity and would keep it
    // reachable through the views.
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;
  }
}
