/*
 * A Parcelable value that holds three ints for one info row, so a list of rows can be passed in an
 * Intent or a Bundle. The fields are written and read back in a fixed order.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an InfoListActivity: a title string and the string it opens, shown as HTML (type 0)
 * or opened as a web page (type 1).
 */
public final class InfoListItem implements Parcelable {

    public static final Parcelable.Creator<InfoListItem> CREATOR = new Parcelable.Creator<InfoListItem>() {
        @Override
        public InfoListItem createFromParcel(Parcel in) {
            // The read order must match writeToParcel (title, contentResId, type), because a
            // Parcel holds values by position, not by name.
            return new InfoListItem(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public InfoListItem[] newArray(int size) {
            return new InfoListItem[size];
        }
    };

    final int title;
    final int contentResId;
    final int type;

    public InfoListItem(int title, int contentResId, int type) {
        this.title = title;
        this.contentResId = contentResId;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(title);
        dest.writeInt(contentResId);
        dest.writeInt(type);
    }
}
