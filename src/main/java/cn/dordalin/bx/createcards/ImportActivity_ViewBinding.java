package cn.dordalin.bx.createcards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordalin.bx.R;

/**
 * Wires the three buttons of ImportActivity to their handler methods and detaches them on unbind.
 */
public class ImportActivity_ViewBinding implements Unbinder {
  private ImportActivity target;

  private View cancelBtnView;
  private View fileImportView;
  private View storeImportView;

  @UiThread
  public ImportActivity_ViewBinding(ImportActivity target) {
    // For an activity the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportActivity_ViewBinding(final ImportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // imports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_import, "method 'fileImport'");
    fileImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileImport();
      }
    });
    view = Utils.findRequiredView(source, R.id.storeImport, "method 'storeImport'");
    storeImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws. Clearing target first means a failure here marks the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the views no longer reference the activity.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    fileImportView.setOnClickListener(null);
    fileImportView = null;
    storeImportView.setOnClickListener(null);
    storeImportView = null;
  }
}
