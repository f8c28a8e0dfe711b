/*
 * Empty interface naming the photo converter; PhotoDBConverterImpl supplies its behaviour.
 */
package com.dalrarel.database.converters.photo

interface PhotoDBConverter
