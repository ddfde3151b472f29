/*
 * Stores server configuration entries as key-value rows, replaces the whole table on each save,
 * and answers lookups by key.
 */
package com.ralmenix.lxj.biz.db.helper;

import com.ralmenix.lxj.biz.db.bean.ServerConfig;
import com.ralmenix.lxj.biz.db.bean.ServerConfigDao;

import java.util.List;

public class ServerConfigHelper {

    private static ServerConfigDao DAO = DBHelper.getDBSession().getServerConfigDao();

    public static void saveConfig(List<ServerConfig> configs) {
        // Clears before the null check, so a null or empty list wipes all stored entries.
        DAO.deleteAll();
        if (configs == null || configs.isEmpty()) {
            return;
        }

        DAO.insertInTx(configs);
    }

    public static String findConfigValue(String key, String defValue) {
        List<ServerConfig> configs = DAO.queryBuilder().where(ServerConfigDao.Properties.Key.eq(key)).list();
        // If several rows share the key, the first returned is used; if none match, the caller's
        // default comes back.
        if (configs != null && !configs.isEmpty()) {
            return configs.get(0).value;
        }
        return defValue;
    }
}
