/*
 * Declares no members; NewslettersPhotoDBConverterImpl implements it alongside its BaseConverter
 * parent.
 */
package com.dalrarel.database.converters.newsletter

interface NewslettersPhotoDBConverter {

}
