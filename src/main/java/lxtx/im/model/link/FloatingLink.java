/*
 * Serializable Java bean with a getter and setter for each field; linkUrl starts empty and time at
 * 0.
 */
package lxtx.im.model.link;

import java.io.Serializable;

/**
 * A web page kept open in a floating window. linkUrl and time (when it was opened, in
 * milliseconds) together tell one window from another.
 */
public class FloatingLink implements Serializable {
    private String linkUrl = "";
    /**
     * Milliseconds; stays 0 until setTime is called.
     */
    private long time;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
