/*
 * Declares no members; CategoryCustomizeDBConverterImpl implements it alongside its BaseConverter
 * parent.
 */
package com.dalrarel.database.converters.category_customize

interface CategoryCustomizeDBConverter {
}
