/*
 * Holds the display data and listeners for one settings row: icon and title resource ids, a text
 * title and subtitle, a flag for hiding the right image, a click listener and an optional switch
 * with its starting state. Each setter returns the same object, so an item is built by chaining
 * calls, and the getters read the values back.
 */
package cn.dordalin.bx.model;

import android.view.View;
import android.widget.CompoundButton;

public class SettingItem {
    /**
     * Resource ids stay at -1 until setIconRes or setTitleRes supplies one.
     */
    private int mIconRes = -1;
    private int mTitleRes = -1;
    private String mTitle;
    private String mSubTitle;
    /**
     * False by default, so the right image shows unless setHidenRightImg(true) is called.
     */
    private boolean mHidenRightImg = false;
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mSwitchListener;
    private boolean mDefaultValue = false;//开关的初始值

    public int getIconRes() {
        return mIconRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public boolean isHidenRightImg() {
        return mHidenRightImg;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public CompoundButton.OnCheckedChangeListener getSwitchListener() {
        return mSwitchListener;
    }

    public boolean isDefaultValue() {
        return mDefaultValue;
    }

    public SettingItem setIconRes(int res) {
        mIconRes = res;
        return this;
    }

    public SettingItem setTitleRes(int res) {
        mTitleRes = res;
        return this;
    }

    public SettingItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SettingItem setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public SettingItem setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
        return this;
    }

    public SettingItem setHidenRightImg(boolean hidenRightImg) {
        this.mHidenRightImg = hidenRightImg;
        return this;
    }

    /**
     * Sets the switch's starting state and its change listener in one call; without this call the
     * listener stays null and the starting value stays false.
     */
    public SettingItem setWitchBtn(boolean defaultValue, CompoundButton.OnCheckedChangeListener listener) {
        this.mDefaultValue = defaultValue;
        this.mSwitchListener = listener;
        return this;
    }
}
