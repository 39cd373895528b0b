/*
 * Serializable card with nullable id, name and big and small image strings.
 */
package com.galdavik.skin.model.vo

import java.io.Serializable

data class CardVO(
    val bigImg: String?,
    val id: Int?,
    val name: String?,
    val smallImg: String?
): Serializable
