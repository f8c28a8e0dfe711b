/*
 * Declares no members; NewslettersLinkDBConverterImpl implements it alongside its BaseConverter
 * parent.
 */
package com.dalrarel.database.converters.newsletter

interface NewslettersLinkDBConverter {

}
