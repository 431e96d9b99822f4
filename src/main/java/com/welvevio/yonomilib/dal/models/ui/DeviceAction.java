/*
 * Pairs two int identifiers, a title ID and an icon ID, which are set at construction and can be
 * replaced through setters.
 */
package com.welvevio.yonomilib.dal.models.ui;

public class DeviceAction {
    /**
     * Neither ID is checked, so any int is stored as given.
     */
    private int titleID;
    private int iconID;

    public DeviceAction(int titleID, int iconID) {
        this.titleID = titleID;
        this.iconID = iconID;
    }

    public int getIconID() {
        return iconID;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }
}
