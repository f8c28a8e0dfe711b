/*
 * Maps photos between the Photo model and the PhotoDb row, copying twelve fields each way. These
 * include the view and like counts and the like field, so those values are stored exactly as the
 * model held them. Reads produce PhotoModel instances.
 */
package com.dalrarel.database.converters.photo

import com.dalrarel.database.tables.photo.PhotoDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.photo.Photo
import com.dalrarel.models.photo.PhotoModel

class PhotoDBConverterImpl : BaseConverter<Photo, PhotoDb>(), PhotoDBConverter {
    /**
     * Twelve positional arguments follow PhotoDb's constructor order, where same-typed neighbours
     * such as the two counts could be swapped silently.
     */
    override fun processConvertInToOut(inObject: Photo): PhotoDb {
        return PhotoDb(
            inObject.id,
            inObject.userId,
            inObject.schoolId,
            inObject.title,
            inObject.description,
            inObject.photo,
            inObject.status,
            inObject.createdAt,
            inObject.updatedAt,
            inObject.countViews,
            inObject.countLikes,
            inObject.like
        )
    }

    override fun processConvertOutToIn(outObject: PhotoDb): Photo {
        return PhotoModel(
            outObject.id,
            outObject.userId,
            outObject.schoolId,
            outObject.title,
            outObject.description,
            outObject.photo,
            outObject.status,
            outObject.createdAt,
            outObject.updatedAt,
            outObject.countViews,
            outObject.countLikes,
            outObject.like
        )
    }

}
