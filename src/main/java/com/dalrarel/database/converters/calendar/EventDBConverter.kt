/*
 * Declares no members; EventDBConverterImpl implements it alongside its BaseConverter parent.
 */
package com.dalrarel.database.converters.calendar

interface EventDBConverter {

}
