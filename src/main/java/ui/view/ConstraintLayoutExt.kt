/*
 * Shorthands that set ConstraintLayout constraints on LayoutParams, anchoring sides to the parent
 * (parentId) or to the view with a given id. Two opposite sides on one target centre the view on
 * that axis when its size there is fixed or wrap_content. One side per axis pins the view to an
 * edge or corner. Only the named sides change, and left and right are used rather than start and
 * end.
 */
package ui.view

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams

/**
 * With a fixed or wrap_content size this centres the view in the parent.
 */
fun LayoutParams.alignParentAllSides() {
  leftToLeft = parentId
  rightToRight = parentId
  topToTop = parentId
  bottomToBottom = parentId
}

fun LayoutParams.alignParentHor() {
  leftToLeft = parentId
  rightToRight = parentId
}

fun LayoutParams.alignParentLeftBottom() {
  leftToLeft = parentId
  bottomToBottom = parentId
}

fun LayoutParams.alignParentLeftTop() {
  leftToLeft = parentId
  topToTop = parentId
}

fun LayoutParams.alignParentRightBottom() {
  rightToRight = parentId
  bottomToBottom = parentId
}

fun LayoutParams.alignParentRightTop() {
  rightToRight = parentId
  topToTop = parentId
}

fun LayoutParams.alignParentVer() {
  bottomToBottom = parentId
  topToTop = parentId
}

fun LayoutParams.alignViewAllSides(id: Int) {
  leftToLeft = id
  rightToRight = id
  topToTop = id
  bottomToBottom = id
}

fun LayoutParams.alignViewHor(id: Int) {
  leftToLeft = id
  rightToRight = id
}

fun LayoutParams.alignViewLeftBottom(id: Int) {
  leftToLeft = id
  bottomToBottom = id
}

fun LayoutParams.alignViewLeftTop(id: Int) {
  leftToLeft = id
  topToTop = id
}

fun LayoutParams.alignViewRightBottom(id: Int) {
  rightToRight = id
  bottomToBottom = id
}

fun LayoutParams.alignViewRightTop(id: Int) {
  rightToRight = id
  topToTop = id
}

fun LayoutParams.alignViewVer(id: Int) {
  topToTop = id
  bottomToBottom = id
}

/**
 * 0 equals ConstraintLayout's PARENT_ID, so a side set to it anchors to the parent.
 */
val parentId: Int = 0

/**
 * Also 0: as a width or height, the constraints decide the size.
 */
val matchConstraint: Int = 0

/**
 * Same value as ViewGroup.LayoutParams.MATCH_PARENT.
 */
val matchParent: Int = -1

/**
 * Same value as ViewGroup.LayoutParams.WRAP_CONTENT.
 */
val wrapContent: Int = -2
