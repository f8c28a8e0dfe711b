/*
 * Declares no members; ContactDBConverterImpl implements it alongside its BaseConverter parent.
 */
package com.dalrarel.database.converters.contact

interface ContactDBConverter {
}
