/*
 * Maps a photo between PhotoBean and the Photo model by copying the same twelve fields in each
 * direction, including the view and like counters and the like flag. No field is renamed, derived
 * or validated, so the two overrides must stay in step: a field added to one side has to be copied
 * in both constructors, or its value will not survive a round trip.
 */
package com.dalrarel.network.converters.photo

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.photo.Photo
import com.dalrarel.models.photo.PhotoModel
import com.dalrarel.network.bean.photo.PhotoBean

/**
 * An implementation of [Photo] ([BaseConverter] realisation) based on [BaseConverter].
 * Implements the [PhotoBeanConverter].
 */
class PhotoBeanConverterImpl : BaseConverter<PhotoBean, Photo>(), PhotoBeanConverter {

    /**
     * Returns the concrete PhotoModel; countViews, countLikes and like are taken exactly as the
     * bean reports them, with nothing recomputed.
     */
    override fun processConvertInToOut(inObject: PhotoBean): PhotoModel {
        return PhotoModel(
            id = inObject.id,
            userId = inObject.userId,
            schoolId = inObject.schoolId,
            title = inObject.title,
            description = inObject.description,
            photo = inObject.photo,
            status = inObject.status,
            createdAt = inObject.createdAt,
            updatedAt = inObject.updatedAt,
            countViews = inObject.countViews,
            countLikes = inObject.countLikes,
            like = inObject.like
        )
    }

    /**
     * Exact inverse of the inbound mapping, so converting a bean to a model and back yields a bean
     * with the same twelve values.
     */
    override fun processConvertOutToIn(outObject: Photo): PhotoBean {
        return PhotoBean(
            id = outObject.id,
            userId = outObject.userId,
            schoolId = outObject.schoolId,
            title = outObject.title,
            description = outObject.description,
            photo = outObject.photo,
            status = outObject.status,
            createdAt = outObject.createdAt,
            updatedAt = outObject.updatedAt,
            countViews = outObject.countViews,
            countLikes = outObject.countLikes,
            like = outObject.like
        )
    }

}
