package com.galdavik.skin.model.vo

/**
 * @Description 描述：用户信息数据类
 */
data class UserInfoVO(
        //金币
        var money: Int?,
        //用户昵称
        val nickname: String?,
        //用户uid
        val uid: Int?
)
