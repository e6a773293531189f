package cn.dordalin.recyclerview.adapter;

/**
 * One row of a MultiBaseRecyclerAdapter: its view type and its item.
 */
public class BaseRecyclerItemInfo {
    private final int mType;
    private final Object mData;

    public BaseRecyclerItemInfo(int type, Object data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
