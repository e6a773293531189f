/*
 * Hosts the app's four bottom tabs (home card list, classify, new card and account) and routes tab
 * switches, the back key and clipboard text through them. Tabs are built from parallel arrays in
 * onCreate, and showTab is the common switch path: it asks before leaving a new card whose editor
 * still holds text. On each resume, clipboard text of at least 10 characters that has not been
 * offered before is proposed and, if accepted, handed to the new-card fragment when its tab opens.
 * A native ad batch is loaded at start and shown in the exit dialog, and a one-time highlight
 * guide runs after the first layout when a setting asks for it.
 */
package cn.dordalin.bx;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import cn.dordalin.bx.classify.ClassifyFragment;
import cn.dordalin.bx.createcards.ImportActivity;
import cn.dordalin.bx.createcards.NewCardFragment;
import cn.dordalin.bx.fragment.AccountFragment;
import cn.dordalin.bx.fragment.CardListFragment;
import cn.dordalin.bx.net.IgnoreTextSync;
import cn.dordalin.bx.preview.PreviewActivity;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.utils.DisplayUtils;
import cn.dordalin.bx.utils.MD5Util;
import cn.dordalin.bx.utils.eyes.Eyes;
import cn.dordalin.bx.widget.dialog.AdDialogUtils;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.tab.FinalTabHost;
import cn.dordalin.bx.widget.tab.TabView;
import cn.dordalin.bx.widget.tab.TabViewWrapper;
import cn.dordalin.bx.widget.tab.custom.TabHost;

import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.RectLightShape;

public class MainActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {

    /**
     * Indices into the tab arrays below and into the tab host; TAB_INDEX_NEW is also checked by
     * the long-click handler.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_CLASSIFY = 1;
    public static final int TAB_INDEX_NEW = 2;
    public static final int TAB_INDEX_ACCOUNT = 3;
    /**
     * Shown as the tab titles and used as the tab tags, so onTabChanged receives these exact
     * strings as tabId.
     */
    public static final String TAB_TAG_HOME = "首页";
    public static final String TAB_TAG_CLASSIFY = "分类";
    public static final String TAB_TAG_NEW = "新建";
    public static final String TAB_TAG_ACCOUNT = "我的";
    /**
     * Parallel arrays: entry i of texts, icons, view ids and fragment classes makes up tab i, so
     * all four must keep the same order as the TAB_INDEX constants.
     */
    private String[] mTabTexts = new String[]{TAB_TAG_HOME, TAB_TAG_CLASSIFY, TAB_TAG_NEW, TAB_TAG_ACCOUNT};
    private int[] mTabImages = new int[]{R.drawable.tab_home, R.drawable.tab_classify, R.drawable.tab_new, R.drawable.tab_account};
    private int[] mTabIds = new int[]{R.id.tab_home_id, R.id.tab_classify_id, R.id.tab_new_card_id, R.id.tab_mine_id};
    private Class<?>[] mTabPages = new Class<?>[]{CardListFragment.class, ClassifyFragment.class, NewCardFragment.class, AccountFragment.class};
    private NativeExpressAD nativeExpressAD;
    /**
     * Null until onADLoaded delivers a batch; read by the exit dialog and destroyAd.
     */
    private List<NativeExpressADView> mShowAdList;


