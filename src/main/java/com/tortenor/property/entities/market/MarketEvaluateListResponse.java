/*
 * Models an evaluation list reply. BaseBean holds four evaluation count strings and a goodsInfo
 * list of ListBean entries. Each entry describes one evaluation: the user, the goods, the time,
 * the text, a star value, an anonymity flag and up to three image fields. setData replaces the
 * whole payload, while the nested fields are read-only.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

import java.util.List;

public class MarketEvaluateListResponse extends MarketBaseResponse {
    public BaseBean getData() {
        return data;
    }

    public void setData(BaseBean data) {
        this.data = data;
    }

    private BaseBean data;

   public class BaseBean{

        public String getAllEvalCount() {
            return allEvalCount;
        }

        public String getGoodsEvalCount() {
            return goodsEvalCount;
        }

        public String getGenEvalCount() {
            return genEvalCount;
        }

        public String getBadEvalCount() {
            return badEvalCount;
        }

        public List<ListBean> getGoodsInfo() {
            return goodsInfo;
        }

        /**
         * None of the four counts is derived from goodsInfo, so the list's size need not match any
         * of them.
         */
        private String allEvalCount, goodsEvalCount, genEvalCount, badEvalCount;
        private List<ListBean> goodsInfo;

        public class ListBean {
            public String getUserName() {
                return userName;
            }

            public String getId() {
                return id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsAcc() {
                return goodsAcc;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getUserAcc() {
                return userAcc;
            }

            public String getEvaluateInfo() {
                return evaluateInfo;
            }

            public String getEvaluateBuyerVal() {
                return evaluateBuyerVal;
            }

            public String getImag1() {
                return imag1;
            }

            public String getImag2() {
                return imag2;
            }

            public String getImag3() {
                return imag3;
            }

            public String getStar() {
                return star;
            }

            public String getIsAnonymous() {
                return isAnonymous;
            }

            /**
             * imag1, imag2 and imag3 are three fixed fields rather than a list, so code showing
             * images must test each one for null or empty separately. star and isAnonymous are
             * strings, not numbers or booleans.
             */
            private String userName,id, goodsName, goodsAcc, addTime, evaluateInfo, evaluateBuyerVal, userAcc,
                    imag1, imag2, imag3, star, isAnonymous;
        }
    }
}
