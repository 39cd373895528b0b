package com.galdavik.skin.model.vo

/**
 * @Description 描述：页面数据类
 */
data class PageVO<T>(
    val hasNextPage: Boolean?,
    val list: List<T>
)
