/*
 * Base presenter that runs coroutines on a main-thread scope and holds its view only through a
 * WeakReference, so a closed page can still be collected. addListener replaces any earlier view,
 * and removeListener drops the stored view whatever argument it gets. After release cancels the
 * scope, blocks passed to launchInScope no longer run.
 */
package so_p.oyslby.les.callbacks

import app.dataflow.OrderListenerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 协程绑定生命周期方案
 * 页面关闭时须执行 removeListener(view) 释放对 View 的引用，并通过 release() 取消协程
 */
abstract class ScopedPresenter : OrderListenerHolder {
    private val scope = MainScope()
    private var viewRef: WeakReference<ContextProvider>? = null

    fun launchInScope(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }

    override fun addListener(view: ContextProvider) {
        this.viewRef = WeakReference(view)
    }

    override fun removeListener(view: ContextProvider) {
        this.viewRef?.clear()
        this.viewRef = null
    }

    override fun release() {
        scope.cancel()
    }

    /**
     * 获取外部使用此 presenter 的 View接口
     */
    open fun getView(): ContextProvider? = viewRef?.get()

}
