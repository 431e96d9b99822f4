/*
 * Builds a request body that lists child devices under the JSON key "devices". Each call to
 * addChild appends one ChildBody carrying the type and subtype of a ChildDeviceAuth. The
 * constructor starts with an empty list so that addChild can append straight away.
 */
package com.welvevio.yonomilib.dal.models.children;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;

import java.util.ArrayList;

public class ChildrenBody {

    //region Variables
    @JsonProperty("devices")
    private ArrayList<ChildBody> childBodies;
    //endregion

    @JsonIgnore
    public void addChild(ChildDeviceAuth authModel) {
        ChildBody childBody = new ChildBody();
        childBody.setDeviceType(authModel.getType());
        childBody.setSubType(authModel.getSubType());
        // Appends without checking for duplicates, so adding the same device twice gives two
        // entries in the body.
        childBodies.add(childBody);
    }

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS AND SETTERS
    ///////////////////////////////////////////////////////////////////////////
    public ArrayList<ChildBody> getChildBodies() {
        return childBodies;
    }

    public void setChildBodies(ArrayList<ChildBody> childBodies) {
        this.childBodies = childBodies;
    }

    public ChildrenBody() {
        childBodies = new ArrayList<>();
    }
}
