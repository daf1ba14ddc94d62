/*
 * Shows one day's recipes and a nutrient summary for the current child's meals. onCreate registers
 * on the event bus, wires the header controls, builds the list and then requests the meals, so the
 * sticky date and week-model handlers are expected to have set their fields before initView and
 * request read them. The presenter callback refills the shared data list, refreshes the first list
 * adapter and rebuilds mAnalysisList by summing each nutrient's content across all meals. The
 * bottom dialog shows mAnalysisList, so it reflects the latest totals each time it opens.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.FoodModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel.NutritionModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel.RecipesWeekModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.DailyRecipeDetailAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.DailyRecipesNutritionAnalysisAdapter
import com.necer.datepicker.DateFormatUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import me.shaohui.bottomdialog.BottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DailyRecipesDetailActivity : BaseActivity(), CalendarContract.View {
    /**
     * The same list instance is handed to DailyRecipeDetailAdapter, so the list is refilled in
     * place rather than replaced, which keeps the adapter in sync.
     */
    private val data = mutableListOf<RecipesMealModel>()
    /**
     * Stays null until the sticky String event arrives; request then sends an empty date.
     */
    private var date: String? = null
    private var model: RecipesWeekModel? = null
    /**
     * One entry per nutrient name, in order of first appearance, because it is filled from the
     * LinkedHashMap below; the dialog adapter holds this same list.
     */
    var mAnalysisList: MutableList<NutritionModel> = arrayListOf()
    var mMap: MutableMap<String, NutritionModel> = LinkedHashMap()

    /**
     * Lazy, so the presenter is created and registered with the handler on first use, which is the
     * call in request.
     */
    private val presenter: CalendarContract.Presenter by lazy { CalendarPresenter().apply { register(this@DailyRecipesDetailActivity, handler) } }
    private var mainAdapter: DelegateAdapter? = null

    //获取当天的食谱列表
    private fun request() {
        // With no user contract or child, both ids are sent as empty strings.
        val child: ChildModel? = AppManager.instance.getUserContract()?.child
        presenter.recipes(
            this,
            "/app/MainActivity",
            date ?: "",
            childId = child?.childId ?: "",
            orgCode = child?.orgCode ?: ""
        ) {
            data.clear()
            data.addAll(it)
            // Only index 0, the meal detail adapter, has changing data; the bottom spacer at index
            // 1 is left alone.
            mainAdapter?.findAdapterByIndex(0)?.notifyDataSetChanged()
            // Run after the list is refilled so the totals are built from the new meals.
            updateAnalysis()
        }
    }

    //获取需要分析的营养物质列表
    private fun updateAnalysis() {
        // Both collections are cleared first so that a second call does not append duplicate
        // entries.
        mMap.clear()
        mAnalysisList.clear()
        data.forEach { mealModel: RecipesMealModel ->
            mealModel.allList().forEach { model: FoodModel ->
                model.formula.forEach { formula1 ->
                    formula1.nutritionInfo.forEach { nutritionModel: NutritionModel ->
                        nutritionModel.name?.let {
                            // Nutrients with a null name are skipped; the same name in several
                            // foods or meals is merged into one entry.
                            if (mMap.containsKey(it)) {
                                // A null content counts as 0, and a null running total counts as 0f.
                                // Example: 1.5 then 2.0 for one name gives 3.5.
                                mMap[it]?.content = (mMap[it]?.content ?: 0f) +
                                    (nutritionModel.content ?: 0f)
                            } else {
                                // Stores the first NutritionModel object itself, so later sums are
                                // written into that object's content field.
                                mMap[it] = nutritionModel
                            }
                        }
                    }
                }
            }
        }
        // Copies the merged entries into the list in the map's insertion order.
        for ((key, value) in mMap) {
            mAnalysisList.add(value)
        }
    }

    private fun initView() {
        // The date field is parsed here, so the sticky date event must already have been handled.
        val str2Long = DateFormatUtils.str2Long(date, false)
        // 创建 SimpleDateFormat 对象
        val sdf = SimpleDateFormat("EE")
        // 将时间戳转换为日期
        val date = Date(str2Long)
        // 格式化日期为字符串
        val formattedDate = sdf.format(date)
        findViewById<TextView>(R.id.tv_title).run {
            text = formattedDate + resources.getString(R.string.tv_recipe_detail)
        }
        findViewById<TextView>(R.id.tv_date).run {
            text = this@DailyRecipesDetailActivity.date
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            val layoutManager = VirtualLayoutManager(this@DailyRecipesDetailActivity)
            mainAdapter = DelegateAdapter(layoutManager, false)
            // Added first so it sits at index 0, the index request refreshes.
            mainAdapter?.addAdapter(DailyRecipeDetailAdapter(data, this@DailyRecipesDetailActivity))
            mainAdapter?.addAdapter(BottomSpaceAdapter())
            setLayoutManager(layoutManager)
            adapter = mainAdapter
        }
    }

    override fun getLayoutResource() = R.layout.activity_daily_recipe_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initView and request, since both read the date delivered by the sticky
        // subscriber.
        BusUtils.register(this@DailyRecipesDetailActivity)
        // 初始化一些基本数据
        initViewChange()
        initView()
        request()
    }

    /**
     * ly1, btn_grow_up and tv1 close the screen; ly2, btn_all_dynamic and tv2 open the nutrition
     * dialog.
     */
    fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).run {
            setOnClickListener {
                this@DailyRecipesDetailActivity.finish()
            }
        }
        findViewById<LinearLayout>(R.id.ly2).run {
            setOnClickListener { bottomDialog() }
        }
        findViewById<LinearLayout>(R.id.ly3).run {
            // INVISIBLE keeps ly3's layout space, unlike GONE.
            visibility = View.INVISIBLE
        }
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background = ContextCompat.getDrawable(
                this@DailyRecipesDetailActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                this@DailyRecipesDetailActivity.finish()
            }
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@DailyRecipesDetailActivity,
                R.drawable.bg_circle_check_shadow_t
            )
            setImageResource(R.mipmap.app_analysis)
            setOnClickListener {
               bottomDialog()
            }
        }

        findViewById<TextView>(R.id.tv2).run {
            text = resources.getString(R.string.tv_recipe_nutrition_analysis)
            setOnClickListener {
               bottomDialog()
            }
        }

        findViewById<TextView>(R.id.tv1)
            .run {
                text = resources.getText(R.string.close)
                setOnClickListener {
                    this@DailyRecipesDetailActivity.finish()
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(date: String) {
        this.date = date
        // Removes the sticky event so it is not delivered again to a later registration.
        BusUtils.removeStick(date)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(model: RecipesWeekModel) {
        this.model = model
        BusUtils.removeStick(model)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity after it is
        // destroyed.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Each call builds a new dialog and adapter over mAnalysisList; setCancelOutside(false) means
     * only the dialog's own controls dismiss it.
     */
    private fun bottomDialog() {
        val bottomDialog = BottomDialog.create(supportFragmentManager)
        bottomDialog.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View) {
                val dataView = v.findViewById<RecyclerView>(R.id.dataView)
                var layoutManager = VirtualLayoutManager(this@DailyRecipesDetailActivity)
                // This local mainAdapter shadows the activity field, so the page list's adapter is
                // not replaced.
                var mainAdapter = DelegateAdapter(layoutManager, false)
                mainAdapter?.addAdapter(DailyRecipesNutritionAnalysisAdapter(mAnalysisList))
                dataView.setLayoutManager(layoutManager)
                dataView.adapter = mainAdapter

                // The dialog layout reuses the header ids; only ly2 stays visible, and here it
                // dismisses instead of opening.
                v.findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                v.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                v.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    bottomDialog.dismiss()
                }
                v.findViewById<ImageButton>(R.id.btn_all_dynamic).run {
                    background = ContextCompat.getDrawable(
                        this@DailyRecipesDetailActivity,
                        R.drawable.bg_circle_check_shadow_f
                    )
                    setImageResource(R.mipmap.app_close)
                    setOnClickListener {
                        bottomDialog.dismiss()
                    }
                }

                v.findViewById<TextView>(R.id.tv2).run {
                    text = getString(R.string.close)
                    setOnClickListener {
                        bottomDialog.dismiss()
                    }
                }

                v.findViewById<TextView>(R.id.tv_date).run {
                    // Shows the date, two spaces and the recipe label; a null date is rendered by
                    // the template as the text null.
                    text = "${this@DailyRecipesDetailActivity.date}  ${
                        getString(R.string.tv_recipe_main)
                    }"
                }
            }
        }).setLayoutRes(R.layout.item_recipe_nutrition_analysis).setDimAmount(0.5f)
            .setCancelOutside(false).show()
    }
}
