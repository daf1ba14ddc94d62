/*
 * Reuses the activity_relation_other layout as a tip screen whose only action is going back. After
 * the base setup in onCreate, initViewChange hides rows ly1 and ly3. It then turns the remaining
 * row ly2, the image button and the tv2 label into back controls that all call finish().
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R

class LoginAccountTipActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_relation_other

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewChange()
    }

    private fun initViewChange(){
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }

        // The button keeps its id but gets a circular background and a back icon, so it reads as a
        // back control.
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.bg_circle_check_shadow_f, null)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
    }
}
