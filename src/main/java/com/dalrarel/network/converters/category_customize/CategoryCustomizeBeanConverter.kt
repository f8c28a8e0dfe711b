/*
 * Empty interface with no members; CategoryCustomizeBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.category_customize

interface CategoryCustomizeBeanConverter
