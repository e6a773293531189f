package cn.dordalin.bx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the app's fragments: inflates getContentViewId(), binds its views, then runs initData
 * with the arguments and iniView with the view, in that order.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder = null;

    public abstract int getContentViewId();

    /**
     * Runs after the views are bound and initData has run.
     */
    public abstract void iniView(View view);

    /**
     * Runs before iniView, with getArguments() (may be null).
     */
    public void initData(Bundle arguments) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initData(getArguments());
        iniView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Same as BaseActivity.setBack, on the host activity.
     */
    protected void setBack(Toolbar toolbar, String title) {
        ((BaseActivity) getActivity()).setBack(toolbar, title);
    }

    /**
     * Finishes the host activity with RESULT_OK and this data.
     */
    protected void finishWithResult(Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
