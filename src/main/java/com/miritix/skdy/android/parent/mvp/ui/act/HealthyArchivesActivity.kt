/*
 * Shows a static health-record screen whose title joins the record label and the current child's
 * name with a middle dot. All wiring happens in onCreate through initViewChange and needs no data
 * loading. Every visible control closes the activity: the two header areas, the back and switch
 * buttons, and the close and change-child labels.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R

//健康档案
class HealthyArchivesActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
    }

    override fun getLayoutResource() = R.layout.public_base_ry6

    private fun  initViewChange(){
        // The child is read once, when the screen is created, so its name in the title does not
        // change while the screen stays open.
        val childModel = AppManager.instance.getUserContract()?.child
        val title = findViewById<TextView>(R.id.title)
        val childName = "${resources.getString(R.string.tv_healthy_archives)}·${childModel?.name}"
        title.text = childName
        // INVISIBLE hides ly1 but keeps its space, unlike removing it from the layout.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        // Unlike the moments screen, ly3 is kept here and only closes the screen.
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { finish() }


        val btnDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        val btnBackground = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnDynamic.background = btnBackground
        btnDynamic.setImageResource(R.mipmap.app_back)
        btnDynamic.setOnClickListener { finish() }

        // It uses the same shadow background as the back button but a switch icon, and it still
        // only finishes.
        val btnFunction = findViewById<ImageButton>(R.id.btn_function)
        val btnFBackground = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnFunction.background = btnFBackground
        btnFunction.setImageResource(R.mipmap.app_switch)
        btnFunction.setOnClickListener { finish() }

        val tv2Dynamic = findViewById<TextView>(R.id.tv2)
        val tv2Text= resources.getString(R.string.close)
        tv2Dynamic.text = tv2Text
        tv2Dynamic.setOnClickListener { finish() }

        val tv3Dynamic = findViewById<TextView>(R.id.tv3)
        // getText keeps any styling in the string resource, while tv2 above uses getString and
        // gets plain text.
        val tv3Text= resources.getText(R.string.tv_child_change)
        tv3Dynamic.text = tv3Text
        tv3Dynamic.setOnClickListener { finish() }
    }

}
