/*
 * Holds a single package-private content string with a getter and setter.
 */
package com.tortenor.property.entities;

/**
 * 百科的内容
 */
public class EncyclopediaDetailEntity {

    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
