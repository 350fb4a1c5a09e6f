/*
 * Carries a routing request between processes as a Parcelable, with all three fields final once
 * built. The parcel stores no field names, so writeToParcel and CREATOR must keep the same order:
 * name, action, extras.
 */
package app.route;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A route request: the target component, the action and its extras.
 */
public class RouteRequest implements Parcelable {
    public final String componentName;
    public final String action;
    public final Bundle extras;

    public RouteRequest(String componentName, String action, Bundle extras) {
        this.componentName = componentName;
        this.action = action;
        this.extras = extras;
    }

    /**
     * The compiled Kotlin form of the constructor, whose marker is always null.
     */
    public RouteRequest(String componentName, String action, Bundle extras, DefaultConstructorMarker marker) {
        this(componentName, action, extras);
    }

    public static final Creator<RouteRequest> CREATOR = new Creator<RouteRequest>() {
        @Override
        public RouteRequest createFromParcel(Parcel in) {
            // The class's own loader is passed so that Parcelables inside the extras can be
            // rebuilt. Null strings and a null Bundle come back as null.
            return new RouteRequest(in.readString(), in.readString(), in.readBundle(RouteRequest.class.getClassLoader()));
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(componentName);
        dest.writeString(action);
        dest.writeBundle(extras);
    }
}
