/*
 * Recreates ActivityResult objects when the platform reads them back from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ActivityResult (kind 0, the only kind).
 */
public final class ActivityResultCreator implements Parcelable.Creator<ActivityResult> {
    public final byte kind;

    public ActivityResultCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public ActivityResult createFromParcel(Parcel source) {
        return new ActivityResult(source);
    }

    @Override
    public ActivityResult[] newArray(int size) {
        // Returns an array of nulls of the requested size, for the platform to fill.
        return new ActivityResult[size];
    }
}
