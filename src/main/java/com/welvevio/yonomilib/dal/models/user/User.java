package com.welvevio.yonomilib.dal.models.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.WelvevioPreference;

/**
 * The signed-in user as GET /users/@me returns it. It carries no password. A fresh User with only a
 * preference set is also the body of a preference update, so unset fields stay null and are left
 * out of the JSON.
 */
public class User {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("email")
    private String email;

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    /**
     * Callers read this with isEmpty() and no null check, so the server must send it ("" when
     * the user has none).
     */
    @JsonProperty("timezone")
    private String timezone;

    @JsonProperty("welvevio_preference")
    private WelvevioPreference welvevioPreference;

    @JsonProperty("can_review")
    private Boolean canReview;

    public User() {
    }

    /**
     * True only when the server said so; a missing flag reads as false.
     */
    public boolean canReview() {
        return Boolean.TRUE.equals(canReview);
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    @JsonIgnore
    public String getFullName() {
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        return (first + " " + last).trim();
    }

    public String getId() {
        return id;
    }

    public String getTimezone() {
        return timezone;
    }

    public WelvevioPreference getWelvevioPreference() {
        return welvevioPreference;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setWelvevioPreference(WelvevioPreference welvevioPreference) {
        this.welvevioPreference = welvevioPreference;
    }
}
