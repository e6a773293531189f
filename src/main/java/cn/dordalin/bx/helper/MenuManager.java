/*
 * Builds a navigation menu from MenuItem rows stored through a greenDAO MenuItemDao. The
 * constructor seeds default rows once, guarded by an AppSettings flag, then loads the collection,
 * tags and others groups into cached lists. updateMenus later copies those lists into an Android
 * Menu in that group order. The add methods only write new rows to the database, so the cached
 * lists, and any menu built from them, include those rows only once a new MenuManager is
 * constructed.
 */
package cn.dordalin.bx.helper;

import android.view.Menu;

import cn.dordalin.bx.model.MenuItem;
import cn.dordalin.bx.model.MenuItemDao;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.utils.Constant;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.List;

/**
 * 处理菜单显示
 */
public class MenuManager {

    /**
     * AppSettings key read with a default of true, so it marks the first run; it is set to false
     * only after every seed row is inserted.
     */
    public static final String MUNU_FIRST_RUN = "munu.first.run";

    private MenuItemDao mMenuItemDao;

    private List<MenuItem> mCollectionMenuItems, mTagsMenuItems, mOtherMenuItems;

    public MenuManager() {
        mMenuItemDao = GreenDaoUtils.getInstance().getDaoSession()
                .getMenuItemDao();
        // Seeding must run before initMenus so that the first queries already see the default
        // rows.
        initMenusData();
        initMenus();
    }

    private void initMenusData() {
        boolean isFirst = AppSettings.getBoolean(MUNU_FIRST_RUN, true);
        if (isFirst) {
            // Wiping the table first means a run interrupted before the flag is cleared reseeds
            // from empty instead of duplicating rows; on a first run any existing rows are
            // discarded.
            mMenuItemDao.deleteAll();
            MenuItem m = new MenuItem();
            m.setName("全部");
            m.setGroupId(Constant.MENU_GROUP_COLLECTION);
            m.setChecked(true);
            m.setSingleClicked(true);
            m.setRouterStr("all");
            mMenuItemDao.insert(m);

            // The tags group gets no seed rows, so getTagsMenuItems starts out empty.
            MenuItem m1 = new MenuItem();
            m1.setName("卡片默认设置");
            m1.setGroupId(Constant.MENU_GROUP_OTHERS);
            mMenuItemDao.insert(m1);
            MenuItem m2 = new MenuItem();
            m2.setName("我的标签");
            m2.setGroupId(Constant.MENU_GROUP_OTHERS);
            mMenuItemDao.insert(m2);
            MenuItem m3 = new MenuItem();
            m3.setName("设置");
            m3.setGroupId(Constant.MENU_GROUP_OTHERS);
            mMenuItemDao.insert(m3);
            AppSettings.setBoolean(MUNU_FIRST_RUN, false);
        }
    }

    private void initMenus() {
        mCollectionMenuItems = mMenuItemDao
                .queryBuilder()
                .where(MenuItemDao.Properties.GroupId
                        .eq(Constant.MENU_GROUP_COLLECTION)).list();
        mTagsMenuItems = mMenuItemDao
                .queryBuilder()
                .where(MenuItemDao.Properties.GroupId
                        .eq(Constant.MENU_GROUP_TAGS)).list();
        mOtherMenuItems = mMenuItemDao
                .queryBuilder()
                .where(MenuItemDao.Properties.GroupId
                        .eq(Constant.MENU_GROUP_OTHERS)).list();
    }

    public void addCollectionItems(String name) {
        MenuItem m = new MenuItem();
        m.setGroupId(Constant.MENU_GROUP_COLLECTION);
        m.setName(name);
        mMenuItemDao.insert(m);
    }

    public void addOtherMenuItems(String name) {
        MenuItem m = new MenuItem();
        m.setGroupId(Constant.MENU_GROUP_OTHERS);
        m.setName(name);
        mMenuItemDao.insert(m);
    }

    /**
     * 获取分类类目
     */
    public List<MenuItem> getCollectionMenuItems() {
        return mCollectionMenuItems;
    }

    /**
     * 获取标签类目
     */
    public List<MenuItem> getTagsMenuItems() {
        return mTagsMenuItems;
    }

    /**
     * 获取其他类目
     */
    public List<MenuItem> getOtherMenuItems() {
        return mOtherMenuItems;
    }

    /**
     * 更新Menu数据
     */
    public void updateMenus(Menu menu) {
        // Clearing first keeps repeated calls from duplicating entries; items are added collection
        // first, then tags, then others.
        menu.clear();
        for (MenuItem m : mCollectionMenuItems) {
            addMenuItem(menu, m);
        }
        for (MenuItem m : mTagsMenuItems) {
            addMenuItem(menu, m);
        }
        for (MenuItem m : mOtherMenuItems) {
            addMenuItem(menu, m);
        }
    }


    private void addMenuItem(Menu menu, MenuItem item) {
        // The stored Long id is unboxed and narrowed to int for the menu item id, so a row with a
        // null id throws here; singleClicked decides checkability, which among the seed rows only
        // the collection entry has.
        menu.add(item.getGroupId(), (int) (long) item.getId(), Menu.NONE,
                item.getName()).setChecked(item.getChecked())
                .setCheckable(item.getSingleClicked());
    }
}
