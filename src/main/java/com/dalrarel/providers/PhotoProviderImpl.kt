/*
 * Carries out photo actions through the photo network module. For calls that return photos, it
 * stores the result in the local photo repository before handing it on. The singleton object gives
 * BaseProvider its repository, network module and blank model through the init overrides. Listing,
 * liking and uploading share one chain of request, rxParseError mapping, then save, while
 * commenting and opening return the network stream untouched.
 */
package com.dalrarel.providers

import com.dalrarel.database.DatabaseModuleImpl
import com.dalrarel.database.repositories.photo.PhotoRepositoryImpl
import com.dalrarel.models.photo.Photo
import com.dalrarel.models.photo.PhotoModel
import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.modules.PhotoModule
import com.dalrarel.network.modules.PhotoModuleImpl
import com.dalrarel.providers.base.BaseProvider
import com.dalrarel.util.NetworkErrorUtils
import io.reactivex.Flowable

object PhotoProviderImpl : BaseProvider<Photo, Long, PhotoModule, PhotoRepositoryImpl>(), PhotoProvider {

    override fun initRepository(): PhotoRepositoryImpl = DatabaseModuleImpl.photoRepository

    override fun initNetworkModule(): PhotoModuleImpl = SNetworkModule.photoModule

    override fun initNewModel(): Photo = PhotoModel()

    override fun getPhotos(limit: Int, offset: Int): Flowable<List<Photo>> {
        return networkModule.getPhotos(limit, offset)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.savePhotos(it) }
    }

    /**
     * Saves the photo the server returns for the like, so the caller receives the repository's
     * copy.
     */
    override fun makeLike(photoId: Long): Flowable<Photo> {
        return networkModule.makeLike(photoId)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.savePhoto(it) }
    }

    override fun sendPhoto(filePath: String, title: String?, text: String?): Flowable<Photo> {
        return networkModule.sendPhoto(filePath, title, text)
                .onErrorResumeNext(NetworkErrorUtils.rxParseError())
                .flatMap { repository.savePhoto(it) }
    }

    /**
     * Passed straight through, with no rxParseError mapping and nothing stored.
     */
    override fun sendComment(photoId: Long?, reason: Int?, comment: String?): Flowable<Unit> {
        return networkModule.postComment(photoId, reason, comment)
    }

    override fun openPhoto(photoId: Long): Flowable<Unit> {
        return networkModule.openPhoto(photoId)
    }
}
