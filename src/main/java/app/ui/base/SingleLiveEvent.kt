package app.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot results (a request's success or error): each value set is delivered
 * once, to the observers active at that moment, and not again when a screen re-subscribes after a
 * configuration change. View models post their results with setValue/postValue or the other names
 * they use for the same thing (setEvent, sendEvent, sendValue, send; postEvent, post).
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun setEvent(value: T?) = setValue(value)

    fun sendEvent(value: T?) = setValue(value)

    fun sendValue(value: T?) = setValue(value)

    fun send(value: T?) = setValue(value)

    fun postEvent(value: T?) = postValue(value)

    fun post(value: T?) = postValue(value)
}
