/*
 * Loads VIP orders by querying every name from the cache directory list at the same time and
 * merging the results into one page. loadOrders moves to the next page and refreshOrders goes back
 * to page 1; both run through launchLoad inside the presenter's scope. The page number is kept
 * between calls. Each source query runs on the IO dispatcher, and the merged page is marked as the
 * end.
 */
package app.dataflow

import app.codec.StringDecoder
import app.launcher.ResourceIds2
import so_p.oyslby.les.analytics.EventLoggerKt.logMessage
import app.analytics.report2.VipOrderApi
import so_p.oyslby.les.callbacks.ScopedPresenter
import so_p.oyslby.les.cache.CacheDirs
import so_p.oyslby.les.vip.VipOrderLoader
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.core.SdkFacade

internal open class PageLoader : ScopedPresenter(), VipOrderLoader {

    /**
     * The page number goes up before the query runs, so the first loadOrders call on a new loader
     * asks for page 2.
     */
    private var pageNo = 1

    var repository = VipOrderApi(null, CacheDirs.INSTANCE.imagePath)

    override fun loadOrders(onSuccess: (ReturnPageData<VipOrder>) -> Unit, onError: (String) -> Unit) {
        launchLoad(isNextPage = true, onSuccess, onError)
    }

    // Queries every cache source in parallel and reports the merged orders as one page.
    fun launchLoad(isNextPage: Boolean, onSuccess: (ReturnPageData<VipOrder>) -> Unit, onError: (String) -> Unit) {
        launchInScope {
            try {
                // This value is set once per load, so every source query in this load uses the
                // same page number.
                pageNo = if (!isNextPage) 1 else pageNo + 1

                val cacheNames = CacheDirs.INSTANCE.listNames()

                val deferredList = cacheNames.map { name ->
                    logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + name, null)
                    async {
                        // A failed source yields null instead of failing the whole load.
                        try {
                            withContext(Dispatchers.IO) {
                                // Each source returns up to 99 orders, so three sources can merge
                                // into as many as 297.
                                repository.queryPage(pageNo, 99, name)
                            }
                        } catch (_: Exception) {
                            null
                        }
                    }
                }

                logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)


                // Results are awaited in list order, so merged orders keep the same source order
                // as cacheNames.
                val results = deferredList.map { it.await() }

                logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)


                val mergedData = ReturnPageData<VipOrder>()
                val allOrders = mutableListOf<VipOrder>()

                results.forEach { result ->
                    logMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result?.dataList?.size, null)
                    // Null results are skipped. If every source fails, onSuccess still gets an
                    // empty list with total 0.
                    if (result != null) {
                        allOrders.addAll(result.dataList)
                    }
                }

                mergedData.dataList = allOrders
                mergedData.isEnd = true
                mergedData.total = allOrders.size

                onSuccess(mergedData)
            } catch (e: Exception) {
                val errorDetail = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.printStackTrace() + "\""
                // The caller gets only the localized load-error text, not the exception details.
                onError(SdkFacade.getContext2().getString(ResourceIds2.loadError))
            }
        }
    }

    override fun refreshOrders(onSuccess: (ReturnPageData<VipOrder>) -> Unit, onError: (String) -> Unit) {
        launchLoad(isNextPage = false, onSuccess, onError)
    }

}
