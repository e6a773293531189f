package cn.dordalin.bx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A classification (folder) of cards. Only id and name are parcelled, so an
 * unparcelled instance is detached and cannot resolve its items.
 */
public class ClassifyItem implements Parcelable {
    private Long id;
    private String name;

    /** To-many over BxItem.classifyId, loaded on first getItems(). */
    private List<BxItem> items;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public ClassifyItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public ClassifyItem() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<BxItem> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BxItemDao targetDao = daoSession.getBxItemDao();
            List<BxItem> itemsNew = targetDao._queryClassifyItem_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        items = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Equal when the ids are equal, so a reloaded or unparcelled copy matches the original. Two
     * unsaved items (null id) are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ClassifyItem that = (ClassifyItem) o;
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
        // Read back in the same order: id, name.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<ClassifyItem> CREATOR = new Parcelable.Creator<ClassifyItem>() {
        @Override
        public ClassifyItem createFromParcel(Parcel source) {
            return new ClassifyItem(source);
        }

        @Override
        public ClassifyItem[] newArray(int size) {
            return new ClassifyItem[size];
        }
    };

    protected ClassifyItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }
}
