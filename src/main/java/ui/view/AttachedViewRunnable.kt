package ui.view

import android.view.View

/**
 * block is a var, so it can be swapped before the runnable runs.
 */
class AttachedViewRunnable(val view: View, var block: (view: View) -> Unit) : Runnable {

  // Skips the block once the view has been detached from its window.
  override fun run() {
    if (view.isAttachedToWindow) {
      block(view)
    }
  }
}
