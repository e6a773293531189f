package ob.magicbox.file.browser.internal.loader;

import java.io.File;
import java.util.List;

/**
 * Loader typed to deliver a List of File to its callbacks.
 */
public class FileLoader implements Loader<List<File>> {
    @Override
    public void startLoad() {

    }

    @Override
    public void stopLoad() {

    }

    @Override
    public void setCallbacks(Loader.Callbacks<List<File>> callbacks) {

    }
}
