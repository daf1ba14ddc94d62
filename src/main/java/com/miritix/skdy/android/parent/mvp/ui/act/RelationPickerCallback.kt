/*
 * Writes the value chosen in the picker into the relation TextView held by the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

internal class RelationPickerCallback(
    private val listener: RelationClickListener
) :
    SheetPicker.Callback {

    override fun callback(value: String) {
        listener.relationView.text = value
    }

}
