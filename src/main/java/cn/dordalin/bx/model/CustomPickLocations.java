/*
 * Holds a card-linked record (id, owning card id, title, content) that can travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, id, bxId, title, content, because a Parcel is read back in the order it was
 * written.
 */
package cn.dordalin.bx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomPickLocations implements Parcelable {
    private Long id;
    private Long bxId;
    private String title;
    private String content;

    public CustomPickLocations(Long id, Long bxId, String title, String content) {
        this.id = id;
        this.bxId = bxId;
        this.title = title;
        this.content = content;
    }

    public CustomPickLocations() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBxId() {
        return bxId;
    }

    public void setBxId(Long bxId) {
        this.bxId = bxId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long fields so that null ids survive the round trip, which
        // writeLong could not do.
        dest.writeValue(this.id);
        dest.writeValue(this.bxId);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CustomPickLocations> CREATOR = new Parcelable.Creator<CustomPickLocations>() {
        @Override
        public CustomPickLocations createFromParcel(Parcel source) {
            return new CustomPickLocations(source);
        }

        @Override
        public CustomPickLocations[] newArray(int size) {
            return new CustomPickLocations[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Changing one side alone
     * scrambles the fields.
     */
    protected CustomPickLocations(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.bxId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
    }
}
