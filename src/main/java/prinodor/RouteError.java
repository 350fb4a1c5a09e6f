/*
 * Carries a Throwable across processes as its class name and message, written to a Parcel in that
 * order.
 */
package prinodor;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteError implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes, className then message; changing one side
     * alone would swap the fields.
     */
    private RouteError(Parcel source) {
        this.className = source.readString();
        this.message = source.readString();
    }

    public RouteError(Throwable error) {
        this.className = error.getClass().getName();
        // May be null, since getMessage returns null for a throwable created without a message.
        this.message = error.getMessage();
    }

    public String className;
    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.className);
        parcel.writeString(this.message);
    }

    public static final Creator<RouteError> CREATOR = new Creator<RouteError>() {
        @Override
        public RouteError createFromParcel(Parcel source) {
            return new RouteError(source);
        }

        @Override
        public RouteError[] newArray(int size) {
            return new RouteError[size];
        }
    };
}
