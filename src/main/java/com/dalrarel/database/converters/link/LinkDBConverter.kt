/*
 * Declares no members; LinkDBConverterImpl implements it alongside its BaseConverter parent.
 */
package com.dalrarel.database.converters.link

interface LinkDBConverter {

}
