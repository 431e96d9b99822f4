package com.welvevio.yonomilib.dal.models.logic;

import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

/**
 * A section title row ("When", "Run these actions", ...) among a routine's logic rows. It is only
 * shown, never sent or stored.
 */
public class PlaceHolder extends WelvevioLogic {

    private final String title;

    public PlaceHolder(String title) {

        super();
        this.title = title;
    }

    public String getTitle() {

        return title;
    }
}
