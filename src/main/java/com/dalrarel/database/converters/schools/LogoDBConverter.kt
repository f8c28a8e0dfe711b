/*
 * Empty interface naming the logo converter; LogoDBConverterImpl supplies its behaviour.
 */
package com.dalrarel.database.converters.schools

interface LogoDBConverter {
}
