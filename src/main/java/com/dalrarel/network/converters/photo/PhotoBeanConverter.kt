package com.dalrarel.network.converters.photo

/**
 * Interface to describe concrete Photo Bean converter.
 * Each model should have interface that describe specific converter.
 * outObject type param is [Photo], inObject type param is [PhotoBean].
 * It would be helpful for creating different converter for different type.
 */
interface PhotoBeanConverter
