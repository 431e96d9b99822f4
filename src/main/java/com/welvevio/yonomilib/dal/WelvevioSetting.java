package com.welvevio.yonomilib.dal;

/**
 * One row of a settings list: a header, a message or a setting with an icon, a sub text and an
 * optional toggle. The title text wins over the title resource when both are set. The flags are
 * public fields as well, since some lists set them directly.
 */
public class WelvevioSetting {

    private Integer titleID;
    private String title;
    private String subText;
    private Integer iconID;
    private Integer colorFilter;
    private Integer backgroundResource;
    /**
     * Extra value a list keeps for the row, e.g. the time zone id of a time zone row.
     */
    private String additionalID;

    public boolean header;
    public boolean message;
    public boolean enabled = true;
    public boolean showToggle;
    public boolean toggleChecked;
    public boolean toggleCheckable = true;

    public WelvevioSetting() {
    }

    private WelvevioSetting(Builder builder) {
        titleID = builder.titleID;
        title = builder.title;
        subText = builder.subText;
        iconID = builder.iconID;
        colorFilter = builder.colorFilter;
        additionalID = builder.additionalID;
        header = builder.header;
        showToggle = builder.showToggle;
        toggleChecked = builder.toggleChecked;
    }

    public String getAdditionalID() {
        return additionalID;
    }

    public Integer getBackgroundResource() {
        return backgroundResource;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public Integer getIconID() {
        return iconID;
    }

    public String getSubText() {
        return subText;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTitleID() {
        return titleID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isMessage() {
        return message;
    }

    public boolean isShowToggle() {
        return showToggle;
    }

    public boolean isToggleCheckable() {
        return toggleCheckable;
    }

    public boolean isToggleChecked() {
        return toggleChecked;
    }

    public void setAdditionalID(String additionalID) {
        this.additionalID = additionalID;
    }

    public void setBackgroundResource(Integer backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setIconID(Integer iconID) {
        this.iconID = iconID;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    public void setShowToggle(boolean showToggle) {
        this.showToggle = showToggle;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleID(Integer titleID) {
        this.titleID = titleID;
    }

    public void setToggleChecked(boolean toggleChecked) {
        this.toggleChecked = toggleChecked;
    }

    public static final class Builder {
        private Integer titleID;
        private String title;
        private String subText;
        private Integer iconID;
        private Integer colorFilter;
        private String additionalID;
        private boolean header;
        private boolean showToggle;
        private boolean toggleChecked;

        public Builder() {
        }

        public Builder titleID(int titleID) {
            this.titleID = titleID;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subText(String subText) {
            this.subText = subText;
            return this;
        }

        public Builder iconID(int iconID) {
            this.iconID = iconID;
            return this;
        }

        public Builder colorFilter(int colorFilter) {
            this.colorFilter = colorFilter;
            return this;
        }

        public Builder additionalID(String additionalID) {
            this.additionalID = additionalID;
            return this;
        }

        public Builder isHeader(boolean header) {
            this.header = header;
            return this;
        }

        public Builder showToggle(boolean showToggle) {
            this.showToggle = showToggle;
            return this;
        }

        public Builder toggleChecked(boolean toggleChecked) {
            this.toggleChecked = toggleChecked;
            return this;
        }

        public WelvevioSetting build() {
            return new WelvevioSetting(this);
        }
    }
}
