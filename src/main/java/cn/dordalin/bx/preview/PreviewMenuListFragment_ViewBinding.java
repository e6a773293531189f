/*
 * Binds the fragment's views. It looks up the recycler view into the field and attaches debounced
 * click listeners that call textSamll and textBig on the two size buttons. unbind reverses every
 * step, and calling it a second time throws.
 */
package cn.dordalin.bx.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordalin.bx.R;

public class PreviewMenuListFragment_ViewBinding implements Unbinder
{
    private PreviewMenuListFragment target;

    /**
     * The button views are kept so that unbind can detach their listeners.
     */
    private View view2131231017;

    private View view2131231012;

    @UiThread
    public PreviewMenuListFragment_ViewBinding(PreviewMenuListFragment target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.text_small, "method 'textSamll'");
        view2131231017 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.textSamll();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_big, "method 'textBig'");
        view2131231012 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.textBig();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PreviewMenuListFragment target = this.target;
        // A null target means unbind has already run, so a second call fails instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        view2131231017.setOnClickListener(null);
        view2131231017 = null;
        view2131231012.setOnClickListener(null);
        view2131231012 = null;
    }
}
