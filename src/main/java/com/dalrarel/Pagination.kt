package com.dalrarel

/**
 * Page sizes and prefetch distances for each paged list, one pair per content type.
 */
internal object Pagination {
    /**
     * Prefetch distances are set apart from page limits: events use 15 for both, while links load
     * 8 per page with a distance of 7.
     */
    internal const val LIST_PREFETCH_DISTANCE_EVENTS = 15
    internal const val LIST_PREFETCH_DISTANCE_PHOTO = 2
    internal const val LIST_PREFETCH_DISTANCE_LINK = 7
    internal const val LIST_PREFETCH_DISTANCE_NEWSLETTER = 8
    internal const val LIST_PREFETCH_DISTANCE_NOTIFICATIONS = 4

    /**
     * Schools and quick links form a separate group with larger pages of 30.
     */
    internal const val LIST_PREFETCH_DISTANCE_SCHOOLS = 10

    internal const val PAGE_LIMIT_EVENTS = 15
    internal const val PAGE_LIMIT_PHOTO = 2
    internal const val PAGE_LIMIT_LINK = 8
    internal const val PAGE_LIMIT_NEWSLETTER = 10
    internal const val PAGE_LIMIT_NOTIFICATIONS = 5

    internal const val PAGE_LIMIT_SCHOOLS = 30
    internal const val PAGE_LIMIT_QUICK_LINK = 30
}
