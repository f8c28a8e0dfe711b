/*
 * Contract over Provider<Link, Long> for links: local reads by position or range, bulk save,
 * update and delete, a paged fetch and a visited report by id.
 */
package com.dalrarel.providers

import com.dalrarel.models.link.Link
import com.dalrarel.providers.base.Provider
import io.reactivex.Flowable

interface LinkProvider : Provider<Link, Long> {
    fun updateRange(links: List<Link>): Flowable<List<Link>>
    fun getLinksSortedByPosition(): Flowable<List<Link>>
    fun getLinksRange(start: Int, end: Int): Flowable<List<Link>>
    fun getLinks(limit: Int, offset: Int): Flowable<List<Link>>
    fun saveLinks(list: List<Link>): Flowable<List<Link>>
    fun deleteAllLinks(): Flowable<Unit>
    fun sendVisited(linkId: Long): Flowable<Unit>
}
