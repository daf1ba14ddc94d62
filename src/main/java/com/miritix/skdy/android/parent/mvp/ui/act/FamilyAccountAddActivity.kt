/*
 * Collects a family member's name, relation, phone number and SMS code, and submits them through
 * the account presenter to add a family account. onCreate wires the title bar, loads the relation
 * labels and binds the input fields. Both the code request and the confirm action first call
 * getAccount to copy the fields into the shared model, then hand that model to the presenter. A
 * code request starts a countdown on the code button. When the presenter calls back after the add
 * request, the screen sets RESULT_OK and shows a full-screen dialog whose image closes the
 * activity.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.AccountContract
import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.miritix.skdy.android.parent.mvp.presenter.AccountPresenter
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker
import com.dtb.utils.commons.toast.Tnormal

class FamilyAccountAddActivity : BaseActivity(), AccountContract.View {
    private var nameEdit: EditText? = null
    var relationText: TextView? = null
    private var mobilePhoneEdit: EditText? = null
    private var verificationEdit: EditText? = null
    /**
     * Relation labels from the resource array, kept in order, because their position becomes the
     * numeric relation sent in the model.
     */
    private var data: MutableList<String> = ArrayList()
    private var model=AccountModel()
    /**
     * Held so onDestroy can cancel a running countdown.
     */
    private var countdownTask: AsyncTask<Int,Int,Int>? = null

    /**
     * Created and registered with the handler only on first use, which is the first code request
     * or add confirmation.
     */
    private val presenter: AccountContract.Presenter by lazy {
        val presenter = AccountPresenter()
        presenter.register(this@FamilyAccountAddActivity, handler)
        presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        data.addAll(resources.getStringArray(R.array.family_relation))
    }

   @SuppressLint("StaticFieldLeak")
   private fun initView() {
        nameEdit = findViewById(R.id.et_name)
        relationText = findViewById(R.id.tv_relation)
        mobilePhoneEdit = findViewById(R.id.et_phone)
        verificationEdit = findViewById(R.id.et_verification_code)

        //relation
        relationText?.setOnClickListener { view ->
            var selected = (view as TextView).text.toString()
            if (selected.isEmpty()) {
                // With no relation chosen yet, the picker opens with the first label preselected.
                selected = data[0]
            }
            SheetPicker(
                this@FamilyAccountAddActivity,
                "关系",
                selected,
                resources.getStringArray(R.array.family_relation),
                SheetPicker.Callback { value -> relationText?.text = value }).show()
        }

        //verification code;
       val codeButton=findViewById<TextView>(R.id.tv_gain_verification_code)
        codeButton.setOnClickListener {
            getAccount()
            // When the presenter invokes the trailing lambda, it shows a success toast and starts
            // the countdown.
            presenter.addGuaGetCode(this@FamilyAccountAddActivity,"/app/FamilyAccountAddActivity",model){
                Tnormal(this@FamilyAccountAddActivity,getString(R.string.hint_success))
                countdownTask = object :AsyncTask<Int,Int,Int>(){
                    override fun onPreExecute() {
                        codeButton.isEnabled=false
                    }
                    // The loop publishes 59, 58 … 0, one value about every second, so the button
                    // is disabled for roughly a minute. It checks isCancelled on each pass so that
                    // it can stop early.
                    override fun doInBackground(vararg params: Int?): Int {
                        var s=60
                        while (s>0 && !isCancelled){
                            publishProgress(--s)
                            Thread.sleep(1000)
                        }
                        return 0
                    }
                    override fun onProgressUpdate(vararg values: Int?) {
                        codeButton.text = values[0].toString() + "s"
                    }
                    // AsyncTask does not call this after a cancel, so the button is restored only
                    // when the countdown finishes normally.
                    override fun onPostExecute(result: Int?) {
                        codeButton.text=getString(R.string.tv_gain)
                        codeButton.isEnabled=true
                    }
                }.execute(0)

            }
        }

    }

    private fun initViewChange() {
         val titleText = findViewById<TextView>(R.id.tv_title)
        titleText.text = resources.getString(R.string.tv_add_family_account)
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        // The back actions (ly1, the back image button and tv1) call finish. The confirm actions
        // (ly2, the second image button and tv2) all lead to defineAdd.
        ly1.setOnClickListener { finish() }
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        ly3.visibility = View.GONE
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener { defineAdd() }

        val imageButton = findViewById<ImageButton>(R.id.btn_grow_up)
        imageButton.background =
            ContextCompat.getDrawable(this@FamilyAccountAddActivity, R.drawable.bg_circle_check_shadow_f)
        imageButton.setImageResource(R.mipmap.app_back)
        imageButton.setOnClickListener { finish() }
        val imageButton2 = findViewById<ImageButton>(R.id.btn_all_dynamic)
        imageButton2.background =
            ContextCompat.getDrawable(this@FamilyAccountAddActivity, R.drawable.bg_circle_check_shadow_t)
        imageButton2.setImageResource(R.mipmap.app_parent)
        imageButton2.setOnClickListener { defineAdd() }

        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_define_add)
        tv2.setOnClickListener { defineAdd() }
    }

    private fun defineAdd() {
        // Asks for confirmation first. The model is filled and sent only when the dialog's
        // listener fires.
        SaveDialog().setText(resources.getString(R.string.tv_define_add_weather)).setOnListener {
            getAccount()
            presenter.addGua(this@FamilyAccountAddActivity,"/app/FamilyAccountAddActivity",model){
                Tnormal(this@FamilyAccountAddActivity,getString(R.string.hint_success))
                defineDialog()
                proDialogDismiss()
                // Marks success for the calling screen. The activity itself closes only when the
                // dialog image is tapped.
                setResult(RESULT_OK)
            }
        }.show(supportFragmentManager, "define_add")

    }

    /**
     * Called before each presenter request, so the model always reflects the current field
     * contents.
     */
    fun getAccount(){
        model.name=nameEdit?.text.toString()
        model.tel=mobilePhoneEdit?.text.toString()
        model.smsCode=verificationEdit?.text.toString()
        // Stores the 1-based position of the relation label. For example, the third label gives 3,
        // and text that is not in the list gives -1 + 1 = 0.
        model.familyRelations=(data.indexOf(relationText?.text.toString())+1)
    }

    /**
     * Shows the success dialog from item_family_account_add without a title.
     */
    fun defineDialog() {
        val dialog = Dialog(this, R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.item_family_account_add)
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            // Anchors the window to the bottom and makes it match the parent, so it covers the
            // whole screen.
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }

        val iv_dialog = dialog.findViewById<ImageView>(R.id.iv_define)
        iv_dialog.setOnClickListener { view: View? ->
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    override fun onDestroy() {
        // cancel(true) interrupts the sleep and sets isCancelled, so the background loop stops
        // after the screen is gone.
        countdownTask?.cancel(true)
        countdownTask = null
        super.onDestroy()
    }

    /**
     * Supplies the layout that the base class inflates. The findViewById calls in onCreate rely on
     * it.
     */
    override fun getLayoutResource() = R.layout.activity_family_account_add
}
