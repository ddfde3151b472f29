/*
 * Exposes one PropertyMgmtFeePaymentPayurlRespEntity through getData, with no setter, so data
 * stays null unless assigned directly.
 */
package com.tortenor.property.entities;

import com.tortenor.property.activities.maintenance_fee.PropertyMgmtFeePaymentPayurlRespEntity;

public class MarketWechatResultResponse {

    private PropertyMgmtFeePaymentPayurlRespEntity data;

    public PropertyMgmtFeePaymentPayurlRespEntity getData() {
        return data;
    }

}
