package ob.magicbox.file.browser;

import android.app.Activity;
import android.content.Intent;

import ob.magicbox.file.browser.filter.Filter;

/**
 * Starts the file picking screen: {@code FileBrowser.from(activity).selectCount(1).filter(f)
 * .forResult(code)}. The result is RESULT_OK with the picked file's absolute path as the String
 * extra "data".
 */
public final class FileBrowser {
    private final Activity mActivity;
    /**
     * Kept as given; the screen returns the first file tapped, so only 1 is supported.
     */
    private int mSelectCount = 1;
    private Filter mFilter;

    private FileBrowser(Activity activity) {
        mActivity = activity;
    }

    public static FileBrowser from(Activity activity) {
        return new FileBrowser(activity);
    }

    public FileBrowser selectCount(int count) {
        mSelectCount = count;
        return this;
    }

    /**
     * Files whose name the filter answers true for are hidden; folders are always shown.
     */
    public FileBrowser filter(Filter filter) {
        mFilter = filter;
        return this;
    }

    public void forResult(int requestCode) {
        // A Filter cannot travel in an Intent, so the screen reads it from here.
        FileBrowserActivity.sFilter = mFilter;
        mActivity.startActivityForResult(new Intent(mActivity, FileBrowserActivity.class), requestCode);
    }
}
