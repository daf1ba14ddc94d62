/*
 * Shows family accounts as item_family_account rows. Each bind reads the logged-in user from
 * AppManager and compares guardianIds: the user's own row gets edit buttons, other rows get status
 * icons. It fills the name, identity, face and WeChat texts, and shows the transfer or relieve
 * button only when the logged-in user has no mainGuaId. Every tap reports to one changeListener
 * with the row's UserInfo and a type code from 1 to 4.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

class FamilyAccountAdapter(private val data: List<UserInfo>) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * lateinit with no default. Each click handler checks isInitialized first, so taps made before
     * setChangeListener are dropped rather than throwing.
     */
    private lateinit var changeListener:((bean: UserInfo, type: Int)->Unit)

    fun setChangeListener(changeListener: (bean: UserInfo, type: Int) -> Unit) {
        this.changeListener = changeListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_family_account, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        val res = holder.itemView.resources
        val bean = data[position]

        holder.getView<ImageView>(R.id.iv_head).loadImgUrlWithGlide(bean.header, ImgOption.userOption)

        val tvGuardian = holder.getView<TextView>(R.id.tv_guardian)
        val tvModifyIdentity = holder.getView<TextView>(R.id.tv_modify_identity)//修改身份
        val tvModifyFaceAI = holder.getView<TextView>(R.id.tv_modify_face_ai)//修改人脸
        val tvModifyWeChat = holder.getView<TextView>(R.id.tv_modify_we_chat)//修改微信

        val ivShowIdentity = holder.getView<ImageView>(R.id.iv_show_identity)//显示修改身份提示
        val ivShowFaceAI = holder.getView<ImageView>(R.id.iv_show_face_ai)//显示修改人脸提示
        val ivShowWeChat = holder.getView<ImageView>(R.id.iv_show_we_chat)//显示修改微信提示
        // The WeChat edit button and its icon are hidden on every row, whatever the branch below.
        ivShowWeChat?.visibility = View.GONE//隐藏微信
        tvModifyWeChat?.visibility = View.GONE

        // Read again on each bind, so a change of the logged-in user shows once rows rebind. If it
        // is null, every guardianId comparison is against null.
        val loginData = AppManager.instance.userContract?.getUserData()

        // Kotlin == is null-safe. With no logged-in data and a row whose guardianId is null, null
        // == null is true and the row is treated as the user's own.
        if (loginData?.guardianId == bean.guardianId) {
            tvModifyIdentity?.visibility = View.VISIBLE
            tvModifyFaceAI?.visibility = View.VISIBLE
            ivShowIdentity?.visibility = View.GONE
            ivShowFaceAI?.visibility = View.GONE
        } else {
            ivShowIdentity?.visibility = View.VISIBLE
            ivShowFaceAI?.visibility = View.VISIBLE
            tvModifyIdentity?.visibility = View.GONE
            tvModifyFaceAI?.visibility = View.GONE

            // Icons are set only in this branch. On the own-row branch their views are GONE, so
            // any image left over from recycling is not seen.
            ivShowIdentity?.setImageResource(R.mipmap.app_status_yes_green)
            ivShowFaceAI?.setImageResource(R.mipmap.app_status_yes_green)
            ivShowWeChat?.setImageResource(R.mipmap.app_status_cancel_yellow)
        }
        //家校关系
        holder.setText(R.id.tv_name, FamilyRelationUtil.getFamilyRelationText(bean.familyRelations ?: 0) + "·${bean.name}")

        //身份
        holder.setText(R.id.tv_identity, res.getString(R.string.tv_identity) + res.getString(
            R.string.tv_end))

        //脸
        holder.setText(R.id.tv_face_ai, if (bean.header.isNullOrEmpty()) {
            // Without a header the face line ends in the tv_ai_no suffix. With one, it ends in
            // tv_end, the same suffix as the identity line.
            res.getString(R.string.tv_face_ai) + res.getString(R.string.tv_ai_no)
        } else {
            res.getString(R.string.tv_face_ai) + res.getString(R.string.tv_end)
        })
        //微信
        holder.setVisible(R.id.tv_we_chat, false)
        // The text is still filled in although the view was just hidden, so making it visible
        // again only needs the visibility call.
        holder.setText(R.id.tv_we_chat, res.getString(
            R.string.tv_we_chat) + res.getString(R.string.tv_bind_ed))

        //转让关系
        holder.getView<TextView>(R.id.tv_relation)?.apply {
            // With no login data the safe call yields null, isNullOrEmpty is true, and the button
            // shows.
            visibility = if (loginData?.mainGuaId.isNullOrEmpty()) View.VISIBLE else View.GONE
            // If the layout lacks tv_guardian, the button text is never set here and keeps
            // whatever it held before.
            if (tvGuardian != null) {
                // A row with no mainGuaId gets the transfer text and shows tv_guardian. Otherwise
                // it gets the relieve text and hides tv_guardian.
                if (bean.mainGuaId.isNullOrEmpty()) {
                    tvGuardian.visibility = View.VISIBLE
                    text = resources.getString(R.string.tv_transfer)
                } else {
                    tvGuardian.visibility = View.GONE
                    text = resources.getString(R.string.tv_relieve)
                }
            }
            setOnClickListener {
                if (this@FamilyAccountAdapter::changeListener.isInitialized)
                    // Code 1 means the relation button; codes 2, 3 and 4 below come from the
                    // identity, face and WeChat buttons.
                    changeListener(bean, 1)
            }
        }
        //修改身份
        tvModifyIdentity?.setOnClickListener {
            if (this@FamilyAccountAdapter::changeListener.isInitialized)
                changeListener(bean, 2)
        }
        //修改人脸
        tvModifyFaceAI?.setOnClickListener {
            if (this@FamilyAccountAdapter::changeListener.isInitialized)
                changeListener(bean, 3)
        }
        //修改微信
        tvModifyWeChat?.setOnClickListener {
            if (this@FamilyAccountAdapter::changeListener.isInitialized)
                changeListener(bean, 4)
        }

    }

}
