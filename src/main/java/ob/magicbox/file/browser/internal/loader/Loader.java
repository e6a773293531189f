/*
 * Declares a loader of T that starts and stops, reporting results through Callbacks as data or an
 * exception.
 */
package ob.magicbox.file.browser.internal.loader;

public interface Loader<T> {

    void setCallbacks(Callbacks<T> callbacks);

    void startLoad();

    void stopLoad();

    interface Callbacks<T> {
        void onSuccess(T data);

        void onFailed(Exception e);
    }
}
