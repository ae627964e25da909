package com.android.icetech.base.ui.title.view

import app.ui.title.view.LeftAttributeClickListener

/**
 * The name screens implement for a tap on the title bar's left attribute.
 */
interface OnLeftAttributeClickListener : LeftAttributeClickListener
