package com.dalrarel.network.converters.schools

/**
 * Interface to describe concrete Logo Bean converter.
 * Each model should have interface that describe specific converter.
 * outObject type param is [Logo], inObject type param is [LogoBean].
 * It would be helpful for creating different converter for different type.
 */
interface LogoBeanConverter
