/*
 * Feeds the save-card ViewPager from the non-null step managers, in the order they were passed.
 * Each manager builds and caches its own page view, so any recycled view is ignored. Each position
 * is treated as its own view type, with room for at most three.
 */
package cn.dordalin.bx.createcards;

import android.view.View;
import android.view.ViewGroup;

import cn.dordalin.bx.widget.pager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaveCardsPageAdapter extends RecyclingPagerAdapter {

  private List<StepViewManager<?>> mManagers = new ArrayList<>();

  /**
   * A null array or null entries are skipped. Passing (null, null, step3) therefore yields a
   * single page.
   */
  public SaveCardsPageAdapter(StepViewManager... viewManagers) {
    if (viewManagers != null) {
      for (int index = 0; index < viewManagers.length; index++) {
        if (viewManagers[index] != null) mManagers.add(viewManagers[index]);
      }
    }
  }

  @Override public View getView(int position, View contentView, ViewGroup container) {
    // Returns the manager's cached view and ignores contentView.
    return mManagers.get(position).getView();
  }

  @Override public int getCount() {
    return mManagers.size();
  }

  @Override public int getItemViewType(int position) {
    return position;
  }

  @Override public int getViewTypeCount() {
    return 3;
  }

  public StepViewManager<?> getStepView(int index) {
    // Returns null for an index outside 0..size-1.
    return index >= 0 && index < mManagers.size() ? mManagers.get(index) : null;
  }
}
