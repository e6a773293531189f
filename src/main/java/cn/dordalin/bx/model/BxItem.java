package cn.dordalin.bx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * A memorisation card. type is 0 for a text card and 1 for an image card. The parcel carries the
 * plain fields only; an unparcelled card is detached, so getClassify() throws unless setClassify
 * was called on it.
 */
public class BxItem implements Parcelable {
    private Long id;
    private String title;
    private String content;
    private int textCount;
    private int type;
    private Date date;
    private Long classifyId;

    /** To-one over classifyId. */
    private ClassifyItem classify;
    private transient Long classify__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public BxItem(Long id, String title, String content, int textCount, int type, Date date,
            Long classifyId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.textCount = textCount;
        this.type = type;
        this.date = date;
        this.classifyId = classifyId;
    }

    public BxItem() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getTextCount() {
        return textCount;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    /** To-one relationship, resolved on first access (and again after classifyId changes). */
    public ClassifyItem getClassify() {
        Long __key = this.classifyId;
        if (classify__resolvedKey == null || !classify__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ClassifyItemDao targetDao = daoSession.getClassifyItemDao();
            ClassifyItem classifyNew = targetDao.load(__key);
            synchronized (this) {
                classify = classifyNew;
                classify__resolvedKey = __key;
            }
        }
        return classify;
    }

    /** Sets classifyId from the item's id; the card still has to be inserted or updated. */
    public void setClassify(ClassifyItem classify) {
        synchronized (this) {
            this.classify = classify;
            classifyId = classify == null ? null : classify.getId();
            classify__resolvedKey = classifyId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order. The date goes as millis, -1 standing for null.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.textCount);
        dest.writeInt(this.type);
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeValue(this.classifyId);
    }

    public static final Parcelable.Creator<BxItem> CREATOR = new Parcelable.Creator<BxItem>() {
        @Override
        public BxItem createFromParcel(Parcel source) {
            return new BxItem(source);
        }

        @Override
        public BxItem[] newArray(int size) {
            return new BxItem[size];
        }
    };

    protected BxItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.textCount = in.readInt();
        this.type = in.readInt();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.classifyId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
