package com.android.icetech.car_park.ui.jiaozi

import android.content.Context
import android.util.AttributeSet

/** The player with a finish callback: the evidence screen closes when its video has played. */
class JZVideoPlayerStandard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JZVideoPlayer(context, attrs) {

    interface FinishListener {
        fun onFinish()
    }

    private var finishListener: FinishListener? = null

    fun setFinishListener(listener: FinishListener) {
        finishListener = listener
    }

    override fun onCompletion() {
        super.onCompletion()
        finishListener?.onFinish()
    }
}
