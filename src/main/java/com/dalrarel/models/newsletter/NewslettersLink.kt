/*
 * A newsletter's link entry, keyed by a Long id, with its owning newsletter's id.
 */
package com.dalrarel.models.newsletter

import com.dalrarel.models.base.Model
import org.joda.time.DateTime

interface NewslettersLink : Model<Long> {

    val newsletterId: Long?

    val link: String?

    val createdAt: DateTime?

    val updatedAt: DateTime?
}
