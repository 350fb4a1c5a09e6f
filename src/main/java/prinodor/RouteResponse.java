package prinodor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A route result: code, message and data, parcelled in that order.
 */
public class RouteResponse implements Parcelable {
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
        dest.writeBundle(data);
    }
}
