package com.dalrarel.util

import com.dalrarel.network.SNetworkModule
import com.dalrarel.network.error.ServerError
import com.dalrarel.network.exceptions.ApiException
import com.dalrarel.network.exceptions.NoNetworkException
import com.dalrarel.network.exceptions.ServerException
import com.dalrarel.network.exceptions.ValidationError
import com.fasterxml.jackson.core.JsonProcessingException
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import retrofit2.HttpException
import java.io.IOException

object NetworkErrorUtils {

    /**
     * For onErrorResumeNext: a failed call becomes an [ApiException] carrying the server's errors,
     * a [ServerException] for a 5xx, or a [NoNetworkException] when the server can't be reached.
     * Any other throwable, one already parsed included, passes on unchanged.
     */
    fun <T> rxParseError(): Function<Throwable, Publisher<T>> = Function { Flowable.error<T>(parseError(it)) }

    private fun parseError(throwable: Throwable): Throwable = when {
        throwable is HttpException && throwable.code() >= 500 -> ServerException()
        throwable is HttpException -> parseHttpError(throwable)
        // A JSON mapping failure is an IOException too, but the server was reached.
        throwable is IOException && throwable !is JsonProcessingException -> NoNetworkException()
        else -> throwable
    }

    private fun parseHttpError(exception: HttpException): ApiException {
        // The body may be empty or not a ServerError; the status line is used then.
        val serverError = exception.response()?.errorBody()?.string()?.let {
            runCatching { SNetworkModule.mapper.readValue(it, ServerError::class.java) }.getOrNull()
        }
        return ApiException(exception.code(),
                serverError?.v,
                serverError?.message ?: exception.message(),
                serverError?.errors?.map { ValidationError(it.code, it.key, it.message) })
    }
}
