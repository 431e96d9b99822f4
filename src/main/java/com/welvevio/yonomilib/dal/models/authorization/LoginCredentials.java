package com.welvevio.yonomilib.dal.models.authorization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * User name and password typed for a device login. It travels as a Parcelable extra of the
 * credentials broadcast.
 */
public class LoginCredentials implements Parcelable {

    private String username;
    private String password;

    public LoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

    protected LoginCredentials(Parcel in) {
        username = in.readString();
        password = in.readString();
    }

    public static final Parcelable.Creator<LoginCredentials> CREATOR = new Parcelable.Creator<LoginCredentials>() {
        @Override
        public LoginCredentials createFromParcel(Parcel source) {
            return new LoginCredentials(source);
        }

        @Override
        public LoginCredentials[] newArray(int size) {
            return new LoginCredentials[size];
        }
    };
}
