/*
 * Stores and edits cards (BxItem rows) through the shared greenDAO session from GreenDaoUtils,
 * along with their classify and their tags. A card links to tags through JoinBxTag rows that pair
 * a card id with a tag id, so each card can have many tags and each tag many cards. Saving inserts
 * the card first and then its join rows, because the join rows need the card's new row id.
 * Deleting a card, or every card of a classify, also removes that card's join rows. All methods
 * are static and keep no state of their own.
 */
package cn.dordalin.bx.model;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class BxDataManager {
    /**
     * 保存数据
     */
    public static void save(String classifyName, String title, String content, String... tags) {
        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        // A classify already stored under this name is reused; a new one is stored and re-read so
        // the card below refers to the stored row.
        ClassifyItem classifyItem = ClassifyDataManager.insertOrUpdateClassify(classifyName);

        BxItem bxItem = new BxItem();
        bxItem.setTitle(title);
        bxItem.setTextCount(content.length());
        bxItem.setContent(content);
        bxItem.setClassify(classifyItem);
        classifyItemDao.update(classifyItem);

        // The row id returned by insert is the key the join rows refer to, so the card must be
        // stored before any tag is linked.
        long bxId = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().insert(bxItem);
        for (String tag : tags) {
            TagItem tagItem = new TagItem();
            tagItem.setTagName(tag);
            long tagId = GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tagItem);
            addJoinBxTag(bxId, tagId);
        }
    }


    /**
     * 保存数据
     */
    public static void save(ClassifyItem classify, String title, String content, int type, List<TagItem> tags) {
        ClassifyItemDao classifyItemDao = GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao();
        classifyItemDao.update(classify);

        BxItem bxItem = new BxItem();
        bxItem.setTitle(title);
        bxItem.setTextCount(content.length());
        bxItem.setContent(content);
        bxItem.setType(type);
        bxItem.setClassify(classify);
        long id = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().insert(bxItem);

        if (tags != null) {
            for (TagItem item : tags) {
                addJoinBxTag(id, item.getId());
            }
        }
    }

    /**
     * Saves with type 0.
     */
    public static void save(ClassifyItem classify, String title, String content, List<TagItem> tags) {
        save(classify, title, content, 0, tags);
    }

    /**
     * Adds only the link row and does not check that the card or the tag exists, nor whether the
     * same pair is already linked.
     */
    private static void addJoinBxTag(long bxId, long tagId) {
        JoinBxTag item = new JoinBxTag();
        item.setBxId(bxId);
        item.setTagId(tagId);
        GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao().insert(item);
    }

    public static void delJoinBxTagByBxId(long bxId) {
        delJoinBxTag(JoinBxTagDao.Properties.BxId.eq(bxId));
    }

    public static void deleteJoinBxTagByTagId(long tagId) {
        delJoinBxTag(JoinBxTagDao.Properties.TagId.eq(tagId));
    }

    /**
     * Loads every join row that matches and deletes them one at a time. If nothing matches,
     * nothing is deleted.
     */
    private static void delJoinBxTag(WhereCondition cond) {
        JoinBxTagDao joinBxTagDao = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao();
        List<JoinBxTag> items = joinBxTagDao.queryBuilder().where(cond).list();
        for (JoinBxTag item : items) {
            joinBxTagDao.delete(item);
        }
    }


    /**
     * The card row is deleted first and its join rows after, keyed by the id still held in the
     * passed entity. The TagItem rows themselves stay.
     */
    public static void del(BxItem item) {
        GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().delete(item);
        delJoinBxTagByBxId(item.getId());
    }

    /**
     * Replaces the card's tag set: all of its join rows are deleted, then one is added per entry
     * in newTags. An empty list leaves the card with no tags. The TagItem rows are not touched.
     */
    public static void modifyTags(BxItem item, ArrayList<TagItem> newTags) {
        JoinBxTagDao joinBxTagDao = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao();
        List<JoinBxTag> items = joinBxTagDao.queryBuilder().where(JoinBxTagDao.Properties.BxId.eq(item.getId())).list();
        for (JoinBxTag joinBxTag : items) {
            joinBxTagDao.delete(joinBxTag);
        }
        for (TagItem newTag : newTags) {
            addJoinBxTag(item.getId(), newTag.getId());
        }
    }

    /**
     * Runs one tag query per join row, so the result follows the join rows' order. A join row
     * whose tag id has no stored tag adds nothing.
     */
    public static ArrayList<TagItem> getTags(BxItem item) {
        JoinBxTagDao joinBxTagDao = GreenDaoUtils.getInstance().getDaoSession().getJoinBxTagDao();
        List<JoinBxTag> items = joinBxTagDao.queryBuilder().where(JoinBxTagDao.Properties.BxId.eq(item.getId())).list();
        ArrayList<TagItem> result = new ArrayList<>();
        for (JoinBxTag joinBxTag : items) {
            result.addAll(GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().queryBuilder()
                    .where(TagItemDao.Properties.Id.eq(joinBxTag.getTagId())).list());
        }
        return result;
    }

    /**
     * Returns the first matching card and throws IndexOutOfBoundsException when no card has this
     * id.
     */
    public static BxItem getItem(Long id) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> list = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.Id.eq(id)).list();

        return list.get(0);
    }

    /**
     * A null card or classify leaves the database unchanged.
     */
    public static void modifyClassify(BxItem item, ClassifyItem classify) {
        if (item == null || classify == null) {
            return;
        }
        item.setClassify(classify);
        GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().update(item);
    }

    /**
     * Moves every card of the given classify to the classify stored with id 1 before that classify
     * is removed or changed.
     */
    public static void modifyClassifyToDefault(ClassifyItem item) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> items = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.ClassifyId.eq(item.getId())).list();

        ClassifyItem defaultItem = ClassifyDataManager.getDefaultItem();

        for (BxItem bx : items) {
            bx.setClassify(defaultItem);
            bxItemDao.update(bx);
        }
    }

    /**
     * Each card goes through del, so its tag join rows are removed too. The classify row itself
     * stays.
     */
    public static void deleteClassify(ClassifyItem item) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> items = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.ClassifyId.eq(item.getId())).list();

        for (BxItem bx : items) {
            del(bx);
        }
    }

    /**
     * Sets the stored card's date to the current time. Only the freshly loaded row is changed, not
     * the passed item.
     */
    public static void modifyBxTime(BxItem item) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> items = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.Id.eq(item.getId())).list();
        for (BxItem bx : items) {
            bx.setDate(new Date(System.currentTimeMillis()));
            bxItemDao.update(bx);
        }
    }

    /**
     * Keeps textCount in step with the new content, as the save methods do. The passed item is not
     * updated.
     */
    public static void modifyBxContent(BxItem item, String cardContent) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> items = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.Id.eq(item.getId())).list();
        for (BxItem bx : items) {
            bx.setContent(cardContent);
            bx.setTextCount(cardContent.length());
            bxItemDao.update(bx);
        }
    }

    public static void modifyBxTitle(BxItem item, String title) {
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        List<BxItem> items = bxItemDao.queryBuilder()
                .where(BxItemDao.Properties.Id.eq(item.getId())).list();
        for (BxItem bx : items) {
            bx.setTitle(title);
            bxItemDao.update(bx);
        }
        // Unlike the time and content updates, this also sets the title on the caller's object, so
        // the caller's object shows the new title.
        item.setTitle(title);
    }
}
