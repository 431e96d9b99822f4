package com.welvevio.yonomilib.dal.models.content;

/**
 * An asset id with the full address of its image.
 */
public class CleanContentAsset {

    private String id;
    private String imgUrl;

    public CleanContentAsset() {

    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
