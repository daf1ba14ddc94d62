// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.base.contract;

/**
 * A view that can show an error hint. Messages and arrays may be null, and so may array elements.
 */
public interface HintView {

    void showErr(String msg);

    void showErr(String[] msg);

    /** Same as {@link #showErr(String[])}. */
    default void showErrorMsg(String[] msg) {
        showErr(msg);
    }
}
