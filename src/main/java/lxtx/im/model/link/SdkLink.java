/*
 * Serializable Java bean for one app entry, with a getter and setter pair for each field; id and
 * linkUrl start empty and both flags start false.
 */
package lxtx.im.model.link;

import java.io.Serializable;

/**
 * A third-party app entry in the recent and favourite lists. moreButton marks the list's
 * trailing "more" cell, which is no app.
 */
public class SdkLink implements Serializable {
    private String id = "";
    private String linkUrl = "";
    /**
     * Set independently of moreButton; nothing in the class ties the two together.
     */
    private boolean favorite;
    /**
     * When true the entry stands for the list cell rather than an app, so its id and linkUrl keep
     * whatever values they were given.
     */
    private boolean moreButton;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isMoreButton() {
        return moreButton;
    }

    public void setMoreButton(boolean moreButton) {
        this.moreButton = moreButton;
    }
}
