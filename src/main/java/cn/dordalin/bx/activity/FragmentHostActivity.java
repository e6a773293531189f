package cn.dordalin.bx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.dordalin.bx.BaseActivity;

/**
 * Shows one fragment, named by its class, filling the screen. The fragment gets the arguments
 * given to start.
 */
public class FragmentHostActivity extends BaseActivity {
    private static final String KEY_FRAGMENT_CLASS = "fragment.class";
    private static final String KEY_FRAGMENT_ARGS = "fragment.args";

    public static void start(Context context, String fragmentClassName, Bundle args) {
        context.startActivity(newIntent(context, fragmentClassName, args));
    }

    /**
     * Started through the fragment, so the result comes back to its onActivityResult.
     */
    public static void startForResult(Fragment fragment, String fragmentClassName, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), fragmentClassName, null), requestCode);
    }

    private static Intent newIntent(Context context, String fragmentClassName, Bundle args) {
        Intent intent = new Intent(context, FragmentHostActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClassName);
        intent.putExtra(KEY_FRAGMENT_ARGS, args);
        return intent;
    }

    /**
     * No layout of its own: the fragment goes straight into android.R.id.content.
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has already put the fragment back.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragment = Fragment.instantiate(this, intent.getStringExtra(KEY_FRAGMENT_CLASS),
                    intent.getBundleExtra(KEY_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
