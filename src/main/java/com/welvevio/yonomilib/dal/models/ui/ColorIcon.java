/*
 * Pairs a hex code string with a selected flag that callers can read and change.
 */
package com.welvevio.yonomilib.dal.models.ui;

public class ColorIcon {
    /**
     * Stays false with the one-argument constructor; only the two-argument constructor or
     * setSelected changes it.
     */
    private boolean selected = false;
    private String hexCode;

    public ColorIcon(String hexCode) {
        this.hexCode = hexCode;
    }

    public String getHexCode() {
        return hexCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ColorIcon(String hexCode, boolean selected) {
        this.hexCode = hexCode;
        this.selected = selected;
    }
}
