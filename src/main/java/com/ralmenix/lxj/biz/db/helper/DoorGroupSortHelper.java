/*
 * Wraps the door-group sort DAO: it inserts or updates single beans, ignoring null, and looks up
 * one bean by account and area serial.
 */
package com.ralmenix.lxj.biz.db.helper;

import com.ralmenix.lxj.biz.db.bean.DoorGroupSortBean;
import com.ralmenix.lxj.biz.db.bean.DoorGroupSortBeanDao;

import java.util.List;

public class DoorGroupSortHelper {

    private static DoorGroupSortBeanDao DAO = DBHelper.getDBSession().getDoorGroupSortBeanDao();

    public static void insert(DoorGroupSortBean bean){
        if (bean!=null){
            DAO.insert(bean);
        }
    }

    public static void update(DoorGroupSortBean bean){
        if (bean!=null){
            DAO.update(bean);
        }
    }
    public static DoorGroupSortBean queryByAccountAndSerial(String account,String areaSerial){
        // The two where calls are combined with AND, so both columns must match; the first row is
        // returned, or null if there is none.
        List<DoorGroupSortBean> result=DAO.queryBuilder().where(DoorGroupSortBeanDao.Properties.Account.eq(account)).where(DoorGroupSortBeanDao.Properties.AreaSerial.eq(areaSerial)).list();
        return (result == null||result.size()==0) ? null : result.get(0);
    }
}
