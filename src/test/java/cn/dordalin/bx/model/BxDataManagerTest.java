/*
 * Checks BxDataManager's card writes against a real greenDAO session. Cards are stored in a
 * classify and linked to tags through join rows, then moved, retagged, edited or deleted. The
 * helpers read the stored rows back: onlyCard() also asserts that exactly one card exists. Some
 * tests clear the session before reading, so the values come from the database and not from cached
 * entities.
 */
package cn.dordalin.bx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BxDataManagerTest {

    private static DaoSession session() {
        return GreenDaoUtils.getInstance().getDaoSession();
    }

    /**
     * The insert gives the tag its id, which save() needs to write the join rows.
     */
    private static TagItem tag(String name) {
        TagItem tag = new TagItem();
        tag.setTagName(name);
        session().getTagItemDao().insert(tag);
        return tag;
    }

    private static BxItem onlyCard() {
        List<BxItem> cards = session().getBxItemDao().loadAll();
        assertEquals(1, cards.size());
        return cards.get(0);
    }

    /**
     * Returns the join rows between cards and tags, so tests can check links directly and not only
     * through getTags.
     */
    private static List<JoinBxTag> links() {
        return session().getJoinBxTagDao().loadAll();
    }

    /**
     * The text count equals the content length, 5 characters for 床前明月光, and type defaults to 0.
     * Tags come back in the order they were given.
     */
    @Test
    public void saveWithStoredTagsStoresCardInClassifyAndLinksTags() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("诗词");
        TagItem a = tag("唐诗");
        TagItem b = tag("必背");

        BxDataManager.save(classify, "静夜思", "床前明月光", Arrays.asList(a, b));

        BxItem card = onlyCard();
        assertEquals("静夜思", card.getTitle());
        assertEquals("床前明月光", card.getContent());
        assertEquals(5, card.getTextCount());
        assertEquals(0, card.getType());
        assertEquals(classify.getId(), card.getClassify().getId());
        assertEquals(Arrays.asList(a, b), BxDataManager.getTags(card));
    }

    @Test
    public void saveByNamesCreatesClassifyAndTags() {
        // Names are passed for the classify and for tags, which are created as needed. The
        // trailing arguments after the content are tag names in order.
        BxDataManager.save("课文", "桃花源记", "晋太元中", "古文", "初中");

        BxItem card = onlyCard();
        assertEquals("课文", card.getClassify().getName());
        List<TagItem> tags = BxDataManager.getTags(card);
        assertEquals(2, tags.size());
        assertEquals("古文", tags.get(0).getTagName());
        assertEquals("初中", tags.get(1).getTagName());

        // A second card under the same name joins the stored classify.
        BxDataManager.save("课文", "出师表", "先帝创业未半");
        // The second save reuses the stored 课文 classify, so there is still one classify row.
        assertEquals(1, session().getClassifyItemDao().count());
        assertTrue(ClassifyDataManager.isExist("课文"));
    }

    @Test
    public void saveWithTypeAndNullTagsStoresNoLinks() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("图片");
        // The extra int argument is stored as the card's type. Null tags write no join rows.
        BxDataManager.save(classify, "图", "content://picture/1", 1, null);

        assertEquals(1, onlyCard().getType());
        assertTrue(links().isEmpty());
    }

    @Test
    public void delRemovesCardAndItsLinksOnly() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("诗词");
        TagItem a = tag("唐诗");
        BxDataManager.save(classify, "一", "白日依山尽", Arrays.asList(a));
        BxDataManager.save(classify, "二", "黄河入海流", Arrays.asList(a));
        BxItem first = session().getBxItemDao().queryBuilder().where(BxItemDao.Properties.Title.eq("一")).unique();

        BxDataManager.del(first);

        assertEquals("二", onlyCard().getTitle());
        assertEquals(1, links().size());
        assertEquals(onlyCard().getId(), links().get(0).getBxId());
    }

    @Test
    public void modifyTagsReplacesLinks() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("诗词");
        TagItem a = tag("唐诗");
        TagItem b = tag("宋词");
        BxDataManager.save(classify, "一", "白日依山尽", Arrays.asList(a));
        BxItem card = onlyCard();

        BxDataManager.modifyTags(card, new ArrayList<>(Arrays.asList(b)));

        assertEquals(Arrays.asList(b), BxDataManager.getTags(card));
        assertEquals(2, session().getTagItemDao().count());
    }

    @Test
    public void modifyClassifyMovesCardAndIgnoresNull() {
        ClassifyItem from = ClassifyDataManager.insertOrUpdateClassify("甲");
        ClassifyItem to = ClassifyDataManager.insertOrUpdateClassify("乙");
        BxDataManager.save(from, "一", "内容", new ArrayList<TagItem>());
        BxItem card = onlyCard();

        BxDataManager.modifyClassify(card, null);
        BxDataManager.modifyClassify(card, to);
        session().clear();

        assertEquals(to.getId(), onlyCard().getClassifyId());
    }

    @Test
    public void deleteClassifyDeletesItsCardsAndLinksButKeepsOthers() {
        ClassifyItem gone = ClassifyDataManager.insertOrUpdateClassify("甲");
        ClassifyItem kept = ClassifyDataManager.insertOrUpdateClassify("乙");
        TagItem a = tag("唐诗");
        BxDataManager.save(gone, "一", "内容", Arrays.asList(a));
        BxDataManager.save(kept, "二", "内容", new ArrayList<TagItem>());

        BxDataManager.deleteClassify(gone);

        assertEquals("二", onlyCard().getTitle());
        assertTrue(links().isEmpty());
        assertEquals(2, session().getClassifyItemDao().count());
    }

    @Test
    public void modifyBxTimeContentAndTitleAreStored() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("甲");
        BxDataManager.save(classify, "旧", "旧内容", new ArrayList<TagItem>());
        BxItem card = onlyCard();
        long before = System.currentTimeMillis();

        BxDataManager.modifyBxTime(card);
        BxDataManager.modifyBxContent(card, "新的内容");
        BxDataManager.modifyBxTitle(card, "新");
        session().clear();

        BxItem stored = BxDataManager.getItem(card.getId());
        Date date = stored.getDate();
        assertNotNull(date);
        assertTrue(date.getTime() >= before);
        assertEquals("新的内容", stored.getContent());
        assertEquals(4, stored.getTextCount());
        assertEquals("新", stored.getTitle());
        // The passed card object is updated as well as the stored row.
        assertEquals("新", card.getTitle());
    }
}
