/*
 * Builds one DAO per table from the configs DaoMaster registered, and files each DAO under its
 * entity class. Every session clones the shared configs and gives each clone its own identity
 * scope, so entity caches belong to one session only. The getters hand out the DAOs built here.
 */
package com.ralmenix.lxj.biz.db.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The door module's database session: one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final AreaDao areaDao;
    private final DoorGroupSortBeanDao doorGroupSortBeanDao;
    private final ServerConfigDao serverConfigDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning before initIdentityScope keeps the master's config unscoped for later sessions;
        // a DAO class not registered in DaoMaster has no entry here, and get returns null.
        DaoConfig areaConfig = daoConfigMap.get(AreaDao.class).clone();
        areaConfig.initIdentityScope(type);
        DaoConfig sortConfig = daoConfigMap.get(DoorGroupSortBeanDao.class).clone();
        sortConfig.initIdentityScope(type);
        DaoConfig serverConfig = daoConfigMap.get(ServerConfigDao.class).clone();
        serverConfig.initIdentityScope(type);

        areaDao = new AreaDao(areaConfig, this);
        doorGroupSortBeanDao = new DoorGroupSortBeanDao(sortConfig, this);
        serverConfigDao = new ServerConfigDao(serverConfig, this);

        // Lets the base session's generic calls find the right DAO from an entity's class.
        registerDao(Area.class, areaDao);
        registerDao(DoorGroupSortBean.class, doorGroupSortBeanDao);
        registerDao(ServerConfig.class, serverConfigDao);
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public DoorGroupSortBeanDao getDoorGroupSortBeanDao() {
        return doorGroupSortBeanDao;
    }

    public ServerConfigDao getServerConfigDao() {
        return serverConfigDao;
    }
}
