/*
 * Parcelable result holding an int code (SUCCESS 0, or the negative NOT_FOUND and ERROR), a
 * message and a data Bundle. The parcel order is code, message, data.
 */
package prinodor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a route request: a code, a message and the data the handler returns.
 */
public class RouteResponse implements Parcelable {
    public static final int SUCCESS = 0;
    /** No handler is registered for the requested component. */
    public static final int NOT_FOUND = -1;
    /** The handler failed while handling the request. */
    public static final int ERROR = -2;

    public final int code;
    public final String message;
    public final Bundle data;

    public RouteResponse(int code, String message, Bundle data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static final Creator<RouteResponse> CREATOR = new Creator<RouteResponse>() {
        @Override
        public RouteResponse createFromParcel(Parcel in) {
            // Reads the int code, the string message and the bundle, matching the order
            // writeToParcel uses. The bundle uses this class's loader for the values inside it.
            return new RouteResponse(in.readInt(), in.readString(), in.readBundle(RouteResponse.class.getClassLoader()));
        }

        @Override
        public RouteResponse[] newArray(int size) {
            return new RouteResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeBundle(data);
    }

    @Override
    public String toString() {
        // Null fields print as null; new RouteResponse(-1, null, null) gives
        // RouteResponse{code=-1, message=null, data=null}.
        return "RouteResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
