package cn.dordalin.bx.widget.pager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter that works like a ListView adapter: pages come from getView, and views of destroyed
 * pages are kept per view type and handed back as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<>();

    /**
     * convertView is a recycled view of the same view type, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * From 0 to getViewTypeCount() - 1; other values are not recycled.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, takeScrapView(getItemViewType(position)), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType >= 0 && viewType < getViewTypeCount()) {
            ArrayList<View> scrap = mScrapViews.get(viewType);
            if (scrap == null) {
                scrap = new ArrayList<>();
                mScrapViews.put(viewType, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View takeScrapView(int viewType) {
        ArrayList<View> scrap = mScrapViews.get(viewType);
        return scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
    }
}
