/*
 * Empty interface with no members; NewslettersPhotoBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.newsletter

interface NewslettersPhotoBeanConverter
