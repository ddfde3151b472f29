/*
 * Wraps a list of CircleCommentEntity items, stored and returned by reference and null until set.
 */
package com.tortenor.property.entities;

import java.util.List;

public class CircleCommentListEntity {

    private List<CircleCommentEntity> list;

    public List<CircleCommentEntity> getList() {
        return list;
    }

    public void setList(List<CircleCommentEntity> list) {
        this.list = list;
    }
}
