package com.welvevio.yonomilib.dal.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of POST users. The full name typed by the user is split at its first space into first and
 * last name.
 */
public class CreateUser implements Parcelable {

    @JsonProperty("email")
    private String email;

    @JsonProperty("password")
    private String password;

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    @JsonProperty("marketing_opt_in")
    private boolean marketingOptIn;

    private CreateUser(Builder builder) {
        email = builder.email;
        password = builder.password;
        marketingOptIn = builder.marketingOptIn;
        String fullName = builder.fullName == null ? "" : builder.fullName.trim();
        int space = fullName.indexOf(' ');
        if (space < 0) {
            firstName = fullName;
            lastName = "";
        } else {
            firstName = fullName.substring(0, space);
            lastName = fullName.substring(space + 1).trim();
        }
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean isMarketingOptIn() {
        return marketingOptIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeByte(marketingOptIn ? (byte) 1 : (byte) 0);
    }

    protected CreateUser(Parcel in) {
        email = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        marketingOptIn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CreateUser> CREATOR = new Parcelable.Creator<CreateUser>() {
        @Override
        public CreateUser createFromParcel(Parcel source) {
            return new CreateUser(source);
        }

        @Override
        public CreateUser[] newArray(int size) {
            return new CreateUser[size];
        }
    };

    /**
     * Filled step by step by the sign-up screens, which also save and restore its fields.
     */
    public static final class Builder {
        public String fullName;
        public String email;
        public String password;
        public boolean marketingOptIn;

        public Builder() {
        }

        public Builder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder marketingOptIn(boolean marketingOptIn) {
            this.marketingOptIn = marketingOptIn;
            return this;
        }

        public CreateUser build() {
            return new CreateUser(this);
        }
    }
}
