/*
 * Keeps a single IgnoreItem in its table: saving deletes every stored row and then writes the new
 * one, and reading returns the first row or null.
 */
package cn.dordalin.bx.model;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.List;

public class IgnoreDatamanager {
    /**
     * Deleting everything first means this method leaves at most one row, since IgnoreItem has no
     * key to update by.
     */
    public static void save(IgnoreItem item) {
        GreenDaoUtils.getInstance().getDaoSession().getIgnoreItemDao().deleteAll();
        GreenDaoUtils.getInstance().getDaoSession().getIgnoreItemDao().save(item);
    }

    /**
     * Returns null when the table is empty.
     */
    public static IgnoreItem get() {
        IgnoreItemDao ignoreItemDao = GreenDaoUtils.getInstance().getDaoSession().getIgnoreItemDao();

        List<IgnoreItem> items = ignoreItemDao.queryBuilder().list();
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        else {
            return null;
        }
    }
}
