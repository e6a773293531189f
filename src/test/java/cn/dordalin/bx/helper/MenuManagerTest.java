/*
 * Checks MenuManager's seeded menu entries and how it fills an Android Menu. Both tests show that
 * entries are stored rather than held per instance: a new manager sees items that an earlier one
 * added. A fresh store seeds one collection entry, no tags and three other entries.
 */
package cn.dordalin.bx.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    @Test
    public void seedsOnceAndGroupsItems() {
        // The first manager seeds the store and adds one more entry to the other group. The second
        // manager must see that entry without seeding again.
        MenuManager first = new MenuManager();
        first.addOtherMenuItems("关于");

        MenuManager second = new MenuManager();

        assertEquals(1, second.getCollectionMenuItems().size());
        assertEquals("全部", second.getCollectionMenuItems().get(0).getName());
        assertTrue(second.getTagsMenuItems().isEmpty());
        // Three seeded other entries plus the added one make four, with the added one last at
        // index 3.
        assertEquals(4, second.getOtherMenuItems().size());
        assertEquals("关于", second.getOtherMenuItems().get(3).getName());
    }

    @Test
    public void updateMenusFillsMenuOnce() {
        MenuManager manager = new MenuManager();
        // A PopupMenu with no anchor is used only as an easy source of a Menu to fill.
        Menu menu = new PopupMenu(RuntimeEnvironment.getApplication(), null).getMenu();

        manager.updateMenus(menu);
        manager.updateMenus(menu);

        // Calling updateMenus twice still gives 4 items: 1 collection entry, 0 tags and 3 other
        // entries. A second call does not add a second set.
        assertEquals(4, menu.size());
        assertEquals("全部", menu.getItem(0).getTitle().toString());
        assertTrue(menu.getItem(0).isChecked());
        assertTrue(menu.getItem(0).isCheckable());
        // Collection entries use group 1 and are checkable, with the first one checked. Other
        // entries use group 3 and are not checkable.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("设置", menu.getItem(3).getTitle().toString());
        assertFalse(menu.getItem(3).isCheckable());
        assertEquals(3, menu.getItem(3).getGroupId());
    }
}
