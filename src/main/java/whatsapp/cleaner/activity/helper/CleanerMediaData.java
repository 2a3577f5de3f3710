/*
 * Holds the details of one media item and lets it be sent between components as a Parcelable.
 * writeToParcel writes type, id, Name, path, title, extension and date in that order, and the
 * Parcel constructor reads them back in the same order, so both lists must change together. The
 * mimeType, displaySize and checked fields are never parcelled, so after a round trip mimeType is
 * back to "NA", displaySize is null and checked is false.
 */
package whatsapp.cleaner.activity.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanerMediaData implements Parcelable {
    /**
     * Starts as "NA" and is not restored from a Parcel, so a parcelled copy always reads "NA"
     * here.
     */
    public String mimeType = "NA";
    public String path;
    public int type;
    public String id;
    public String title;
    public String Name;
    public String extension;
    public String displaySize;
    public String date;
    public boolean checked;

    public CleanerMediaData() {
    }

    public CleanerMediaData(Parcel in) {
        type = in.readInt();
        id = in.readString();
        Name = in.readString();
        path = in.readString();
        title = in.readString();
        extension = in.readString();
        date = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single items and arrays when a Parcel is unpacked.
     */
    public static final Creator<CleanerMediaData> CREATOR = new Creator<CleanerMediaData>() {
        @Override
        public CleanerMediaData createFromParcel(Parcel in) {
            return new CleanerMediaData(in);
        }

        @Override
        public CleanerMediaData[] newArray(int size) {
            return new CleanerMediaData[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public String getPath() {
        return path;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(Name);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(extension);
        dest.writeString(date);
    }
}
