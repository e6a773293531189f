/*
 * Supplies the shared plumbing for the app's screens. Subclasses name a layout through
 * getLayoutResId; onCreate inflates it and binds ButterKnife views, and onDestroy releases that
 * binding. The setBack overloads install a toolbar as the action bar with an up arrow. onResume
 * and onPause report each screen to MobclickAgent.
 */
package cn.dordalin.bx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dordalin.bx.utils.KeyboardUtil;

import com.umeng.analytics.MobclickAgent;

import skin.support.app.SkinCompatActivity;

public abstract class BaseActivity extends SkinCompatActivity {
    private Unbinder mUnbinder = null;

    /**
     * Unchecked cast: a mismatched type argument fails with ClassCastException where the caller
     * assigns the result, not here.
     */
    protected <T> T findView(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero or negative id skips both setContentView and binding, leaving mUnbinder null;
        // such a subclass must set up its own content.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
            mUnbinder = ButterKnife.bind(this, this);
        }
    }

    protected void setBack(final Toolbar toolbar) {
        setBack(toolbar, "");
    }

    protected void setBack(final Toolbar toolbar, String title) {
        setBack(toolbar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 400 ms delay postpones hiding the soft keyboard and finishing the screen
                // after the tap.
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideSoftInput(BaseActivity.this, getWindow().getDecorView());
                        finish();
                    }
                }, 400);
            }
        });
    }

    protected void setBack(Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null and empty titles both become "".
        title = TextUtils.isEmpty(title) ? "" : title;
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so bound views are released while the activity is still
        // alive; nulling the field stops a second unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
