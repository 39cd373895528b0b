package com.galdavik.skin.model.vo

/**
 * 描述: 皮肤任务状态数据
 */
data class SkinTaskStatus(
        val adTask: Int?,  //看广告任务
        val cardTask: Int?
) {
}
