/*
 * Lets the user pick one of three relations and then go on to a verification screen carrying that
 * choice. When a relation view is tapped, it stores its index in type, shows a marker on its right
 * side and clears the other two. The next-step controls open the tip screen by route and post the
 * chosen index as a sticky string event, so that screen can read it once it registers on the bus.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R

class LoginAccountActivity : BaseActivity() {
    /**
     * This is the selected relation index: 0, 1 or 2 for the first, second and third view. It
     * stays 0 if nothing is tapped.
     */
    private var type: Int = 0

    override fun getLayoutResource(): Int = R.layout.activity_login_account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun initView() {
        val tv1 = findViewById<TextView>(R.id.tv_relation_guardian)
        val tv2 = findViewById<TextView>(R.id.tv_relation_parent)
        val tv3 = findViewById<TextView>(R.id.tv_relation_other)
        // Each handler clears both other views, so after any tap only the tapped view carries a
        // marker.
        tv1.setOnClickListener {
            type = 0
            tv1.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.mipmap.app_state_normal),
                null
            )
            tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        tv2.setOnClickListener {
            type = 1
            tv2.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.mipmap.app_state_normal),
                null
            )
            tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        tv3.setOnClickListener {
            type = 2
            tv3.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.mipmap.app_state_normal),
                null
            )
            tv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        // The right slot, its image button and its label all lead to bottomDialog, while the left
        // ones all finish the screen.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { bottomDialog() }
        // INVISIBLE, unlike GONE, hides the third slot while keeping its space in the layout.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(
                this@LoginAccountActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@LoginAccountActivity,
                R.drawable.bg_circle_check_shadow_t
            )
            setImageResource(R.mipmap.app_next)
            setOnClickListener { bottomDialog() }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_verification)
            setOnClickListener { bottomDialog() }
        }
    }

    private fun bottomDialog() {
        Utils.navigation("/app/LoginAccountTipActivity")
        // The event is sticky, so it is kept for the tip screen even though that screen registers
        // after this post. For example, picking the third view posts "2".
        BusUtils.postSticky(type.toString())
    }

}
