/*
 * Keeps the list of areas, each carrying its rooms, in a greenDAO table, and tracks a per-account
 * current area and room as JSON in preferences. insert replaces the whole table. The current-area
 * and current-room getters fall back to the first stored area and its first room when the stored
 * JSON yields null, and they persist that choice. The major-account queries filter the stored data
 * by each room's account type. DBHelper.initDB must have run before this class is first used.
 */
package com.ralmenix.lxj.biz.db.helper;

import com.ralmenix.lxj.biz.util.AppUtils;
import com.ralmenix.lxj.biz.util.JsonUtils;
import com.ralmenix.lxj.biz.util.PrefsUtils;
import com.ralmenix.lxj.biz.db.bean.Area;
import com.ralmenix.lxj.biz.db.bean.AreaDao;
import com.ralmenix.lxj.biz.db.bean.Room;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AreaRoomHelper {

    /**
     * Resolved once, when the class initializes; if getDBSession() still returns null then,
     * initialization fails with a NullPointerException.
     */
    private static AreaDao DAO = DBHelper.getDBSession().getAreaDao();

    /**
     * Clears the table before checking the input, so null or an empty list leaves it empty;
     * otherwise all rows are written in one transaction.
     */
    public static void insert(List<Area> areas) {
        DAO.deleteAll();
        if (areas == null || areas.isEmpty()) {
            return;
        }
        DAO.insertInTx(areas);
    }

    public static List<Area> queryAll() {
        return DAO.queryBuilder().list();
    }

    /**
     * Keys are prefixed with the account, so each account keeps its own selection.
     */
    public static void putCurrentArea(Area area) {
        String account = AppUtils.getAccount();
        PrefsUtils.putString(account + "_currentArea", JsonUtils.toJson(area));
    }

    public static void putCurrentRoom(Area area, Room room) {
        putCurrentArea(area);
        String account = AppUtils.getAccount();
        PrefsUtils.putString(account + "_currentRoom", JsonUtils.toJson(room));
    }

    public static Area getCurrentArea() {
        String account = AppUtils.getAccount();
        String areaJson = PrefsUtils.getString(account + "_currentArea", "");
        Area area = (Area) JsonUtils.fromJson(areaJson, (Type) Area.class);
        // Fallback takes the first area from the table; if it has rooms, its first room is saved
        // too, otherwise only the area. With an empty table the result stays null and nothing is
        // written.
        if (area == null) {
            List<Area> allAreas = queryAll();
            if (allAreas != null && !allAreas.isEmpty()) {
                area = allAreas.get(0);
                List<Room> rooms = area.getList();
                if (!rooms.isEmpty()) {
                    putCurrentRoom(area, rooms.get(0));
                } else {
                    putCurrentArea(area);
                }
            }
        }
        return area;
    }

    public static String getCurrentAreaName() {
        return getCurrentArea() != null ? getCurrentArea().getAreaName() : "";
    }

    public static String getCurrentAreaSerial() {
        return getCurrentArea() != null ? getCurrentArea().getAreaSerial() : "";
    }

    public static Room getCurrentRoom() {
        String account = AppUtils.getAccount();
        String roomJson = PrefsUtils.getString(account + "_currentRoom", "");
        Room room = (Room) JsonUtils.fromJson(roomJson, (Type) Room.class);

        // Fallback applies only when the first area has at least one room; that room and its area
        // then become the current selection, and later areas are not checked.
        if (room == null) {
            List<Area> allAreas = queryAll();
            if (allAreas != null && !allAreas.isEmpty() && !allAreas.get(0).getList().isEmpty()) {
                room = allAreas.get(0).getList().get(0);
                putCurrentRoom(allAreas.get(0), room);
            }
        }

        return room;
    }

    public static String getCurrentRoomAddress() {
        return getCurrentRoom() != null ? getCurrentRoom().getHouseholdAddress() : "";
    }

    public static String getCurrentRoomSerial() {
        return getCurrentRoom() != null ? getCurrentRoom().getHouseholdSerial() : "";
    }

    /**
     * @param room 住户
     */
    public static boolean isMainAccount(Room room) {
        // A null room or null account type gives false; otherwise true only for the exact string
        // "1".
        return room == null || room.getAccountType() == null ? false : room.getAccountType().equals("1");
    }

    /**
     * 获取主账号住户集合
     */
    public static List<Room> getMajorRooms() {
        List<Room> allRooms = new ArrayList<>();
        List<Area> allAreas = queryAll();
        for (Area area : allAreas) {
            for (Room room : area.getList()) {
                if (isMainAccount(room)) {
                    allRooms.add(room);
                }
            }
        }
        return allRooms;
    }

    /**
     * 将无主账户的小区删除
     */
    public static List<Area> getMajorAreas() {
        // Removes, in place on the fresh query result, each area for which hasMajorRoom returns
        // false.
        List<Area> list = queryAll();
        Iterator<Area> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!hasMajorRoom(iterator.next())) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * 判断是否具备主账户
     */
    private static boolean hasMajorRoom(Area area) {
        // Iterates over a copy so it can remove from the area's own list: each non-main room
        // before the first main room is removed, and the scan stops at that main room. For rooms
        // [sub, main, sub] the area keeps [main, sub] and true is returned.
        List<Room> list = new ArrayList<>();
        list.addAll(area.getList());
        for (Room room : list) {
            if (isMainAccount(room)) {
                return true;
            } else {
                area.getList().remove(room);
            }
        }
        return false;
    }

    public static Area queryByAreaId(String areaId) {
        // Matches the AreaSerial column against the given id and returns the first match or null.
        List<Area> dbAreas = DAO.queryBuilder().where(AreaDao.Properties.AreaSerial.eq(areaId)).list();
        return dbAreas.isEmpty() ? null : dbAreas.get(0);
    }
}
