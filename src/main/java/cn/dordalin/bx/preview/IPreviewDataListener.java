package cn.dordalin.bx.preview;

import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.TagItem;

import java.util.ArrayList;

/**
 * What PreviewMenuListFragment needs from the preview screen that hosts it.
 */
public interface IPreviewDataListener {

    BxItem getBxItem();

    ArrayList<TagItem> getTags();

    void closeDrawer();

    /**
     * Closes the drawer and runs the action once it has closed.
     */
    void closeDrawer(Action action);

    /**
     * Re-reads the preview settings (split mode, split text, text size) and renders again.
     */
    void modifyPreviewInfo();

    void copyModel1();

    void copyModel2();

    interface Action {
        void excute();
    }
}
