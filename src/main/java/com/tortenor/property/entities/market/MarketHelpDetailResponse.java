/*
 * The reply nests data, then help, then content. Each level is reachable only through a getter;
 * none of them has a setter.
 */
package com.tortenor.property.entities.market;

import com.tortenor.property.network3.MarketBaseResponse;

/**
 * Reply of help/getHelpDetail: one help article, its content as HTML.
 */
public class MarketHelpDetailResponse extends MarketBaseResponse {

    /**
     * Null when the reply has no data object, so reaching the content needs a null check at each
     * level.
     */
    private BaseBean data;

    public BaseBean getData() {
        return data;
    }

    public static class BaseBean {
        private HelpBean help;

        public HelpBean getHelp() {
            return help;
        }

        public static class HelpBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
