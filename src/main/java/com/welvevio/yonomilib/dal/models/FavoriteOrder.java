package com.welvevio.yonomilib.dal.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of PATCH favorites: a favorite's id and its new position.
 */
public class FavoriteOrder {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("order")
    private int order;

    public FavoriteOrder(String id, int order) {
        this.id = id;
        this.order = order;
    }
}
