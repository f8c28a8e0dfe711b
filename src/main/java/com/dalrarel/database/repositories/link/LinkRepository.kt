/*
 * Declares link storage: save one link or a list, read all links, a start/end range or links
 * sorted by position, and delete everything, each as a Flowable.
 */
package com.dalrarel.database.repositories.link

import com.dalrarel.models.link.Link

import io.reactivex.Flowable

interface LinkRepository {

    fun saveLink(link: Link): Flowable<Link>

    fun getLinkList(): Flowable<List<Link>>

    fun getLinksRange(start: Int, end: Int): Flowable<List<Link>>

    fun getLinksSortedByPosition(): Flowable<List<Link>>

    fun saveLinkList(linkList: List<Link>): Flowable<List<Link>>

    fun updateRange(links: List<Link>): Flowable<List<Link>>

    fun deleteAll(): Flowable<Unit>

}
