/*
 * Builds one DAO for each of the eight entity types over a single database and gives callers
 * access to them. Each DAO gets its own copy of its config from the shared map, so that this
 * session's identity scope, the cache of loaded entities, is separate from any other session's.
 * Registering each DAO under its entity class lets the base session's generic entity methods find
 * the right DAO, and clear drops all eight caches.
 */
package cn.dordalin.bx.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig classifyItemDaoConfig;
    private final DaoConfig bxItemDaoConfig;
    private final DaoConfig tagItemDaoConfig;
    private final DaoConfig joinBxTagDaoConfig;
    private final DaoConfig menuItemDaoConfig;
    private final DaoConfig markItemDaoConfig;
    private final DaoConfig customPickLocationsDaoConfig;
    private final DaoConfig ignoreItemDaoConfig;

    private final ClassifyItemDao classifyItemDao;
    private final BxItemDao bxItemDao;
    private final TagItemDao tagItemDao;
    private final JoinBxTagDao joinBxTagDao;
    private final MenuItemDao menuItemDao;
    private final MarkItemDao markItemDao;
    private final CustomPickLocationsDao customPickLocationsDao;
    private final IgnoreItemDao ignoreItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The map must hold a config for every DAO class used below, or get returns null and the
        // constructor throws.
        super(db);

        // The clone keeps identity-scope setup from changing the shared config in the map.
        classifyItemDaoConfig = daoConfigMap.get(ClassifyItemDao.class).clone();
        classifyItemDaoConfig.initIdentityScope(type);

        bxItemDaoConfig = daoConfigMap.get(BxItemDao.class).clone();
        bxItemDaoConfig.initIdentityScope(type);

        tagItemDaoConfig = daoConfigMap.get(TagItemDao.class).clone();
        tagItemDaoConfig.initIdentityScope(type);

        joinBxTagDaoConfig = daoConfigMap.get(JoinBxTagDao.class).clone();
        joinBxTagDaoConfig.initIdentityScope(type);

        menuItemDaoConfig = daoConfigMap.get(MenuItemDao.class).clone();
        menuItemDaoConfig.initIdentityScope(type);

        markItemDaoConfig = daoConfigMap.get(MarkItemDao.class).clone();
        markItemDaoConfig.initIdentityScope(type);

        customPickLocationsDaoConfig = daoConfigMap.get(CustomPickLocationsDao.class).clone();
        customPickLocationsDaoConfig.initIdentityScope(type);

        ignoreItemDaoConfig = daoConfigMap.get(IgnoreItemDao.class).clone();
        ignoreItemDaoConfig.initIdentityScope(type);

        classifyItemDao = new ClassifyItemDao(classifyItemDaoConfig, this);
        bxItemDao = new BxItemDao(bxItemDaoConfig, this);
        tagItemDao = new TagItemDao(tagItemDaoConfig, this);
        joinBxTagDao = new JoinBxTagDao(joinBxTagDaoConfig, this);
        menuItemDao = new MenuItemDao(menuItemDaoConfig, this);
        markItemDao = new MarkItemDao(markItemDaoConfig, this);
        customPickLocationsDao = new CustomPickLocationsDao(customPickLocationsDaoConfig, this);
        ignoreItemDao = new IgnoreItemDao(ignoreItemDaoConfig, this);

        // Maps each entity class to its DAO for the generic AbstractDaoSession operations that
        // take an entity object.
        registerDao(ClassifyItem.class, classifyItemDao);
        registerDao(BxItem.class, bxItemDao);
        registerDao(TagItem.class, tagItemDao);
        registerDao(JoinBxTag.class, joinBxTagDao);
        registerDao(MenuItem.class, menuItemDao);
        registerDao(MarkItem.class, markItemDao);
        registerDao(CustomPickLocations.class, customPickLocationsDao);
        registerDao(IgnoreItem.class, ignoreItemDao);
    }
    
    /**
     * Empties the entity caches, so the next queries build fresh objects from the database instead
     * of returning ones already loaded. The tables are not changed.
     */
    public void clear() {
        classifyItemDaoConfig.clearIdentityScope();
        bxItemDaoConfig.clearIdentityScope();
        tagItemDaoConfig.clearIdentityScope();
        joinBxTagDaoConfig.clearIdentityScope();
        menuItemDaoConfig.clearIdentityScope();
        markItemDaoConfig.clearIdentityScope();
        customPickLocationsDaoConfig.clearIdentityScope();
        ignoreItemDaoConfig.clearIdentityScope();
    }

    public ClassifyItemDao getClassifyItemDao() {
        return classifyItemDao;
    }

    public BxItemDao getBxItemDao() {
        return bxItemDao;
    }

    public TagItemDao getTagItemDao() {
        return tagItemDao;
    }

    public JoinBxTagDao getJoinBxTagDao() {
        return joinBxTagDao;
    }

    public MenuItemDao getMenuItemDao() {
        return menuItemDao;
    }

    public MarkItemDao getMarkItemDao() {
        return markItemDao;
    }

    public CustomPickLocationsDao getCustomPickLocationsDao() {
        return customPickLocationsDao;
    }

    public IgnoreItemDao getIgnoreItemDao() {
        return ignoreItemDao;
    }

}
