/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: the
 * product card that a service chat opens with.
 */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class ProductDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String picture;
    private String desc;
    private boolean alwaysSend;
    private int show;

    @Override
    public String toString() {
        return "ProductDetail{title='" + title + "', picture='" + picture + "', desc='" + desc
                + "', alwaysSend=" + alwaysSend + ", show=" + show + '}';
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        /** 1 shows the card in the chat, 0 hides it. */
        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
