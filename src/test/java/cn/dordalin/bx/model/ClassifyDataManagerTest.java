/*
 * Checks ClassifyDataManager's classify handling against a real greenDAO session. It covers
 * insert-or-reuse by name, the default classify, renaming by id, deleting a classify together with
 * its cards, and a classify's card list. Each test starts from an empty store, since one test
 * expects no default item and id 1 for the first row.
 */
package cn.dordalin.bx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifyDataManagerTest {

    @Test
    public void insertOrUpdateClassifyReturnsExistingRowForKnownName() {
        // Inserting a name that already exists returns the stored row with the same id and does
        // not add a second row.
        ClassifyItem first = ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem again = ClassifyDataManager.insertOrUpdateClassify("未归档");

        assertEquals(first.getId(), again.getId());
        assertEquals(1, ClassifyDataManager.getItems().size());
        assertTrue(ClassifyDataManager.isExist("未归档"));
        assertFalse(ClassifyDataManager.isExist("其他"));
    }

    @Test
    public void defaultItemIsTheFirstRow() {
        // With no rows there is no default. After that the default is the first inserted row, id
        // 1, even though a second row exists.
        assertNull(ClassifyDataManager.getDefaultItem());
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyDataManager.insertOrUpdateClassify("诗词");

        assertEquals("未归档", ClassifyDataManager.getDefaultItem().getName());
        assertEquals(Long.valueOf(1L), ClassifyDataManager.getDefaultItem().getId());
    }

    @Test
    public void changeClassifyRenamesAndUnknownIdGivesNull() {
        ClassifyItem item = ClassifyDataManager.insertOrUpdateClassify("旧名");

        // Renaming by id returns the updated row, and the old name no longer exists. An id with no
        // row, here 99, returns null.
        ClassifyItem renamed = ClassifyDataManager.changeClassify("新名", item.getId());

        assertEquals("新名", renamed.getName());
        assertTrue(ClassifyDataManager.isExist("新名"));
        assertFalse(ClassifyDataManager.isExist("旧名"));
        assertNull(ClassifyDataManager.changeClassify("无", 99L));
    }

    @Test
    public void delItemRemovesClassifyWithItsCards() {
        ClassifyItem kept = ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem gone = ClassifyDataManager.insertOrUpdateClassify("诗词");
        BxDataManager.save(kept, "留", "内容", new ArrayList<TagItem>());
        BxDataManager.save(gone, "删", "内容", new ArrayList<TagItem>());

        // This removes the classify row too, along with its cards, while the other classify's card
        // stays.
        ClassifyDataManager.delItem(gone);

        assertNull(ClassifyDataManager.getItem(gone.getId()));
        BxItemDao bxItemDao = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao();
        assertEquals(1, bxItemDao.count());
        assertEquals("留", bxItemDao.loadAll().get(0).getTitle());
    }

    @Test
    public void classifyItemsListItsCards() {
        ClassifyItem item = ClassifyDataManager.insertOrUpdateClassify("诗词");
        BxDataManager.save(item, "一", "内容", new ArrayList<TagItem>());
        // After first access the card list is cached on the entity, so resetItems is needed before
        // the second count can see the new card.
        assertEquals(1, item.getItems().size());

        BxDataManager.save(item, "二", "内容", new ArrayList<TagItem>());
        item.resetItems();

        assertEquals(2, item.getItems().size());
    }
}
