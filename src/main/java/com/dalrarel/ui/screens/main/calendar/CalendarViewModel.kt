/*
 * Backs the calendar screen with a paged list of events and relays the data source's load, paging,
 * placeholder and error callbacks into LiveData that the UI observes. When a page arrives and a
 * default account preference is set, each server event's stored keys are checked against the
 * events already on the phone. Keys whose phone event is missing cause deletion through the
 * provider, and keys whose event still exists are posted as updates. loadList must run before
 * eventsLiveData is observed, and refresh only works once a data source exists.
 */
package com.dalrarel.ui.screens.main.calendar

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.dalrarel.Pagination
import com.dalrarel.models.calendar.DeletedEventWrapper
import com.dalrarel.models.calendar.Event
import com.dalrarel.models.calendar.UpdateEventWrapper
import com.dalrarel.preferences.PreferencesProvider
import com.dalrarel.providers.CalendarProviderImpl
import com.dalrarel.providers.injector.ProviderInjector
import com.dalrarel.ui.base.BaseViewModel
import com.dalrarel.ui.base.adapter.RequestLoadListenerWithData
import com.dalrarel.util.LOG
import com.dalrarel.util.RxUtils
import io.reactivex.Flowable
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import org.joda.time.DateTime

class CalendarViewModel(application: Application) : BaseViewModel(application), RequestLoadListenerWithData {

    /**
     * Stays null until loadList runs, and each call replaces it with a new LiveData.
     */
    var eventsLiveData: LiveData<PagedList<Event>>? = null

    val refreshLiveData = MutableLiveData<Boolean>()
    val pagedLiveData = MutableLiveData<Boolean>()
    val deleteEventLiveData = MutableLiveData<Unit>()
    val placeholderLiveData = MutableLiveData<Boolean>()
    val updateEventLiveData = MutableLiveData<UpdateEventWrapper>()
    val deleteEventByIdLiveData = MutableLiveData<DeletedEventWrapper>()

    private val eventProvider: CalendarProviderImpl by lazy { ProviderInjector.getCalendarProvider() }
    /**
     * The factory receives this view model as its listener, which is how the callbacks below are
     * invoked.
     */
    private val factory by lazy { CalendarDataSourceFactory(this) }

    /**
     * Placeholders are off, and the first load asks for one page, the same size as later pages.
     */
    private val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(Pagination.PAGE_LIMIT_EVENTS)
            .setPrefetchDistance(Pagination.LIST_PREFETCH_DISTANCE_EVENTS)
            .setInitialLoadSizeHint(Pagination.PAGE_LIMIT_EVENTS)
            .build()

    fun loadList() {
        eventsLiveData = LivePagedListBuilder(factory, pagedListConfig)
                .build()
    }

    override fun onShowError(throwable: Throwable) {
        onErrorConsumer.accept(throwable)
    }

    override fun onShowLoad(isLoading: Boolean) {
        refreshLiveData.postValue(isLoading)
    }

    override fun onPaged(isPaged: Boolean) {
        pagedLiveData.postValue(isPaged)
    }

    override fun onShowPlaceholder(isShowPlaceholder: Boolean) {
        // Unlike the other callbacks, this uses setValue, so it must be called on the main thread.
        placeholderLiveData.value = isShowPlaceholder
    }

    override fun onGetRequestData(data: List<Event>) {
        // The comparisons are skipped when the account preference equals the empty string.
        if (PreferencesProvider.defaultUsersAccount != "") {
            // Both comparisons run inside the map step, and any exception they throw is only
            // logged.
            Flowable.just(data)
                    .map {
                        compareEventsListsForDeleteFromCalendar(data)
                        compareEventsListForUpdate(data)
                    }
                    .compose(RxUtils.ioToMainTransformer())
                    .subscribe({}, {
                        LOG.e(message = it.message)
                    })
        }
    }

    fun refresh() {
        // Invalidating makes the paged LiveData build a new data source; if none exists yet,
        // nothing happens.
        factory.dataSource.value?.invalidate()
    }

    //adding event to system calendar
    fun sendAddedEvent(id: Long, calendarId: String) {
        eventProvider.saveToCalendar(id, calendarId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe({}, {
                    LOG.e(message = it.message)
                })
    }

    /**
     * idList is comma-separated, so "a,b" yields two keys, and each key that resolves to an event
     * id publishes either a wrapper or null.
     */
    fun checkListForDeleteEvents(idList: String) {
        val phoneEventsIdList = getEventsList().map { it.id }

        idList.split(",").forEach {
            val eventId = getEventIdFromKey(it, PreferencesProvider.uniquePhoneId)

            eventId?.also {
                deleteEventByIdLiveData.value = if (phoneEventsIdList.contains(it.toLong()))
                    DeletedEventWrapper(it)
                else
                    null
            }
        }
    }

    private fun sendDeletedEvent(systemEventId: Long, eventUserId: String) {
        eventProvider.deleteFromCalendar(systemEventId, eventUserId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe({}, {
                    LOG.e(message = it.message)
                })
    }

    /**
     * The phone's event ids are read before the coroutine starts, and events with a null id are
     * left out of the map.
     */
    private fun compareEventsListsForDeleteFromCalendar(data: List<Event>) {
        HashMap<Long, List<String>>().apply {
            val phoneEventsIdList = getEventsList().map { it.id }
            async(CommonPool) {
                data.forEach { event ->
                    event.id?.let { id ->
                        put(id, event.calendarId)
                    }
                }

                processDeleting(this@apply, phoneEventsIdList)
            }
        }
    }

    // keys and values of the map are matched by their iteration position
    private fun processDeleting(serverEventsIdMap: HashMap<Long, List<String>>, phoneEventsIdList: List<Long>) {
        // Each value list is paired with the key at the same index. For example, if the list at
        // index 1 holds a key resolving to an id absent on the phone, the key at index 1 is
        // deleted.
        serverEventsIdMap.values.forEachIndexed { index, list ->
            list.takeIf { it.isNotEmpty() }?.forEach {
                val eventId = getEventIdFromKey(it, PreferencesProvider.uniquePhoneId)

                eventId?.also {
                    serverEventsIdMap.keys
                            .takeIf {
                                // The condition does not depend on the key, so either every key is
                                // walked or none is.
                                !phoneEventsIdList.contains(eventId.toLong())
                            }
                            ?.forEachIndexed { indexKey, systemEventId ->
                                if (indexKey == index) {
                                    // The user id passed is the phone id with the resolved event
                                    // id appended.
                                    sendDeletedEvent(systemEventId, PreferencesProvider.uniquePhoneId + eventId)
                                }
                            }
                }
            }
        }
    }

    private fun compareEventsListForUpdate(data: List<Event>) {
        val phoneEventsIdList = getEventsList().map { it.id }

        // Each event may hold several keys, and every key whose event exists on the phone posts
        // its own update.
        data.forEach { event ->
            event.calendarId.takeIf { it.isNotEmpty() }?.forEach {
                val eventId = getEventIdFromKey(it, PreferencesProvider.uniquePhoneId)

                eventId?.also {
                    if (phoneEventsIdList.contains(it.toLong())) {
                        updateEventLiveData.postValue(UpdateEventWrapper(
                                it.toLong(),
                                event.title,
                                DateTime.parse(event.date + "T" + event.startTime).millis,
                                DateTime.parse(event.date + "T" + event.endTime).millis
                        ))
                    }
                }
            }
        }
    }
}
