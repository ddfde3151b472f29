/*
 * Has no fields of its own; only the nested DataBean holds data, a single name string.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class CardTicketResponse implements Serializable {


    public static class DataBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
