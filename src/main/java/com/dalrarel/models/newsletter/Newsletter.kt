/*
 * Describes a newsletter keyed by a Long id, carrying its text, attachment, school and admin ids,
 * and attached photos and links.
 */
package com.dalrarel.models.newsletter

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface Newsletter: Model<Long> {

    val text: String?

    val title: String?

    val adminId: Int?

    val createdAt: DateTime?

    val updatedAt: DateTime?

    val attachment: String?

    val schoolId: Int?

    val photos: List<NewslettersPhoto>

    val links: List<NewslettersLink>
}
