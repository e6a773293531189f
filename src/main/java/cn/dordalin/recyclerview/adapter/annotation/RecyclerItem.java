package cn.dordalin.recyclerview.adapter.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;

/**
 * One view type of an adapter: the layout inflated for it and the holder class wrapping that
 * layout. The holder class needs a public (View) constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface RecyclerItem {
    int layoutResId();

    /**
     * The raw value getItemViewType returns for items added with this type.
     */
    int type() default 0;

    Class<? extends MultiBaseRecyclerViewHolder> className() default MultiBaseRecyclerViewHolder.class;
}
