/*
 * Empty interface naming the notification-with-categories converter implemented in
 * NotificationRelationDbConverterImpl.
 */
package com.dalrarel.database.converters.notifications

interface NotificationRelationDbConverter
