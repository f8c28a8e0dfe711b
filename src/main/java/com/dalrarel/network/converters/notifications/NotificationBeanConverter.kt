package com.dalrarel.network.converters.notifications

/**
 * Interface to describe concrete Notification Bean converter.
 * Each model should have interface that describe specific converter.
 * outObject type param is [Notification], inObject type param is [NotificationBean].
 * It would be helpful for creating different converter for different type.
 */
interface NotificationBeanConverter
