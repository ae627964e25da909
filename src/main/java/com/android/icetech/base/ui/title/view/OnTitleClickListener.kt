package com.android.icetech.base.ui.title.view

import app.ui.title.view.LeftReturnClickListener

/**
 * The name screens implement for a tap on the title bar's return control.
 */
interface OnTitleClickListener : LeftReturnClickListener
