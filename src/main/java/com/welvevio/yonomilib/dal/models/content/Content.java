package com.welvevio.yonomilib.dal.models.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One page of the content catalogue: its entries under "items" and the assets they link to under
 * "includes".
 */
public class Content {

    @JsonProperty(value = "items")
    private ArrayList<ContentItem> contentItems = new ArrayList<>();

    @JsonProperty(value = "includes")
    private ContentAssetsHolder contentAssetsHolder = new ContentAssetsHolder();

    public Content() {

    }

    public ArrayList<ContentItem> getContentItems() {
        return contentItems;
    }

    public ContentAssetsHolder getContentAssetsHolder() {
        return contentAssetsHolder;
    }
}
