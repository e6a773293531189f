package cn.dordalin.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder with view lookups cached by id. Subclasses named in @RecyclerItem(className = ...) are
 * created by reflection through their public (View) constructor and fill themselves in convert.
 */
public class MultiBaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * This holder itself, so subclasses can write holder.setText(...) like the adapters do.
     */
    protected final MultiBaseRecyclerViewHolder<T> holder = this;

    private final SparseArray<View> mViews = new SparseArray<>();

    public MultiBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the adapter on every bind, next to the adapter's own convert. Empty by default.
     */
    protected void convert(T item, int position) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public View getItemView() {
        return itemView;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public void setVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImageView(int id, int drawableRes) {
        ImageView view = getView(id);
        view.setImageResource(drawableRes);
    }

    public void setViewBackground(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setViewOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
