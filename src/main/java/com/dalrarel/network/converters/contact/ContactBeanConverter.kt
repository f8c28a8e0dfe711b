/*
 * Empty interface with no members; ContactBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.contact

interface ContactBeanConverter
