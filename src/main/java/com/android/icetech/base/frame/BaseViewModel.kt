package com.android.icetech.base.frame

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

/**
 * Base of every screen's view model. The screen registers it as an observer of its own
 * lifecycle; requests report back through the view model's SingleLiveEvent fields.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver
