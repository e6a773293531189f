/*
 * Stores and reads named lists of integer locations tied to a bxId, using the CustomPickLocations
 * table through the shared greenDAO session. A list is saved as its integers, each followed by a
 * semicolon; for example, [3, 7] becomes "3;7;". getLocations splits that text back into integers.
 */
package cn.dordalin.bx.model;

import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;

public class PickLocationManager {
    /**
     * Returns every saved list whose BxId equals bxId, or an empty list if none match.
     */
    public static List<CustomPickLocations> getAllPickLocations(long bxId) {
        return GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao().queryBuilder()
                .where(CustomPickLocationsDao.Properties.BxId.eq(bxId))
                .list();
    }

    public static CustomPickLocations savePickLocation(String name, long bxId, ArrayList<Integer> locations) {
        StringBuffer sb = new StringBuffer();
        for (Integer location : locations) {
            sb.append(location);
            sb.append(";");
        }
        // The new entity has no id, so save inserts it, and greenDAO fills the generated id into
        // the returned object.
        CustomPickLocations pickLocations = new CustomPickLocations();
        pickLocations.setContent(sb.toString());
        pickLocations.setBxId(bxId);
        pickLocations.setTitle(name);
        GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao().save(pickLocations);
        return pickLocations;
    }

    public static CustomPickLocations updatePickLocation(long locationId, ArrayList<Integer> locations) {
        StringBuffer sb = new StringBuffer();
        for (Integer location : locations) {
            sb.append(location);
            sb.append(";");
        }

        CustomPickLocationsDao dao = GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao();
        // unique looks up the single row with this id; that row has to exist already, because the
        // result is used directly below.
        CustomPickLocations pickLocation = dao.queryBuilder()
                .where(CustomPickLocationsDao.Properties.Id.eq(locationId))
                .unique();

        pickLocation.setContent(sb.toString());
        // The entity already has an id, so save updates the existing row instead of inserting a
        // new one.
        dao.save(pickLocation);

        return pickLocation;

    }

    public static ArrayList<Integer> getLocations(long id) {
        List<CustomPickLocations> pickLocationList = GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao().queryBuilder()
                .where(CustomPickLocationsDao.Properties.Id.eq(id))
                .list();

        ArrayList<Integer> result = new ArrayList<>();
        if (pickLocationList != null && pickLocationList.size() > 0) {
                // Only the first match is read. split drops the trailing empty piece, so "3;7;"
                // gives ["3","7"]. Empty content gives [""], which fails to parse and is skipped,
                // so the result is an empty list.
                String[] positions = pickLocationList.get(0).getContent().split(";");
                for (String position : positions) {
                    try {
                        int value = Integer.parseInt(position);
                        result.add(value);
                    } catch (Exception e) {

                    }
                }
        }
        return result;
    }

    public static void delLocations(CustomPickLocations item) {
        // Deletes the row by the entity's key, so item must carry the id it received when it was
        // saved.
        GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao().delete(item);
    }


}
