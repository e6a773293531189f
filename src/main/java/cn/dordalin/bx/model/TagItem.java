package cn.dordalin.bx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag, linked to cards through JoinBxTag. Tag names are not unique.
 */
public class TagItem implements Parcelable {
    private Long id;
    private String tagName;

    public TagItem(Long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public TagItem() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Equal when the ids are equal, so unparcelled copies match the instances loaded from the
     * database (selection lists rely on contains/remove).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TagItem that = (TagItem) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order: id, tagName.
        dest.writeValue(this.id);
        dest.writeString(this.tagName);
    }

    public static final Parcelable.Creator<TagItem> CREATOR = new Parcelable.Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel source) {
            return new TagItem(source);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    protected TagItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.tagName = in.readString();
    }
}
