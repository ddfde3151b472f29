package com.tortenor.property.network3;

import java.io.Serializable;

/**
 * Common fields of a market server reply, read with Gson straight from the reply text: the same
 * envelope that MarketBaseResponseWrapper reads (status "true" on success, message on failure,
 * pages for paged lists). Each market reply class extends it and adds its own data field.
 */
public class MarketBaseResponse implements Serializable {

    private String status;

    private String message;

    private String pages;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
