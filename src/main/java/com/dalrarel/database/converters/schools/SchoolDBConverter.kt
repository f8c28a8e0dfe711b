/*
 * Empty interface naming the school converter; SchoolDBConverterImpl supplies its behaviour.
 */
package com.dalrarel.database.converters.schools

interface SchoolDBConverter {
}
