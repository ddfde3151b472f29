/*
 * Shared repair-service values: the service URL taken from ApiConfig's ERP entry, and a static,
 * mutable repair history list.
 */
package com.tortenor.property.activities.repairservice;

import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.url.repair.RepairHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class Contants {

	public static final String repairIp = ApiConfig.ErpApi.erpServiceUrl;
	// 报修列表
	public static List<RepairHistoryModel> repairList = new ArrayList<RepairHistoryModel>();
}
