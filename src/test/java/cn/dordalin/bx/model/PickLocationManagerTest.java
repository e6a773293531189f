/*
 * Checks storage of pick-location sets and of the single ignore-text row. A pick-location set is
 * saved with a title, an owner id and a list of integer positions. Sets are read back by their own
 * id or as all sets for an owner id, and can be updated or deleted. The ignore-text store keeps
 * only one row, and the latest save wins.
 */
package cn.dordalin.bx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickLocationManagerTest {

    @Test
    public void saveUpdateAndGetLocationsRoundTrip() {
        // 7L is the owner id that getAllPickLocations filters by, so the set shows up under 7 but
        // not under 8.
        CustomPickLocations saved = PickLocationManager.savePickLocation("第一次", 7L,
                new ArrayList<>(Arrays.asList(3, 7, 12)));

        assertEquals(Arrays.asList(3, 7, 12), PickLocationManager.getLocations(saved.getId()));
        assertEquals(1, PickLocationManager.getAllPickLocations(7L).size());
        assertTrue(PickLocationManager.getAllPickLocations(8L).isEmpty());

        // Updating replaces the whole position list and keeps the title.
        PickLocationManager.updatePickLocation(saved.getId(), new ArrayList<>(Arrays.asList(1)));

        assertEquals(Arrays.asList(1), PickLocationManager.getLocations(saved.getId()));
        assertEquals("第一次", PickLocationManager.getAllPickLocations(7L).get(0).getTitle());
    }

    @Test
    public void emptyContentAndUnknownIdGiveEmptyLists() {
        // An empty list round-trips as empty, and an id with no set, here 99, also gives an empty
        // list rather than null.
        CustomPickLocations saved = PickLocationManager.savePickLocation("空", 7L, new ArrayList<Integer>());

        assertTrue(PickLocationManager.getLocations(saved.getId()).isEmpty());
        assertTrue(PickLocationManager.getLocations(99L).isEmpty());

        PickLocationManager.delLocations(saved);
        assertTrue(PickLocationManager.getAllPickLocations(7L).isEmpty());
    }

    @Test
    public void ignoreTextKeepsOneRow() {
        // Nothing is stored yet, so get() returns null. After two saves there is still one row,
        // holding the second value.
        assertNull(IgnoreDatamanager.get());
        IgnoreDatamanager.save(new IgnoreItem("，。"));
        IgnoreDatamanager.save(new IgnoreItem("！？"));

        assertEquals("！？", IgnoreDatamanager.get().getValue());
        assertEquals(1, GreenDaoUtils.getInstance().getDaoSession()
                .getIgnoreItemDao().count());
    }
}
