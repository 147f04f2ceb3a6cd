/*
 * Parcelable pair of an activity result code and an optional Intent. writeToParcel and the Parcel
 * constructor must keep the same order: the code, then a presence flag, then the Intent only when
 * the flag is 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** Result of an {@link android.app.Activity} call. */
public final class ActivityResult implements Parcelable {

    /**
     * Parcel uses this creator to rebuild instances written by writeToParcel.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator((byte) 0);
    /** The result code of the {@link Activity}. */
    public final int resultCode;
    /** An {@link Intent} for returning any result data from the {@link Activity}. */
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        super();
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // Flag 0 marks a null Intent. The Parcel constructor reads it to decide whether an Intent
        // follows.
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    public ActivityResult(Parcel source) {
        super();
        this.resultCode = source.readInt();
        this.data = source.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(source);
    }


    public String toString() {
        // The two framework codes print by name, and other codes print as numbers. For example, -1
        // gives "RESULT_OK", 0 gives "RESULT_CANCELED" and 5 gives "5".
        return "ActivityResult{"
                + "resultCode="
                + ((this.resultCode == Activity.RESULT_OK) ? "RESULT_OK" : ((this.resultCode == Activity.RESULT_CANCELED) ?
                "RESULT_CANCELED" : String.valueOf(this.resultCode)))
                + ", data="
                + this.data
                + '}';
    }

}
