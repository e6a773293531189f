/*
 * Stand-in for the highlight guide library, which is not served here: the callbacks of its
 * overlay (see HighLight).
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    interface OnRemoveCallback {
        /**
         * Called once the overlay has been taken off the screen.
         */
        void onRemove();
    }

    interface OnClickCallback {
        /**
         * Called on a tap anywhere on the overlay.
         */
        void onClick();
    }
}
