/*
 * Renders one entrust record as a short list of card rows in a RecyclerView. Both the row count
 * and each row's layout come from the adapter's own type flag and the record's type. Because the
 * view type equals the row position, onCreateViewHolder picks a layout per row index and
 * onBindViewHolder fills that same index, so both switches must stay in step with getItemCount.
 * With type 1 the detail rows are bound by changeOne or changeTwo. With any other type a two-row
 * reason card is shown, and its second row embeds a new type-1 adapter over the same record.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import java.util.ArrayList

/**
 * The record is nullable. Type 1 lists the record's details, type 2 shows a card headed by
 * item_err_reason, and any other value shows a card headed by item_err_cancel. A null record gives
 * zero rows in type 1, but the other types still report two rows, which are inflated and then left
 * unbound.
 */
class EntrustSonAdapter(
    private val data: EntrustModel?,
    private var context: Context,
    private val type: Int = 1
) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same row index. This is what lets onCreateViewHolder choose a layout from
     * viewType alone.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * With type 1, record types 1, 2, 3, 4 and 6 get four rows (header, detail, remarks, button
     * row) and types 5 and 7 get three (header, remarks, button row). A null or unknown record
     * type gives an empty list; for example, record type 5 yields positions 0 to 2.
     */
    override fun getItemCount(): Int = if (type == 1) {
        when (data?.type) {
            1 -> 4
            2 -> 4
            3 -> 4
            4 -> 4
            5 -> 3
            6 -> 4
            7 -> 3
            else -> 0
        }
    } else {
        // Every adapter type other than 1 shows exactly two rows: a heading row and a row that
        // carries the nested details.
        2
    }


    /**
     * For type 1, row 0 is always item_entrust_son1. The detail row at index 1 is
     * item_entrust_son2 for types 1 and 2, item_entrust_son3 for 3 and 4, and item_entrust_son4
     * for 6. It is followed by item_entrust_son_other, and later indexes fall through to
     * public_item_button. The ids written in changeOne and changeTwo must exist in whichever
     * layout this method picks for the same row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (type == 1) {

            when (data?.type) {
                1 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son2, parent, false)
                    )
                    2 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                2 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son2, parent, false)
                    )
                    2 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                3 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son3, parent, false)
                    )
                    2 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                4 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son3, parent, false)
                    )
                    2 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                // Types 5 and 7 have no detail row, so item_entrust_son_other moves up to index 1
                // and the button layout lands at index 2, matching their three-row count and
                // changeTwo.
                5 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )

                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                6 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son4, parent, false)
                    )
                    2 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                7 -> when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                    )
                }

                else -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                )
            }

        } else if (type == 2) {
            // Reason card: row 0 carries the reason heading and row 1 the requester line plus
            // nested details. An index beyond 1 would get the button layout, but getItemCount
            // never asks for one here.
            when (viewType) {
                0 -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_err_reason, parent, false)
                )
                1 -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_err, parent, false)
                )
                else -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                )
            }
        } else {
            // Same two-row shape as the reason card, with item_err_cancel as the heading row.
            when (viewType) {
                0 -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_err_cancel, parent, false)
                )
                1 -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_err, parent, false)
                )
                else -> BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // All binding happens inside this let, so a null record leaves every inflated row as
        // inflated.
        data?.let {
            if (type == 1) {
                // Record types that have a detail row go to changeOne, and the three-row types 5
                // and 7 go to changeTwo. An unknown record type binds nothing, which matches its
                // zero row count.
                when (data.type) {
                    1 -> changeOne(holder, position)

                    2 -> changeOne(holder, position)


                    3 -> changeOne(holder, position)

                    4 -> changeOne(holder, position)

                    5 -> changeTwo(holder, position)

                    6 -> changeOne(holder, position)

                    7 -> changeTwo(holder, position)

                    else -> {}
                }
            } else if (type == 2) {
                when (position) {
                    // Row 0 puts the back-reason label on the heading and shows the record's
                    // statusRemark as the reason text.
                    0 -> {
                        if (type == 2) {
                            holder.setText(R.id.reason, context.resources.getString(R.string.tv_back_reason))
                        } else {
                            holder.setText(R.id.reason, context.resources.getString(R.string.tv_cancel_reason))
                        }
                        holder.setText(
                            R.id.tv_reason,
                            it.statusRemark
                        )
                    }
                    // The stv_leave_desc format gets two arguments: the family relation text
                    // joined to the guardian's name by a middle dot, and the creation time.
                    // guardianName wins over guardName, "--" is shown when both are null, and a
                    // null familyRelations is passed as 0. For example, guardianName null,
                    // guardName "A" and crtTime null give the relation text plus "·A", and "--"
                    // for the time.
                    1 -> {
                        holder.setText(
                            R.id.tv_reason,
                            String.format(
                                context.resources.getString(
                                    R.string.stv_leave_desc
                                ),
                                FamilyRelationUtil.getFamilyRelationText(familyRelation = it.familyRelations ?: 0)
                                        + "·" + (it.guardianName ?: it.guardName ?: "--"),
                                it.crtTime ?: "--"
                            )
                        )

                        // The nested list reuses this adapter with the default type 1 over the
                        // same record, so the card shows the full detail rows under the requester
                        // line. A fresh LinearLayoutManager and adapter are set on every bind of
                        // this row. The safe calls skip the nested list when getView returns null.
                        val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                        val layoutManager = LinearLayoutManager(context)
                        recyclerView?.layoutManager = layoutManager
                        val adapter = EntrustSonAdapter(data, context)
                        recyclerView?.adapter = adapter
                    }
                }
            } else {
                // Any adapter type other than 1 and 2 is bound here.
                when (position) {
                    0 -> {
                        // Row 0 of this card only fills the value field with the parent-reject
                        // text.
                        holder.setText(
                            R.id.tv_medication_end_time_value,
                            context.resources.getString(
                                R.string.tv_parent_reject
                            )
                        )
                    }
                    // Row 1 is bound exactly as in the reason card: the same requester line and
                    // the same nested type-1 list.
                    1 -> {
                        holder.setText(
                            R.id.tv_reason,
                            String.format(
                                context.resources.getString(
                                    R.string.stv_leave_desc
                                ),
                                FamilyRelationUtil.getFamilyRelationText(familyRelation = it.familyRelations ?: 0)
                                        + "·" + (it.guardianName ?: it.guardName ?: "--"),
                                it.crtTime ?: "--"
                            )
                        )

                        val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                        val layoutManager = LinearLayoutManager(context)
                        recyclerView?.layoutManager = layoutManager
                        val adapter = EntrustSonAdapter(data, context)
                        recyclerView?.adapter = adapter
                    }
                }
            }
        }

    }


    /**
     * Binds the four-row layouts used for record types 1, 2, 3, 4 and 6: row 0 is the header, row
     * 1 a type-specific detail row, row 2 the remarks and row 3 the button row, which is hidden.
     */
    private fun changeOne(
        holder: BaseHolder,
        position: Int,
    ) {
        // run makes the record the receiver, so name and remark are read from it directly; for a
        // null record nothing is bound.
        data?.run {
            when (position) {
                0 -> {
                    holder.setText(R.id.tv_name, this.name)
                    // Each record type from 1 to 7 maps to its own string resource, and any other
                    // value shows an empty label. The same mapping is repeated in changeTwo, so an
                    // edit must be made in both places.
                    holder.setText(
                        R.id.tv_type,
                        when (this@EntrustSonAdapter.data?.type) {
                            1 -> context.resources.getString(R.string.tv_entrust_type2)
                            2 -> context.resources.getString(R.string.tv_entrust_type1)
                            3 -> context.resources.getString(R.string.tv_entrust_type7)
                            4 -> context.resources.getString(R.string.tv_entrust_type6)
                            5 -> context.resources.getString(R.string.tv_entrust_type4)
                            6 -> context.resources.getString(R.string.tv_entrust_type5)
                            7 -> context.resources.getString(R.string.tv_entrust_type3)
                            else -> ""
                        }
                    )
                    // The date text depends on periodUnit, with null read as 0. For unit 0, an
                    // empty or null entrustTime shows the every-day text and anything else shows
                    // the raw time. Units 1 and 2 insert entrustTime into the weekly or monthly
                    // format string, and any other unit shows entrustTime unchanged. For example,
                    // periodUnit 1 with a null entrustTime is formatted with "".
                    holder.setText(
                        R.id.tv_date, when (this@EntrustSonAdapter.data?.periodUnit ?: 0) {
                            //按天
                            0 -> if (this@EntrustSonAdapter.data?.entrustTime.isNullOrEmpty()) {
                                context.resources.getString(R.string.tv_every_day)
                            } else {
                                this@EntrustSonAdapter.data?.entrustTime
                            }

                            //按周
                            1 -> String.format(
                                context.resources.getString(R.string.stv_every_week),
                                this@EntrustSonAdapter.data?.entrustTime ?: ""
                            )

                            //按月
                            2 -> String.format(
                                context.resources.getString(R.string.stv_every_month),
                                this@EntrustSonAdapter.data?.entrustTime
                            )
                            else -> this@EntrustSonAdapter.data?.entrustTime
                        }
                    )
                }

                // The detail row matches the layout chosen for index 1. Types 1 and 2 fill one
                // label and value, types 3 and 4 fill two label-value pairs, type 6 fills a grid,
                // and every other type leaves the row as inflated.
                1 -> {
                    when (data?.type) {
                        // Type 1 shows sendTime and type 2 shows pickTime. Each falls back to an
                        // empty string when entrust or the time is null.
                        1 -> {
                            holder.setText(R.id.name, context.resources.getString(R.string.tv_entrust_date2))
                            holder.setText(R.id.tv_name, data?.entrust?.sendTime ?: "")
                        }

                        // Item records read objectName and objectPostion from the nested entrust,
                        // and clothes records read clothesName and clothesPostion.
                        3 -> {
                            holder.setText(R.id.name, context.resources.getString(R.string.tv_item_description))
                            holder.setText(R.id.type, context.resources.getString(R.string.tv_item_location))
                            holder.setText(R.id.tv_name, data?.entrust?.objectName)
                            holder.setText(R.id.tv_type, data?.entrust?.objectPostion)
                        }

                        4 -> {
                            holder.setText(R.id.name, context.resources.getString(R.string.tv_clothes_description))
                            holder.setText(R.id.type, context.resources.getString(R.string.tv_clothes_location))
                            holder.setText(R.id.tv_name, data?.entrust?.clothesName)
                            holder.setText(R.id.tv_type, data?.entrust?.clothesPostion)
                        }

                        2 -> {
                            holder.setText(R.id.name, context.resources.getString(R.string.tv_entrust_date1))
                            holder.setText(R.id.tv_name, data?.entrust?.pickTime ?: "")
                        }

                        // Allergy entries are laid out three per row, and a new adapter is set on
                        // each bind. A null allergyInfo becomes an empty list, so the grid still
                        // gets an adapter, only with no cells.
                        6 -> {
                            holder.setText(R.id.remarks, context.resources.getString(R.string.tv_entrust_desc))
                            val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                            val layoutManager = GridLayoutManager(context, 3)
                            recyclerView?.layoutManager = layoutManager
                            recyclerView?.adapter =
                                EntrustAllergyAdapter(
                                    data?.entrust?.allergyInfo ?: ArrayList(),
                                    false,
                                )
                        }

                        else -> {}
                    }
                }

                // The text is always the record's remark; only the heading changes. Type 4 and
                // type 3 have their own headings, and the other types routed here (1, 2 and 6) use
                // the general remarks heading.
                2 -> {
                    holder.setText(R.id.tv_remarks, this.remark)
                    when (data?.type) {
                        4 -> {
                            holder.setText(
                                R.id.remarks,
                                context.resources.getString(R.string.tv_replacement_instructions)
                            )
                        }

                        3 -> {
                            holder.setText(R.id.remarks, context.resources.getString(R.string.tv_usage_description))
                        }

                        else -> {
                            holder.setText(R.id.remarks, context.resources.getString(R.string.tv_remarks2))
                        }
                    }
                }

                else -> {
                    // Only index 3 reaches this branch. It is the public_item_button row, and
                    // hiding rl_button means the row shows no button.
                    holder.setVisible(R.id.rl_button, false)
                }
            }
        }

    }

    /**
     * Binds the three-row layouts used for record types 5 and 7, which have no detail row: row 0
     * is the same header as in changeOne, row 1 the remarks and row 2 the hidden button row.
     */
    private fun changeTwo(
        holder: BaseHolder,
        position: Int,
    ) {
        data?.run {
            when (position) {
                0 -> {
                    holder.setText(R.id.tv_name, this.name)
                    // A null record type is read as 0 here and gets the empty label.
                    holder.setText(
                        R.id.tv_type, when (this@EntrustSonAdapter.data?.type ?: 0) {
                            1 -> context.resources.getString(R.string.tv_entrust_type2)
                            2 -> context.resources.getString(R.string.tv_entrust_type1)
                            3 -> context.resources.getString(R.string.tv_entrust_type7)
                            4 -> context.resources.getString(R.string.tv_entrust_type6)
                            5 -> context.resources.getString(R.string.tv_entrust_type4)
                            6 -> context.resources.getString(R.string.tv_entrust_type5)
                            7 -> context.resources.getString(R.string.tv_entrust_type3)
                            else -> ""
                        }
                    )
                    // Follows the same periodUnit rules as the header in changeOne.
                    holder.setText(
                        R.id.tv_date, when (this@EntrustSonAdapter.data?.periodUnit ?: 0) {
                            //按天
                            0 -> if (this@EntrustSonAdapter.data?.entrustTime.isNullOrEmpty()) {
                                context.resources.getString(R.string.tv_every_day)
                            } else {
                                this@EntrustSonAdapter.data?.entrustTime
                            }

                            //按周
                            1 -> String.format(
                                context.resources.getString(R.string.stv_every_week),
                                this@EntrustSonAdapter.data?.entrustTime ?: ""
                            )

                            //按月
                            2 -> String.format(
                                context.resources.getString(R.string.stv_every_month),
                                this@EntrustSonAdapter.data?.entrustTime
                            )
                            else -> this@EntrustSonAdapter.data?.entrustTime
                        }
                    )
                }

                // The remarks sit at index 1 because there is no detail row. Type 5 uses the
                // remarks2 heading, and type 7, the only other type routed here, gets remarks1.
                1 -> {
                    holder.setText(R.id.tv_remarks, this.remark)
                    when (data?.type ?: 0) {
                        5 -> {
                            holder.setText(
                                R.id.remarks,
                                context.resources.getString(R.string.tv_remarks2),
                            )
                        }

                        else -> {
                            holder.setText(
                                R.id.remarks,
                                context.resources.getString(R.string.tv_remarks1),
                            )
                        }
                    }
                }

                else -> {
                    // Index 2 is the public_item_button row, and its rl_button is hidden as in
                    // changeOne.
                    holder.setVisible(R.id.rl_button, false)
                }
            }
        }

    }


}
