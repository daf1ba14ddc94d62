/*
 * Declares a View made only of ProgressView and HintView, and a Presenter grouping ten requests.
 * Each request takes the View, a pageName and a callback. The callback either yields a list or
 * model, or just signals completion.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.model.ExerciseModel
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.MCbModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface CalendarContract {

    interface View : ProgressView, HintView

    interface Presenter {
        /**
         * active and homework page with PageModel, while recipesList and entrust page with
         * PostPagerBean. All four pass non-null lists to their callbacks.
         */
        fun active(view: View, pageName: String, bean: PageModel, orgCode: String, callback: (List<ExerciseModel>) -> Unit)

        fun dayActive(view: View, pageName: String, date: String, orgCode: String, callback: () -> Unit)

        /**
         * hasBack is the only call whose callback may receive null.
         */
        fun hasBack(view: View, pageName: String, childId: String, orgCode: String, callback: (MCbModel?) -> Unit)

        fun homework(view: View, pageName: String, bean: PageModel, orgCode: String, callback: (List<HomeworkModel>) -> Unit)

        fun subHomework(view: View, pageName: String, bean: HomeworkModel.SubModel, orgCode: String, callback: () -> Unit)

        fun recipesList(view: View, pageName: String, bean: PostPagerBean, orgCode: String, callback: (List<RecipesModel>) -> Unit)

        fun recipes(view: View, pageName: String, date: String, childId: String, orgCode: String, callback: (List<RecipesMealModel>) -> Unit)

        fun entrust(view: View, pageName: String, bean: PostPagerBean, orgCode: String, callback: (List<EntrustModel>) -> Unit)

        fun entrustAdd(view: View, pageName: String, bean: EntrustModel, orgCode: String, callback: () -> Unit)

        /**
         * entrustCancel is the only call here without an orgCode parameter.
         */
        fun entrustCancel(view: View, pageName: String, entrustId: String, callback: () -> Unit)

    }
}
