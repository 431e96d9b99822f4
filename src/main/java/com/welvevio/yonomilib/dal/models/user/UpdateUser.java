package com.welvevio.yonomilib.dal.models.user;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Body of PUT /users/@me. Only the fields given to the builder are set; the rest stay null and are
 * left out of the JSON, so the server keeps its values.
 */
public class UpdateUser {

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    @JsonProperty("timezone")
    private String timezone;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC", locale = "##default")
    @JsonProperty("last_login")
    private Date lastLogin;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC", locale = "##default")
    @JsonProperty("last_ran")
    private Date lastRan;

    private UpdateUser(Builder builder) {
        timezone = builder.timezone;
        lastLogin = builder.lastLogin;
        lastRan = builder.lastRan;
        // The full name is split at its first space, as on sign-up.
        if (builder.fullName != null) {
            String fullName = builder.fullName.trim();
            int space = fullName.indexOf(' ');
            firstName = space < 0 ? fullName : fullName.substring(0, space);
            lastName = space < 0 ? "" : fullName.substring(space + 1).trim();
        }
    }

    public static final class Builder {
        private String fullName;
        private String timezone;
        private Date lastLogin;
        private Date lastRan;

        public Builder() {
        }

        public Builder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder timeZone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder lastLogin(Date lastLogin) {
            this.lastLogin = lastLogin;
            return this;
        }

        public Builder lastRan(Date lastRan) {
            this.lastRan = lastRan;
            return this;
        }

        public UpdateUser build() {
            return new UpdateUser(this);
        }
    }
}
