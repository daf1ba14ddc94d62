/*
 * Groups stateless helpers: ARouter routing that falls back to "/other/EmptyActivity" when a path
 * is blank or yields no Fragment, density-based dp/px conversion, soft-keyboard control through
 * InputMethodManager, and a list-to-string encoding that joins and splits on "&&&". Each call
 * reads only its arguments or the ARouter singleton.
 */
package com.miritix.skdy.android.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Objects
import java.util.UUID

object Utils {
    /**
     * True when the path contains any listed extension (case-sensitive, anywhere in the string) or
     * is empty: "a.png" and "" give true, while "a.PNG" and "a.gif" give false.
     */
    fun isImg(path: String): Boolean {
        return !(!path.contains(".HEIC") && !path.contains(".png") && !path.contains(".jpg") && !path.contains(".jpeg") && path != "")
    }

    //初始化方法
    fun inject(objects: Any) {
        ARouter.getInstance().inject(objects)
    }

    //传入目标页面，返回postCard
    fun start(path: String): Postcard = when {
        // A path that is empty or only whitespace is sent to the placeholder page.
        path.isBlank() -> ARouter.getInstance().build("/other/EmptyActivity")
        else -> ARouter.getInstance().build(path)
    }

    /**
     * 生成随机码
     */
    fun genUUID(): String {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-".toRegex(), "")
    }

    /**
     * Null or empty input becomes an empty string. A value with a dot keeps only the part before
     * the first dot, so "12.5" gives "12". Any other value is returned unchanged.
     */
    fun changeAge(age: String?): String? {
        var age: String? = age
        when {
            age == null || age.isEmpty() -> {
                age = ""
            }
            age.contains(".") -> {
                val split = age.split(".")
                age = split[0]
            }
        }

        return age
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt truncates to the nearest pixel: 10.3 dp at density 2.0 gives
        // 21.1, so 21 px.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2Px(context: Context?, dipValue: Int): Float {
        // Without a context the density falls back to 1.0, and the result stays a Float that still
        // includes the +0.5, so 10 gives 10.5.
        val scale = context?.resources?.displayMetrics?.density ?: 1.0F
        return dipValue * scale + 0.5f
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The same rounding runs in reverse: 31 px at density 3.0 gives 10.83, so 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Navigation to the route.
     *
     * @param path   Route path
     */
    fun navigation(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    fun navigation(context: Context, path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    fun navigation(context: Context, path: String, requestCode: Int) {
        // Only an Activity can be started for a result, so any other Context gets a plain
        // navigation and the requestCode is dropped.
        if (context is Activity) {
            ARouter.getInstance().build(path).navigation(context, requestCode)
        } else {
            ARouter.getInstance().build(path).navigation(context)
        }
    }

    fun navigationFra(context: Context, path: String?): Fragment? {
        val fragment: Fragment?
        if (path == null || path.isBlank()) {
            // With no path, the placeholder page opens and no Fragment is returned.
            Utils.navigation(context, "/other/EmptyActivity")
            return null
        } else {
            // If the route's target is not a Fragment, the placeholder page opens instead, this
            // time without the context, and null is returned.
            fragment = ARouter.getInstance().build(path).navigation(context) as? Fragment
                ?: run {
                    Utils.navigation("/other/EmptyActivity")
                    null
                }
        }
        return fragment
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open; the variant below passes 0, which
     * hides it either way.
     */
    fun hideSoftInputFromWindow(context: Context, editText: View) {
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            editText.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    fun hideSoftInputFromWindow2(context: Context, editText: View) {
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            editText.windowToken,
            0
        )
    }

    fun showSoftInputFromWindow(context: Context, editText: View) {
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    fun showChangeInputFromWindow(context: Context, editText: View) {
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    /**
     * Calls showSoftInput and then toggleSoftInput, which shows the keyboard if hidden and hides
     * it if showing.
     */
    fun showInputFromWindow(context: Context, editText: View) {
        (Objects.requireNonNull(context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.HIDE_NOT_ALWAYS,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    /**
     * Each element is followed by "&&&", so ["a","b"] becomes "a&&&b&&&".
     */
    fun arrayListStringSerialization(arrayList: ArrayList<String>): String {
        val sb = StringBuilder()
        for (i in arrayList.indices) {
            sb.append(arrayList[i] + "&&&")
        }
        return sb.toString()
    }

    // 反序列化字符串为ArrayList
    fun arraylistStringUnserialization(s: String): ArrayList<String> {
        val list = ArrayList<String>()
        // "&&&" has no regex meaning, so the split is literal. dropLastWhile removes the empty
        // piece after the last separator, so "a&&&b&&&" gives ["a","b"] and "" gives an empty
        // list.
        val split = s.split("&&&".toRegex()).dropLastWhile({ it -> it.isEmpty() })
        for (i in split.indices) {
            list.add(split[i])
        }
        return list
    }
}
