// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.base.contract;

/**
 * A view that can show a progress dialog with a message and close it again.
 */
public interface ProgressView {

    void showProgressDialog(String msg);

    void proDialogDismiss();

    /** Same as {@link #proDialogDismiss()}. */
    default void dismissLoading() {
        proDialogDismiss();
    }
}
