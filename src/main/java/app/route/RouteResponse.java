/*
 * Carries the outcome of a route request back between processes as a Parcelable. failure and
 * errorResponse build the two fixed non-success answers, both without extras, and the code tells
 * callers which one happened. The parcel has no field names, so writeToParcel and CREATOR must
 * keep the order code, message, extras.
 */
package app.route;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a route request: a code, a message and the extras the handler returns.
 */
public class RouteResponse implements Parcelable {
    /**
     * The constructor accepts any int; only these three codes are named here, with 0 meaning
     * success and negative values meaning failure.
     */
    public static final int SUCCESS = 0;
    /** No step of the chain handled the request. */
    public static final int FAILURE = -1;
    /** A handler or provider failed while handling the request. */
    public static final int ERROR = -2;

    public final int code;
    public final String message;
    public final Bundle extras;

    public RouteResponse(int code, String message, Bundle extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public static RouteResponse failure() {
        return new RouteResponse(FAILURE, "no route for the request", null);
    }

    public static RouteResponse errorResponse() {
        return new RouteResponse(ERROR, "route failed", null);
    }

    public static final Creator<RouteResponse> CREATOR = new Creator<RouteResponse>() {
        @Override
        public RouteResponse createFromParcel(Parcel in) {
            // The class's own loader lets Parcelables nested in the extras be rebuilt. A null
            // message or Bundle comes back as null.
            return new RouteResponse(in.readInt(), in.readString(), in.readBundle(RouteResponse.class.getClassLoader()));
        }

        @Override
        public RouteResponse[] newArray(int size) {
            return new RouteResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeBundle(extras);
    }

    @Override
    public String toString() {
        // Meant for logs; a null message or extras prints as null.
        return "RouteResponse{code=" + code + ", message=" + message + ", extras=" + extras + "}";
    }
}
