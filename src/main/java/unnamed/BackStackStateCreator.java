/*
 * Rebuilds BackStackState objects from a Parcel and makes typed arrays of them, as
 * Parcelable.Creator requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of BackStackState.
 */
final class BackStackStateCreator implements Parcelable.Creator {

    public BackStackState createFromParcel(Parcel in) {
        return new BackStackState(in);
    }

    public BackStackState[] newArray(int size) {
        return new BackStackState[size];
    }
}
