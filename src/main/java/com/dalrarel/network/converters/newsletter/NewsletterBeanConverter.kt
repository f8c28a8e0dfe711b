/*
 * Empty interface with no members; NewsletterBeanConverterImpl implements it as its type.
 */
package com.dalrarel.network.converters.newsletter

interface NewsletterBeanConverter
