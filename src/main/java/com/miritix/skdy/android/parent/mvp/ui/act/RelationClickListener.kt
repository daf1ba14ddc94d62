/*
 * Opens a SheetPicker of the family_relation names when the relation field is tapped. It
 * preselects the field's current text, or the first entry of the activity's data when the field is
 * empty, and the choice comes back through RelationPickerCallback.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.view.View
import android.widget.TextView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

internal class RelationClickListener(
    private val activity: LoginFirstActivity,
    val relationView: TextView
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        var relation = (v as TextView).text.toString()
        if (relation.isEmpty()) {
            relation = activity.data[0]
        }

        val data = activity.resources.getStringArray(R.array.family_relation)

        SheetPicker(
            activity, "关系", relation, data,
            RelationPickerCallback(this)
        )
            .show()
    }

}