    @BindView(android.R.id.tabhost)
    FinalTabHost mTabHost;
    /**
     * Clipboard text waiting to be offered to the new-card tab; null means nothing is pending.
     */
    private String mClipboardValue;
    private HighLight mHighLight;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpdateHelper.getInstance().init(getApplicationContext(), getResources().getColor(R.color.main_color));
        UpdateHelper.getInstance().setDebugMode(false);
        long intervalMillis = DateUtils.MINUTE_IN_MILLIS;
        // Checks for an app update automatically at most once a minute, without debug output.
        UpdateHelper.getInstance().autoUpdate(getPackageName(), false, intervalMillis);
        IgnoreTextSync.sync();

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                switch (tabId) {
                    case TAB_TAG_NEW:
                        // Pending clipboard text is written under "default_value" into the
                        // fragment's arguments, creating the Bundle if the fragment has none, and
                        // onUpdate lets the fragment pick it up.
                        if (!TextUtils.isEmpty(mClipboardValue)) {
                            // The cast holds because the new tab is built from NewCardFragment in
                            // mTabPages.
                            NewCardFragment fragment = (NewCardFragment) mTabHost.getCurrentFragment();
                            Bundle bundle = fragment.getArguments();
                            if (bundle == null) {
                                bundle = new Bundle();
                                bundle.putString("default_value", mClipboardValue);
                                fragment.setArguments(bundle);
                            } else {
                                bundle.putString("default_value", mClipboardValue);
                            }
                            fragment.onUpdate();
                        }
                        break;
                    case TAB_TAG_ACCOUNT:
                        TabViewWrapper wrapper = mTabHost.getCurrentTabView();
                        TabView tabView = (TabView) wrapper.getTabView();
                        // Opening the account tab clears the indicator drawn on that tab's view.
                        tabView.hideIndicator();
                        break;
                }
            }
        });


        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.getTabWidget().setOnClickTabListener(new TabViewWrapper.OnClickTabListener() {
            @Override
            public boolean onTabClick(TabViewWrapper tab) {
                // Every tap goes through showTab, so the unsaved-card prompt also guards direct
                // tab taps.
                return showTab(tab.getTabIndex());
            }
        });

        mTabHost.getTabWidget().setOnLongClickTabListener(new TabViewWrapper.OnLongClickTabListener() {
            @Override
            public boolean onTabLongClick(TabViewWrapper tab) {
                boolean isLongClick = false;
                switch (tab.getTabIndex()) {
                    // Long-pressing the new-card tab opens ImportActivity and reports the press as
                    // handled; every other tab returns false.
                    case TAB_INDEX_NEW:
                        isLongClick = true;
                        ImportActivity.start(MainActivity.this);
                        break;
                }
                return isLongClick;
            }
        });


        for (int i = 0; i < mTabTexts.length; i++) {
            // Each tab is tagged with its title and gets a custom TabView from getTabView.
            TabHost.TabSpec spec = mTabHost.newTabSpec(mTabTexts[i]).setIndicator(getTabView(i));
            mTabHost.addTab(spec, mTabPages[i], new Bundle(), false);
        }

        loadAD();

        show();
    }


    public void loadAD() {
        Log.d("LZC", "loadAd");
        // Width 330 with height kept at 720:1280: 720 * 330 / 1280f = 185.625, truncated to 185.
        ADSize adSize = new ADSize(330, (int) (720 * 330 / 1280f));
        nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Requests 10 ads at once; they arrive asynchronously in onADLoaded.
        nativeExpressAD.loadAD(10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so the analytics resume is reported first; checking on every
        // resume catches text copied while the app was in the background.
        checkClipboard();
    }

    private void show() {
        // Defaults to false, so the guide appears only when "need_guid" has been set to true.
        boolean needGuid = AppSettings.getBoolean("need_guid", false);
        if (needGuid) {
            // Waits for a global layout so the tab and list row being highlighted have measured
            // bounds.
            mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from Jelly Bean; from there on the
                    // listener is dropped after its first call so the guide starts once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mTabHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    showHighlight();
                    Eyes.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.main_color_dark));
                }
            });
        }
    }

    private void showHighlight() {
        // The first visible row of the home list; getChildAt returns null when the list has no
        // rows yet.
        View firstChild = ((RecyclerView) findViewById(R.id.fragment_home_layout).findViewById(R.id.recycler_view)).getChildAt(0);
        // The guide shows two steps: the new-card tab first, then the first home list row;
        // autoRemove(false) with enableNext keeps it up so each click advances to the next step.
        mHighLight = new HighLight(MainActivity.this)
                .autoRemove(false)
                .enableNext()
                .addHighLight(R.id.tab_new_card_id, R.layout.function_guid_new_cards,
                        new OnBaseCallback(40) {
                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // Centres a 200dp span over the target: for a tab at left 300px,
                                // width 100px, and 200dp = 400px, leftMargin = 300 + (100 - 400) /
                                // 2 = 150px.
                                marginInfo.leftMargin = rectF.left + (rectF.width() - DisplayUtils.dip2px(MainActivity.this, 200)) / 2f;
                                marginInfo.bottomMargin = rectF.height() + bottomMargin + offset;
                            }
                        }, new RectLightShape(0, 0, 15, 0, 0))
                .addHighLight(firstChild, R.layout.function_guid_cards_first_item,
                        new OnBaseCallback(40) {
                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                marginInfo.leftMargin = rectF.left + (rectF.width() - DisplayUtils.dip2px(MainActivity.this, 140)) / 2f;
                                // Places the tip below the row, centred over a 140dp span, with
                                // the callback's offset added under its bottom edge.
                                marginInfo.topMargin = rectF.top + rectF.height() + offset;
                            }
                        }, new RectLightShape(0, 0, 15, 5, 5))
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        // Closing the guide opens the preview screen for id 1 and restores the
                        // normal status bar colour changed in show().
                        PreviewActivity.start(MainActivity.this, 1L);
                        Eyes.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.main_color));
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHighLight.next();
                    }
                });
        mHighLight.show();

    }

    private void checkClipboard() {
        // Defaults to true, so clipboard offers stay on unless the setting is turned off.
        boolean isUse = AppSettings.getBoolean("is_use_clipbord", true);
        if (!isUse) {
            return;
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence charSequence = cmb.getText();

        // An empty clipboard leaves the previous value in place; a value already offered is then
        // caught by the MD5 check below.
        if (!TextUtils.isEmpty(charSequence)) {
            mClipboardValue = charSequence.toString();
        }


        // Short text is ignored: "hello" has length 5 < 10 and is dropped, while a 12-character
        // string continues.
        if (TextUtils.isEmpty(mClipboardValue) || mClipboardValue.length() < 10) {
            mClipboardValue = null;
            return;
        }


        // Each clipboard text is offered only once, remembered by its MD5
        String md5code = MD5Util.getMD5code(mClipboardValue);
        boolean hasUsed = AppSettings.getBoolean(md5code, false);
        if (hasUsed) {
            mClipboardValue = null;
            return;
        }

        // Marked as used before the dialog appears, so the text is never offered again, whether it
        // is accepted or declined.
        AppSettings.setBoolean(md5code, true);

        DialogUtils.showMessageDialog(this, getString(R.string.remind), getString(R.string.clipboard_hit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Accepting switches to the new tab, where onTabChanged passes mClipboardValue
                // into the fragment.
                showTab(TAB_INDEX_NEW);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Declining drops the pending text so a later visit to the new tab does not
                // pre-fill it.
                mClipboardValue = null;
            }
        });
    }

    /**
     * Returns true for every index, and the tab click listener passes that result back.
     */
    public boolean showTab(int tabIndex) {
        final Fragment nextFragment = mTabHost.getFragment(tabIndex);
        Fragment currentFragment = mTabHost.getCurrentFragment();
        // Compares class names, so only a fragment whose class is exactly NewCardFragment triggers
        // the unsaved-text check.
        if (NewCardFragment.class.getName().equals(mTabHost.getCurrentFragment().getClass().getName())) {

            final NewCardFragment fragment = (NewCardFragment) currentFragment;
            // Non-empty editor text means an unsaved card, so the switch waits for the user's
            // answer in the dialog.
            if (!TextUtils.isEmpty(fragment.mEditor.getText().toString())) {
                showIsSaveDialog(nextFragment, tabIndex, fragment);
            } else {
                setCurrentTab(nextFragment, tabIndex);
            }

        } else {
            setCurrentTab(nextFragment, tabIndex);
        }

        return true;
    }

    private void showIsSaveDialog(final Fragment nextFragment, final int tabIndex, final NewCardFragment fragment) {
        showRemindSaveDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Switches tabs first, then empties the editor so the discarded text is gone when
                // the new-card tab is opened again.
                setCurrentTab(nextFragment, tabIndex);
                fragment.mEditor.setText("");

            }
        });
    }


    private void setCurrentTab(Fragment nextFragment, int tabIndex) {
        // onSelected runs before setCurrentTab, so a TabBaseFragment can refresh before it is
        // shown; other fragments are switched without a callback.
        if (nextFragment != null && nextFragment instanceof TabBaseFragment) {
            ((TabBaseFragment) nextFragment).onSelected();
        }

        mTabHost.setCurrentTab(tabIndex);
    }

    private View getTabView(int index) {
        TabView tabView = (TabView) getLayoutInflater().inflate(R.layout.tab_item, null);
        tabView.setTitle(mTabTexts[index]);
        tabView.setIcon(mTabImages[index]);
        // The view id gives each tab a fixed id, which the highlight guide uses to find the
        // new-card tab.
        tabView.setId(mTabIds[index]);
        return tabView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the new-card tab with unsaved text asks about saving, and discarding finishes
        // the activity without the exit dialog; any other case opens the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment currentFragment = mTabHost.getCurrentFragment();
            if (NewCardFragment.class.getName().equals(mTabHost.getCurrentFragment().getClass().getName().toString())) {
                NewCardFragment fragment = (NewCardFragment) currentFragment;
                if (!TextUtils.isEmpty(fragment.mEditor.getText().toString())) {
                    showRemindSaveDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            MainActivity.this.finish();
                        }
                    });
                } else {
                    exit(keyCode);
                }
            } else {
                exit(keyCode);
            }
        }
        return false;
    }

    private void exit(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mShowAdList != null && mShowAdList.size() > 0) {
            }
            // The exit dialog shows any loaded ad views; its first button quits and the second
            // only dismisses.
            Dialog dialog = AdDialogUtils.showExitDialog(this,  "提示",  "是否要退出" + getResources().getString(R.string.app_name) + "？",
                    mShowAdList,  "退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The ad views are destroyed before the activity finishes and
                            // System.exit ends the process.
                            destroyAd();
                            dialogInterface.dismiss();
                            finish();
                            System.exit(0);
                        }
                    },  "再背一会儿", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
        }
    }

    private void destroyAd() {
        if (mShowAdList != null) {
            for (NativeExpressADView adView : mShowAdList) {
                if (adView != null) {
                    adView.destroy();
                }
            }
        }
    }

    private void showRemindSaveDialog(DialogInterface.OnClickListener onClickListener) {
        // The go-to-save button only dismisses, leaving the user on the card; the discard button
        // runs the caller's listener.
        DialogUtils.showMessageDialog(this, getString(R.string.remind), getString(R.string.new_card_save), getString(R.string.go_to_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, getString(R.string.go_to_discard), onClickListener);
    }


    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Keeps the batch for the exit dialog and destroyAd.
        mShowAdList = list;
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }
}
