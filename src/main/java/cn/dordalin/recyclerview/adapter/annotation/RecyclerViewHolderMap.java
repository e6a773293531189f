package cn.dordalin.recyclerview.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a MultiBaseRecyclerAdapter subclass: one entry per view type the adapter shows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RecyclerViewHolderMap {
    RecyclerItem[] items();
}
