package com.galdavik.skin.model.repository

/**
 * 数据仓库基类
 */
open class BaseRepository
