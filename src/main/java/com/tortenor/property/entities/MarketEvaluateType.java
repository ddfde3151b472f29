package com.tortenor.property.entities;

/**
 * One filter tab above a product's evaluations: the evaluation level it asks for ("0" all,
 * "1" good, "2" middle, "3" bad) and its label with the count.
 */
public class MarketEvaluateType {

    public static class ListBean {
        private String type;
        private String name;

        public ListBean(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
