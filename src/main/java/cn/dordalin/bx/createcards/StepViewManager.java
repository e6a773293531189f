/*
 * Base type for one save-card step: it supplies the step's lazily built page, the value the user
 * chose, and the title string resource.
 */
package cn.dordalin.bx.createcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class StepViewManager<T> {
  protected final Context mContext;
  protected final LayoutInflater mInflater;

  public StepViewManager(Context mContext, LayoutInflater mInflater) {
    this.mContext = mContext;
    this.mInflater = mInflater;
  }

  public abstract View getView();

  public abstract T getData();

  public abstract int getTitleRes();
}
