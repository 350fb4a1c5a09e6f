/*
 * Parcelable holder of a component string and an action string.
 */
package app.route;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteKey implements Parcelable {

    public String component;
    public String action;

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing the order on
     * only one side swaps the fields.
     */
    private RouteKey(Parcel in) {
        this.component = in.readString();
        this.action = in.readString();
    }

    public static final Creator<RouteKey> CREATOR = new Creator<RouteKey>() {

        @Override
        public RouteKey createFromParcel(Parcel in) {
            return new RouteKey(in);
        }

        @Override
        public RouteKey[] newArray(int size) {
            return new RouteKey[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(component);
        dest.writeString(action);
    }

}
