package com.android.icetech.base.ui.title.view

import app.ui.title.view.RightTitleClickListener

/**
 * The name screens implement for a tap on the title bar's right title.
 */
interface OnRightTitleClickListener : RightTitleClickListener
