/*
 * Empty interface naming the notification converter; NotificationDBConverterImpl supplies its
 * behaviour.
 */
package com.dalrarel.database.converters.notifications

interface NotificationDBConverter
