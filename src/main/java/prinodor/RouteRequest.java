/*
 * Parcelable carrier of a route's target class name, action and extras Bundle. writeToParcel and
 * CREATOR must keep the same field order.
 */
package prinodor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A route request: the target class, the action and its extras.
 */
public class RouteRequest implements Parcelable {
    public final String className;
    public final String action;
    public final Bundle extras;

    public RouteRequest(String className, String action, Bundle extras) {
        this.className = className;
        this.action = action;
        this.extras = extras;
    }

    public static final Creator<RouteRequest> CREATOR = new Creator<RouteRequest>() {
        @Override
        public RouteRequest createFromParcel(Parcel in) {
            // Reads the class name, then the action, then the bundle, matching writeToParcel. The
            // bundle uses this class's loader so Parcelable values inside it can be rebuilt.
            return new RouteRequest(in.readString(), in.readString(), in.readBundle(RouteRequest.class.getClassLoader()));
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(action);
        dest.writeBundle(extras);
    }
}
