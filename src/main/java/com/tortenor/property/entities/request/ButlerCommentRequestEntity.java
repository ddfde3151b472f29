package com.tortenor.property.entities.request;

import java.io.Serializable;
import java.util.List;

public class ButlerCommentRequestEntity implements Serializable {
    private String levelscore;

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }
}
