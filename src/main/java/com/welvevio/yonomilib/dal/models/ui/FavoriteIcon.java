package com.welvevio.yonomilib.dal.models.ui;

/**
 * One icon of the favorite icon picker: the icon id from the config, the image URL built from it
 * and a selection flag.
 */
public class FavoriteIcon {
    private boolean selected = false;
    private String id;
    private String url;

    public FavoriteIcon(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public FavoriteIcon(String id, String url, boolean selected) {
        this.id = id;
        this.url = url;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
