/*
 * Maps one favorite entry read from JSON. The entry points at a routine by ID and name and carries
 * UI data, a deleted flag and an optional order. The icon URL is not part of the JSON: it is built
 * on demand from the app config and the UI's icon ID, then cached in the object. The object is
 * parceled field by field, including the cached URL. A copy restored from a Parcel after the URL
 * was built therefore skips the config lookup.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class Favorite implements Parcelable {

    @JsonProperty("_id")
    private String id;
    @JsonProperty("reference_id")
    private String routineID;
    @JsonProperty("reference_name")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("created_key")
    private String createdKey;
    @JsonProperty("ui")
    private WelvevioUi welvevioUi;
    @JsonProperty("deleted")
    private boolean isDeleted;
    /**
     * Boxed so that a missing order stays null rather than becoming 0. writeValue and readValue
     * carry that null through a Parcel.
     */
    @JsonProperty("order")
    private Integer order;

    /**
     * Kept out of JSON by JsonIgnore. It is filled only by getIconUrl or setIconUrl, and it is
     * carried through a Parcel.
     */
    @JsonIgnore
    private String iconUrl;


    public Favorite() {
    }

    public String getCreatedKey() {
        return createdKey;
    }

    /**
     * Returns the cached URL if there is one. Otherwise it builds the URL from the config's
     * favorite icon base, the UI icon ID and ".png". For example, base B and icon ID 12 give
     * "B/12.png". The result is stored, so later calls take the first branch. welvevioUi must be
     * non-null by then.
     */
    public Flowable<String> getIconUrl() {
        if (this.iconUrl != null) {
            return Flowable.just(this.iconUrl);
        }

        // The config is turned into a Flowable and mapped, so the URL is built only when a
        // subscriber receives the config, not when this method returns.
        return Welvevio.instance.getWelvevioConfig().toFlowable().map(new Function<WelvevioConfig, String>() {
            @Override
            public String apply(WelvevioConfig welvevioConfig) throws Exception {
                // Until a subscriber receives a config, iconUrl stays null, and each call to
                // getIconUrl starts a new config lookup.
                iconUrl = welvevioConfig.getWelvevioData().getFavoriteIconUrl() + "/" + getWelvevioUi().getIconID() + ".png";
                return iconUrl;
            }
        });
    }

    public String getId() {
        return id;

    }

    public Integer getOrder() {
        return order;
    }

    public String getRoutineID() {
        return routineID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public WelvevioUi getWelvevioUi() {
        return welvevioUi;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setCreatedKey(String createdKey) {
        this.createdKey = createdKey;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setRoutineID(String routineID) {
        this.routineID = routineID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWelvevioUi(WelvevioUi welvevioUi) {
        this.welvevioUi = welvevioUi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.routineID);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.createdKey);
        // writeParcelable stores the UI object's class name with it, so the Parcel constructor
        // passes a class loader that can find WelvevioUi.
        dest.writeParcelable(this.welvevioUi, flags);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeValue(this.order);
        dest.writeString(this.iconUrl);
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, the UI object, the deleted
     * byte, the order, then the cached icon URL.
     */
    protected Favorite(Parcel in) {
        this.id = in.readString();
        this.routineID = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.createdKey = in.readString();
        this.welvevioUi = in.readParcelable(WelvevioUi.class.getClassLoader());
        this.isDeleted = in.readByte() != 0;
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.iconUrl = in.readString();
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel source) {
            return new Favorite(source);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
