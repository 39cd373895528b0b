/*
 * Plays sound effects from a SoundPool that is built on first use and released when the view model
 * is cleared.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import com.galdavik.pifu.R
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel

class SoundViewModel(context: Application) : BaseViewModel(context) {

    private var soundPool: SoundPool? = null

    /**
     * soundType is used as a SoundPool sample id, not as a raw resource id.
     */
    fun playSound(soundType: Int) = launch {
        if (soundPool == null) {
            soundPool = SoundPool.Builder().setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
                .setMaxStreams(5)
                .build()
            // load is asynchronous, so the first sound plays once its sample has loaded.
            soundPool?.setOnLoadCompleteListener { pool, sampleId, _ ->
                if (sampleId == soundType) pool.play(sampleId, 1f, 1f, 0, 0, 1f)
            }
            // Both samples are loaded, but the listener plays only the sample whose id equals the
            // soundType of the first call.
            soundPool?.load(context, R.raw.gold, 1)
            soundPool?.load(context, R.raw.luck_draw2, 1)
            // On the first call the sound plays only from the load listener; every later call
            // plays directly below.
            return@launch
        }
        soundPool?.play(soundType, 1f, 1f, 0, 0, 1f)
    }

    override fun onCleared() {
        soundPool?.release()
        super.onCleared()
    }
}
