/*
 * Holds one media item's id, name, paths, folder, date, list position and selection state, and
 * lets it travel between components as a Parcelable. Only position, id, Name, path, thumbPath,
 * folder and date are written to a parcel. Checked, source and mTag come back as their defaults
 * after a round trip: false, "NA" and null.
 */
package com.melsanor.statusdownloader.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaData implements Parcelable {
    public int position;
    public String id;
    public String Name;
    public String path, thumbPath;
    public String date;
    public boolean checked = false;
    public String source = "NA";
    public String mTag;
    public String folder;

    public boolean isChecked() {
        return checked;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public MediaData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the reading order in MediaData(Parcel) field for field, or each value
     * after the first mismatch lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.id);
        dest.writeString(this.Name);
        dest.writeString(this.path);
        dest.writeString(this.thumbPath);
        dest.writeString(this.folder);
        dest.writeString(this.date);
    }

    public MediaData(Parcel in) {
        this.position = in.readInt();
        this.id = in.readString();
        this.Name = in.readString();
        this.path = in.readString();
        this.thumbPath = in.readString();
        this.folder = in.readString();
        this.date = in.readString();
    }

    /**
     * Used by the platform to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel source) {
            return new MediaData(source);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };
}
