/*
 * Drives a screen of quick links: it loads links sorted by position, then pages more links from
 * linkProvider starting at currentOffset, and publishes each result through one-shot events. Pages
 * from getLinks are compared with the adapter's list, and links it lacks get positions after the
 * existing items before being stored. A drag move is saved by re-reading the affected position
 * range, shifting it and writing it back, and an undo event is posted if that write fails.
 * lastSwap carries the move between these steps, and every subscription lives in
 * compositeDisposable until onCleared.
 */
package com.dalrarel.ui.screens.main.more.link

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dalrarel.Pagination
import com.dalrarel.models.link.Link
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListener
import com.dalrarel.util.RxUtils
import com.dalrarel.util.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlin.math.max
import kotlin.math.min

class QuickLinksViewModel(application: Application) : BaseViewModel(application), RequestLoadListener {

    /**
     * Offset used for the next page request. loadInitial resets it to 0, and after that only
     * updateOffset raises it.
     */
    var currentOffset: Int = 0

    private val linkProvider by lazy { ProviderInjector.getLinkProvider() }

    val refreshLiveData = MutableLiveData<Boolean>()
    val placeholderLiveData = MutableLiveData<Boolean>()

    private val compositeDisposable = CompositeDisposable()

    val newNetworkLinksLiveData = SingleLiveEvent<List<Link>>()
    val newDataBaseLinksLiveData = SingleLiveEvent<List<Link>>()

    val undoLiveData = SingleLiveEvent<Pair<Int, Int>>()

    /**
     * The last requested move as (from, to), or (-1, -1) before any move. onGetLinksRange reads
     * it, and it is posted back as the undo value when saving fails.
     */
    private var lastSwap: Pair<Int, Int> = Pair(-1, -1)

    /**
     * Fetches the first page only after the sorted list has arrived, at offset 0 when started from
     * loadInitial.
     */
    private val loadInitialSuccessConsumer: Consumer<List<Link>> = Consumer {
        newDataBaseLinksLiveData.value = it
        onShowLoad(false)
        placeholderLiveData.value = it.isEmpty()

        loadMore()
    }

    private val getLinksRangeSuccessConsumer: Consumer<List<Link>> = Consumer {
        onGetLinksRange(it)
    }

    private val updateRangeErrorConsumer: Consumer<Throwable> = Consumer {
        undoLiveData.postValue(lastSwap)
    }

    /**
     * A null page is dropped, so no event fires.
     */
    private val getLinksSuccessConsumer: Consumer<List<Link>?> = Consumer {
        if (it != null)
            onGetLinks(it)
    }

    fun loadInitial() {
        currentOffset = 0

        compositeDisposable.add(linkProvider.getLinksSortedByPosition()
                .doOnRequest {
                    onShowLoad(true)
                }
                .doOnEach {
                    onShowLoad(false)
                }
                .compose { RxUtils.ioToMain(it) }
                .subscribe(loadInitialSuccessConsumer, onErrorConsumer)
        )
    }

    fun updateOffset(offset: Int) {
        // Offsets at or below the current one are ignored, so repeated callbacks with the same
        // offset do not fetch the same page again.
        if (offset <= currentOffset)
            return

        currentOffset = offset
        loadMore()
    }

    private fun loadMore() {
        compositeDisposable.add(linkProvider.getLinks(Pagination.PAGE_LIMIT_QUICK_LINK, currentOffset)
                .doOnRequest {
                    onShowLoad(true)
                }
                .doOnEach {
                    onShowLoad(false)
                }
                .compose { RxUtils.ioToMain(it) }
                .subscribe(getLinksSuccessConsumer, onErrorConsumer))
    }

    fun saveItemPositionChange(from: Int, to: Int) {
        // Equal positions need no save, and a negative from (such as the -1 default) is rejected.
        if (from == to || from < 0)
            return

        lastSwap = Pair(from, to)

        // Moving from 5 to 2 requests the range from start 2 to end 5.
        val start = min(from, to)
        val end = max(from, to)

        compositeDisposable.add(
                linkProvider.getLinksRange(start, end)
                        .doOnRequest {
                            onShowLoad(true)
                        }
                        .doOnEach {
                            onShowLoad(false)
                        }
                        .compose { RxUtils.ioToMain(it) }
                        .subscribe(getLinksRangeSuccessConsumer, onErrorConsumer))
    }

    /**
     * Each new link is checked by id against the whole old list. Order is preserved, and
     * duplicates inside newList are both kept.
     */
    private fun getUniques(newList: List<Link>, oldList: List<Link>): List<Link> {
        val uniques = mutableListOf<Link>()

        for (new in newList) {
            var unique = true
            for (old in oldList)
                if (old.id == new.id)
                    unique = false

            if (unique)
                uniques.add(new)
        }

        return uniques
    }

    fun compareListsAndSaveUniqueValues(adapterList: List<Link>, networkList: List<Link>) {
        val uniques = getUniques(networkList, adapterList)

        if (uniques.isNullOrEmpty())
            return

        // New links are appended after the adapter's items.
        var position = adapterList.size

        // With 10 adapter items, two new links get positions 10 and 11.
        for (link in uniques)
            link.position = position++

        compositeDisposable.add(linkProvider.updateRange(uniques)
                .doOnRequest {
                    onShowLoad(true)
                }
                .doOnEach {
                    onShowLoad(false)
                }
                .compose { RxUtils.ioToMain(it) }
                .subscribe(uniqueLinksSuccessConsumer, onErrorConsumer))
    }

    private val uniqueLinksSuccessConsumer: Consumer<List<Link>?> = Consumer {
        newDataBaseLinksLiveData.value = it
    }

    private fun onGetLinksRange(links: List<Link>) {
        if (links.isNullOrEmpty())
            return

        val from = lastSwap.first
        val to = lastSwap.second

        // Shift every link in the range by one, then put the moved link at its target position
        val moveUp = from > to
        val control = if (moveUp) links.last() else links.first()
        // Example for a move from 5 to 2: positions 2..5 become 3..6, then the last one is set to
        // 2, giving 2,3,4,5 with the moved link first. For a move from 2 to 5, 2..5 become 1..4
        // and the first one is set to 5.
        val orderChange = if (moveUp) 1 else -1

        for (link in links)
            link.position = link.position + orderChange

        // When moving up the last link is taken as the moved one, otherwise the first, so the
        // range must arrive ordered by position.
        control.position = lastSwap.second

        compositeDisposable.add(linkProvider.updateRange(links)
                .doOnRequest {
                    onShowLoad(true)
                }
                .doOnEach {
                    onShowLoad(false)
                }
                .compose { RxUtils.ioToMain(it) }
                .subscribe(Consumer { }, updateRangeErrorConsumer))
    }

    private fun onGetLinks(list: List<Link>) {
        newNetworkLinksLiveData.value = list
    }

    override fun onShowError(throwable: Throwable) {
        // Errors reported through the adapter listener go to the same error consumer the requests
        // use.
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        // postValue is used so load-state changes can be reported from any thread.
        refreshLiveData.postValue(isLoading)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        placeholderLiveData.value = isShowPlaceholder
    }

    fun sendVisitedLink(id: Long) {
        // No loading indicator is shown here, and failures go only to onErrorConsumer.
        compositeDisposable.add(linkProvider.sendVisited(id)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(Consumer { },
                        Consumer {
                            onErrorConsumer.accept(it)
                        }))
    }

    override fun onCleared() {
        // Disposing cancels pending requests so that their consumers do not update LiveData after
        // the ViewModel is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
