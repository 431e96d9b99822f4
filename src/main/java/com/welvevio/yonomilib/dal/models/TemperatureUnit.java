package com.welvevio.yonomilib.dal.models;

/**
 * One choice of the temperature dialog: the id sent to the server ("celsius"), the shown name and
 * whether it is the current unit.
 */
public class TemperatureUnit {

    private String id;
    private String name;
    private boolean select;

    public TemperatureUnit(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
