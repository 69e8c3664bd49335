/*
 * Holds the order ID, channel ID and extension string from a supplement reply built by
 * ASCProxy.parseSupplementResult, with plain getters and setters.
 */
package com.sollaza.sdk.verify;

/**
 * 补单返回信息
 * 
 */
public class UBack {
    private String order;
    private String extension;
    private String channelID;

    /**
     * The argument order is order, channelID, extension, which differs from the field order, so
     * swaps are easy to make.
     */
    public UBack(String order, String channelID, String extension) {
        this.order = order;
        this.channelID = channelID;
        this.extension = extension;
    }

    public String getChannelID() {
        return this.channelID;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getOrder() {
        return this.order;
    }


    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
