/*
 * Manages classify rows through the shared greenDAO session: it finds or creates one by name,
 * renames one by id, lists or fetches them, tests whether a name is taken, and deletes one along
 * with its cards. Name lookups use unique(), which returns null when no row matches and throws
 * when more than one does.
 */
package cn.dordalin.bx.model;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.List;

public class ClassifyDataManager {
    /**
     * 插入一个项目
     */
    public static ClassifyItem  insertOrUpdateClassify(String name) {
        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        ClassifyItem classifyItem = classifyItemDao.queryBuilder().where(ClassifyItemDao.Properties.Name.eq(name)).unique();
        if (classifyItem == null) {
            classifyItem = new ClassifyItem();
            classifyItem.setName(name);
            Long id = classifyItemDao.insertOrReplace(classifyItem);

            classifyItem = classifyItemDao.queryBuilder().where(ClassifyItemDao.Properties.Id.eq(id)).list().get(0);
        }
        return classifyItem;
    }


    /**
     * 保存项目，数据处理上采用覆盖行为
     */
    public static ClassifyItem changeClassify(String name, long classifyId) {
        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();

        ClassifyItem classifyItem = classifyItemDao.queryBuilder().where(ClassifyItemDao.Properties.Id.eq(classifyId)).unique();
        if (classifyItem != null) {
            classifyItem.setName(name);
            classifyItemDao.update(classifyItem);

            classifyItem = classifyItemDao.queryBuilder().where(ClassifyItemDao.Properties.Id.eq(classifyId)).list().get(0);
        }

        return classifyItem;
    }

    public static List<ClassifyItem> getItems() {
        return GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao()
                .queryBuilder().list();
    }

    public static ClassifyItem getItem(long classifyId) {
        return GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao()
                .queryBuilder()
                .where(ClassifyItemDao.Properties.Id.eq(classifyId))
                .unique();
    }

    /**
     * Returns the classify stored with id 1, or null if there is no such row.
     */
    public static ClassifyItem getDefaultItem() {
        return GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao()
                .queryBuilder()
                .where(ClassifyItemDao.Properties.Id.eq(1L))
                .unique();
    }

    /**
     * Compares names exactly and throws instead of returning when two rows share the name.
     */
    public static boolean isExist(String name) {
        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        ClassifyItem classifyItem = classifyItemDao.queryBuilder()
                .where(ClassifyItemDao.Properties.Name.eq(name)).unique();
        return classifyItem != null;
    }

    /**
     * The classify's cards and their tag links are removed before the classify row, so no card is
     * left pointing at a deleted classify.
     */
    public static void delItem(ClassifyItem item) {
        //删除该项目下的所有卡片
        BxDataManager.deleteClassify(item);

        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        classifyItemDao.delete(item);
    }
}
