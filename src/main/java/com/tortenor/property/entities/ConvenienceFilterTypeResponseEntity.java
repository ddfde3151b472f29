package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class ConvenienceFilterTypeResponseEntity implements Serializable {
    private String types;

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public static class TopType implements Serializable {
    }

    public static class BottomType implements Serializable {
    }
}
