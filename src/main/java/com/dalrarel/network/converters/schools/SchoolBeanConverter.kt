package com.dalrarel.network.converters.schools

/**
 * Interface to describe concrete School Bean converter.
 * Each model should have interface that describe specific converter.
 * outObject type param is [School], inObject type param is [SchoolBean].
 * It would be helpful for creating different converter for different type.
 */
interface SchoolBeanConverter
