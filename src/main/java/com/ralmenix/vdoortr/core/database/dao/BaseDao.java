/*
 * Empty base class extended by the table DAOs; it declares no members.
 */
package com.ralmenix.vdoortr.core.database.dao;

public class BaseDao {
}
