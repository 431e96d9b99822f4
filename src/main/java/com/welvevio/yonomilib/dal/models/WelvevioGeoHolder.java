/*
 * Pairs an integer geo code with a geofence request ID so the two travel together, including
 * across parcels. The Geofence constructor keeps only the fence's request ID, not the fence
 * itself. The result is the same as passing that ID to the String constructor.
 */
package com.welvevio.yonomilib.dal.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

public class WelvevioGeoHolder implements Parcelable{

    private int geoCode;
    private String requestID;

    public WelvevioGeoHolder(int geoCode, Geofence geofence){
        this.geoCode = geoCode;
        this.requestID = geofence.getRequestId();
    }

    public WelvevioGeoHolder(int geoCode, String requestID) {
        this.geoCode = geoCode;
        this.requestID = requestID;
    }

    protected WelvevioGeoHolder(Parcel in) {
        // Reads the int first, then the string, matching writeToParcel; changing one without the
        // other misreads the parcel.
        geoCode = in.readInt();
        requestID = in.readString();
    }


    public static final Creator<WelvevioGeoHolder> CREATOR = new Creator<WelvevioGeoHolder>() {
        @Override
        public WelvevioGeoHolder createFromParcel(Parcel in) {
            return new WelvevioGeoHolder(in);
        }

        @Override
        public WelvevioGeoHolder[] newArray(int size) {
            return new WelvevioGeoHolder[size];
        }
    };

    public int getGeoCode() {
        return geoCode;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setGeoCode(int geoCode) {
        this.geoCode = geoCode;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(geoCode);
        dest.writeString(requestID);
    }
}
