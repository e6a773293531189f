/*
 * Shows the app tutorial: a toolbar titled with the introduce string and a text view holding the
 * usemethod string resource.
 */
package cn.dordalin.bx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;

/**
 * 软件教程
 */
public class UseMethodActiivty extends BaseActivity {

    @BindView(R.id.tv_contnet_about)
    TextView tvContnetAbout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Starts this screen from any Context with a plain explicit intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UseMethodActiivty.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usermethod;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBack(mToolbar,getString(R.string.introduce));
        // getText keeps any styling spans in the string resource, whereas getString would return
        // plain text.
        tvContnetAbout.setText(getResources().getText(R.string.usemethod));
    }
}
