/*
 * Describes an after-sale detail reply. Its data holds a time string and an OfBean with an id,
 * return content, pay and refund-apply times, a refund image, a reason, a refund status and a
 * total price. Both nested classes are non-static inner classes, so each OfBean keeps a reference
 * to its BaseBean and each BaseBean keeps one to its response. All values are read-only strings.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

public class MarketAfterSaleDetailResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    private BaseBean data;

    public class BaseBean {
        public OfBean getOf() {
            return of;
        }

        public String getTime() {
            return time;
        }

        private OfBean of;
        private String time;

        public class OfBean{
            public String getId() {
                return id;
            }

            public String getReturn_content() {
                return return_content;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getRefund_apply_time() {
                return refund_apply_time;
            }

            public String getRefundImg() {
                return refundImg;
            }

            public String getReason() {
                return reason;
            }

            public String getRefundStatus() {
                return refundStatus;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            /**
             * Times and prices stay strings here, so callers must parse them themselves.
             */
            private String id,  return_content,payTime,refund_apply_time,refundImg,reason,refundStatus,totalPrice;

        }
    }
}
