package ob.magicbox.file.browser.internal.loader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loader typed to deliver a List of File to its callbacks.
 * <p>
 * Lists one folder on a background thread, folders first and then files, each group by name, and
 * answers on the main thread.
 */
public class FileLoader implements Loader<List<File>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File mDir;
    private Callbacks<List<File>> mCallbacks;
    private LoadTask mTask;

    public FileLoader(File dir) {
        mDir = dir;
    }

    @Override
    public void startLoad() {
        stopLoad();
        mTask = new LoadTask();
        new Thread(mTask).start();
    }

    /**
     * A load still running is dropped: its result never reaches the callbacks.
     */
    @Override
    public void stopLoad() {
        if (mTask != null) {
            mTask.mCanceled = true;
            mTask = null;
        }
    }

    @Override
    public void setCallbacks(Loader.Callbacks<List<File>> callbacks) {
        mCallbacks = callbacks;
    }

    private class LoadTask implements Runnable {
        // Written and read on the main thread only.
        private boolean mCanceled;

        @Override
        public void run() {
            List<File> files = null;
            Exception error = null;
            File[] entries = mDir.listFiles();
            if (entries == null) {
                error = new IOException("Cannot list " + mDir);
            } else {
                files = new ArrayList<>(Arrays.asList(entries));
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        if (a.isDirectory() != b.isDirectory()) {
                            return a.isDirectory() ? -1 : 1;
                        }
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
            }
            deliver(files, error);
        }

        private void deliver(final List<File> files, final Exception error) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mCanceled || mCallbacks == null) {
                        return;
                    }
                    if (error != null) {
                        mCallbacks.onFailed(error);
                    } else {
                        mCallbacks.onSuccess(files);
                    }
                }
            });
        }
    }
}
