package com.dalrarel.network.converters.notifications

/**
 * Interface to describe concrete Category Bean converter.
 * Each model should have interface that describe specific converter.
 * outObject type param is [Category], inObject type param is [CategoryBean].
 * It would be helpful for creating different converter for different type.
 */
interface CategoryBeanConverter
