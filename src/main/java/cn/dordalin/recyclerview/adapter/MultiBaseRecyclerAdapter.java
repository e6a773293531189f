package cn.dordalin.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose view types come from the @RecyclerViewHolderMap on the subclass: each type maps
 * to a layout and a holder class. Every row keeps its own type, so one list can mix types.
 */
public abstract class MultiBaseRecyclerAdapter<T> extends RecyclerView.Adapter<MultiBaseRecyclerViewHolder<T>> {
    protected Context mContext;
    protected List<BaseRecyclerItemInfo> mDatas = new ArrayList<>();

    private final SparseArray<RecyclerItem> mItems = new SparseArray<>();

    public MultiBaseRecyclerAdapter(Context context) {
        mContext = context;
        RecyclerViewHolderMap map = getClass().getAnnotation(RecyclerViewHolderMap.class);
        if (map != null) {
            for (RecyclerItem item : map.items()) {
                mItems.put(item.type(), item);
            }
        }
    }

    @Override
    public MultiBaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerItem item = mItems.get(viewType);
        if (item == null) {
            throw new IllegalStateException(getClass().getName()
                    + " has no @RecyclerItem for view type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(item.layoutResId(), parent, false);
        try {
            Constructor<? extends MultiBaseRecyclerViewHolder> constructor =
                    item.className().getConstructor(View.class);
            // The holder class may be nested or not public.
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            MultiBaseRecyclerViewHolder<T> holder = constructor.newInstance(view);
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + item.className().getName()
                    + " through a public (View) constructor", e);
        }
    }

    @Override
    public void onBindViewHolder(MultiBaseRecyclerViewHolder<T> holder, int position) {
        T item = getData(position);
        holder.convert(item, position);
        convert(holder, item, position);
    }

    /**
     * Binds one row. Empty here; subclasses override it and may call super.
     */
    public void convert(MultiBaseRecyclerViewHolder<T> holder, T item, int position) {
    }

    /**
     * The raw type the item was added with (0 when none was given).
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    public T getData(int position) {
        return (T) mDatas.get(position).getData();
    }

    /**
     * Replaces all items with these, as type 0.
     */
    public void updateItems(List<T> items) {
        mDatas.clear();
        if (items != null) {
            for (T item : items) {
                mDatas.add(new BaseRecyclerItemInfo(0, item));
            }
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        addItems(0, items);
    }

    public void addItems(int type, List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        for (T item : items) {
            mDatas.add(new BaseRecyclerItemInfo(type, item));
        }
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Takes Object so subclasses can add items of another class under their own type.
     */
    public void addItem(int type, Object data) {
        mDatas.add(new BaseRecyclerItemInfo(type, data));
        notifyItemInserted(mDatas.size() - 1);
    }

    /**
     * Adds without notifying; the caller refreshes once after a batch.
     */
    public void addItemWithoutNotify(int type, Object data) {
        mDatas.add(new BaseRecyclerItemInfo(type, data));
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void onItemRemove(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
