/*
 * A WelvevioLogic that carries no routine logic, only a string resource id and a visibility flag.
 * RoutineAdapter uses it for its header, empty and add rows, which it tells apart by the id given
 * here. It can be written to a Parcel and read back.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

public class PlaceholderLogic extends WelvevioLogic {

    protected PlaceholderLogic(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: superclass data, then the
        // int, then one byte for the flag. Any change must be made on both sides.
        super(in);
        textResId = in.readInt();
        visible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PlaceholderLogic> CREATOR = new Parcelable.Creator<PlaceholderLogic>() {
        @Override
        public PlaceholderLogic createFromParcel(Parcel in) {
            return new PlaceholderLogic(in);
        }

        @Override
        public PlaceholderLogic[] newArray(int size) {
            return new PlaceholderLogic[size];
        }
    };

    public int getTextResId() {
        return textResId;
    }

    private int textResId;
    /**
     * Starts true, so placeholders are shown unless setVisible(false) is called.
     */
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Leaves textResId at 0 and the id unset.
     */
    public PlaceholderLogic() {

    }

    public PlaceholderLogic(String id, int text) {
        setId(id);
        textResId = text;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(textResId);
        // The boolean is stored as one byte, 1 or 0, because it is read back as "not 0".
        dest.writeByte((byte) (visible ? 1 : 0));
    }
}
