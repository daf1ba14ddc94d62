package com.miritix.skdy.android.parent.utils

import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgWHModel

object StaggeredUtils {

    /**
     * 瀑布流展示
     * @param width 设置最大的展示宽度
     * @param u Float 设置偏移量 默认0.2F
     * @return [List<ImgModel>] 返回图片信息
     */
    fun logic(width: Float?, mTemp: Map<Int, ImgModel>, u: Float = 0.2F): List<ImgModel> {
        // A null width gives an empty list. Each row is stored on its first image's model.
        val listWH = ArrayList<ImgModel>()
        width?.let { w ->
            for (entry in mTemp) {
                // Entries already placed in an earlier row are skipped.
                if (!entry.value.isAdd) {
                    entry.value.list.clear()
                    logicRecursion(0F, w, u, entry.key, mTemp, entry.value, listWH)
                    // The recursion adds images deepest first, so the row is reversed into index
                    // order.
                    entry.value.list.reverse()
                    listWH.add(entry.value)
                }
            }
        }
        return listWH
    }

    /**
     * 瀑布流递归
     * @param wNow Float 当前宽度
     * @param w Float 设置最大的展示宽度
     * @param u Float 设置偏移量
     * @param index 当前下标
     * @param mTemp Map<Int,ImgModel>  数据集合
     * @param imgModel ImgModel 数据
     * @param listWH [MutableList<ImgModel>] 返回图片信息
     * @return Float x值
     */
    private fun logicRecursion(
        wNow: Float,
        w: Float,
        u: Float,
        index: Int,
        mTemp: Map<Int, ImgModel>,
        imgModel: ImgModel,
        listWH: MutableList<ImgModel>
    ): Float {
        // Reached when the next index is absent: a short row is still scaled to fill w, or gets 0
        // if it is empty.
        var x = if (wNow == 0F) {
            0F
        } else {
            w / wNow
        }
        if (mTemp.containsKey(index)) {
            mTemp[index]?.let { currImgModel ->
                val newW = wNow + currImgModel.width!!
                // Example: w 1000, u 0.2, widths 300, 400, 200 give 900, which passes 800, so all
                // three scale by 1000/900.
                x = if (newW > (1 - u) * w) {
                    //此时计算X
                    w / newW
                } else {
                    //此时递归
                    logicRecursion(newW, w, u, index + 1, mTemp, imgModel, listWH)
                }
                imgModel.list.add(
                    ImgWHModel(
                        currImgModel.width!! * x, currImgModel.height!! * x, currImgModel.path, index
                    )
                )
                mTemp[index]?.isAdd = true
            }
        }
        return x
    }

    /**
     * 统计视频数量
     * @param list MutableList<ImgModel>
     * @return Int
     */
    fun videoSize(list: MutableList<ImgModel>): Int {
        var size = 0
        list.let {
            it.forEach { img ->
                if (img.type == 2)
                    size += 1
            }
        }
        return size
    }

    /**
     * 统计图片数量
     * @param list MutableList<ImgModel>
     * @return Int
     */
    fun imgSize(list: MutableList<ImgModel>): Int {
        var size = 0
        list.let {
            it.forEach { img ->
                if (img.type == 1)
                    size += 1
            }
        }
        return size
    }

}
