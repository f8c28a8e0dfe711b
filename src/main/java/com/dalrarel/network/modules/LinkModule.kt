/*
 * Contract for paged link retrieval and for marking a link as visited.
 */
package com.dalrarel.network.modules

import com.dalrarel.models.link.Link
import io.reactivex.Flowable

interface LinkModule {
    fun getLinks(limit: Int, offset: Int): Flowable<List<Link>>
    fun sendVisited(linkId: Long): Flowable<Unit>
}
