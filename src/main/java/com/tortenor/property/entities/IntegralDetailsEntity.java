/*
 * Holds a list of points-history entries, each with an id, date, type, name and value as strings.
 * The example above describes one entry's fields, not the wrapper. It shows that a value can be
 * negative text such as "-25" and that a name can be empty.
 */
package com.tortenor.property.entities;

import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailsEntity {

    /**
     * rid : b403eb30c69c4e079acedb5e45682314
     * type : 2
     * integralname :
     * integralvalue : -25
     */

    private List<IntegralsEntity> integrals;

    /**
     * Stores the reference as given; null is allowed and getIntegrals then returns null.
     */
    public void setIntegrals(List<IntegralsEntity> integrals) {
        this.integrals = integrals;
    }

    public List<IntegralsEntity> getIntegrals() {
        return integrals;
    }

    /**
     * Static nested class, so entries can be created without an outer instance.
     */
    public static class IntegralsEntity {
        private String rid;
        private String integraldate;
        private String type;
        /**
         * May be an empty string, as in the example, so a display must not rely on it being
         * present.
         */
        private String integralname;
        /**
         * Signed text such as "-25"; a caller summing entries must parse it as a signed number
         * rather than strip the sign.
         */
        private String integralvalue;

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setIntegraldate(String integraldate) {
            this.integraldate = integraldate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIntegralname(String integralname) {
            this.integralname = integralname;
        }

        public void setIntegralvalue(String integralvalue) {
            this.integralvalue = integralvalue;
        }

        public String getRid() {
            return rid;
        }

        public String getIntegraldate() {
            return integraldate;
        }

        public String getType() {
            return type;
        }

        public String getIntegralname() {
            return integralname;
        }

        public String getIntegralvalue() {
            return integralvalue;
        }
    }
}
