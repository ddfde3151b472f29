/*
 * Wraps a single search keyword string, stored and returned as given.
 */
package com.tortenor.property.entities.request;

public class SearchTermRequest {
    private String searchterm;//搜索关键词

    public String getSearchterm() {
        return searchterm;
    }

    public void setSearchterm(String searchterm) {
        this.searchterm = searchterm;
    }
}
