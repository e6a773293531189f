/*
 * A CustomDialog whose custom area holds a title, a content text, an ad container and a default
 * content view, sized to 80% of the screen width. setAd either shows the default view or starts a
 * Runnable on a Handler that puts one ad at a time in the container, moving to the next every two
 * seconds and wrapping to the first after the last. dismiss removes the pending posts of that
 * Runnable, which ends the cycle.
 */
package cn.dordalin.bx.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordalin.bx.R;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 封装Dialog
 * 包含ad Dialog
 */
public class AddDialog extends CustomDialog {

    private TextView mTitleView;
    private TextView mContentView;
    /**
     * Index of the next ad to show; it wraps to 0 once it reaches the list size.
     */
    private int mCurrentShowIndex = 0;
    private ViewGroup mAdContainer;
    private List<NativeExpressADView> mAdItems;
    /**
     * new Handler() binds to the Looper of the thread that builds the dialog, so it must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    private View mDefault;

    public AddDialog(Context context) {
        super(context);
        setCustomView(R.layout.ad_dialog);
        mTitleView = (TextView) getView(R.id.title_view);
        mContentView = (TextView) getView(R.id.content_view);
        DialogUtils.setWidth(this,0.8);
        mAdContainer = (ViewGroup) getView(R.id.ad_container);
        mDefault = getView(R.id.default_content_layout);
    }

    public void setTitleRes(int title) {
        mTitleView.setText(title);
    }

    public void setTitleTxt(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setContent(int content) {
        mContentView.setText(content);
    }

    public void setContent(CharSequence content) {
        mContentView.setText(content);
    }

    // 轮流展示广告，每2秒切换一次
    private Runnable showAds = new Runnable() {
        @Override
        public void run() {
            // With three ads the order is 0, 1, 2, then index 3 resets to 0 and the cycle starts
            // again.
            if (mCurrentShowIndex >= mAdItems.size()) {
                mCurrentShowIndex = 0;
                mAdContainer.removeAllViews();
            }
            NativeExpressADView nativeExpressADView = mAdItems.get(mCurrentShowIndex);
            mCurrentShowIndex++;
            try {
                nativeExpressADView.render();
                // An ad still attached elsewhere is detached by clearing its whole parent, since a
                // view can have only one parent.
                if (nativeExpressADView.getParent() != null) {
                    ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                }
                // One ad at a time: it replaces the one shown before.
                mAdContainer.removeAllViews();
                mAdContainer.addView(nativeExpressADView);
                mHandler.postDelayed(showAds, 2000);
            } catch (Exception e) {
                e.printStackTrace();
                // The index has already moved on, so this repost goes straight to the next ad with
                // no delay.
                mHandler.post(showAds);
            }
        }
    };

    public void setAd(List<NativeExpressADView> adItems) {
        if(adItems != null && adItems.size() > 0){
            mDefault.setVisibility(View.GONE);
            mAdContainer.setVisibility(View.VISIBLE);
            this.mAdItems = adItems;
            mHandler.post(showAds);
        }else {
            mAdContainer.setVisibility(View.GONE);
            mDefault.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(showAds);
        super.dismiss();
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String text);
    }

    /**
     * 获取内容
     */
    public String getContent() {
        return mContentView.getEditableText().toString();
    }

}
