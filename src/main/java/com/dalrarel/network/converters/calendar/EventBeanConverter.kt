/*
 * Empty interface with no members; EventBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.calendar

interface EventBeanConverter
