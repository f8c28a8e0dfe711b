/*
 * Empty interface with no members; LinkBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.link

interface LinkBeanConverter
