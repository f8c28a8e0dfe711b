/*
 * Empty interface naming the category converter; CategoryDBConverterImpl supplies its behaviour.
 */
package com.dalrarel.database.converters.notifications

interface CategoryDBConverter
