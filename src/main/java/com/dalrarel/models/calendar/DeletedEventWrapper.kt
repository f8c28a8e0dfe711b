/*
 * Carries a single mutable, nullable string, deletedEventId, with no other behaviour.
 */
package com.dalrarel.models.calendar

class DeletedEventWrapper(var deletedEventId : String?)
