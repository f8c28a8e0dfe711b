/*
 * Maps a school logo between LogoBean and the Logo model, copying the id and the four image
 * variants original, thumbnail, small and medium unchanged in each direction.
 * SchoolBeanConverterImpl uses it for the optional logo of a school.
 */
package com.dalrarel.network.converters.schools

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.schools.Logo
import com.dalrarel.models.schools.LogoModel
import com.dalrarel.network.bean.schools.LogoBean

/**
 * An implementation of [Logo] ([BaseConverter] realisation) based on [BaseConverter].
 * Implements the [LogoBeanConverter].
 */
class LogoBeanConverterImpl : BaseConverter<LogoBean, Logo>(), LogoBeanConverter {

    /**
     * Each variant is assigned as is, so no variant is derived from another.
     */
    override fun processConvertInToOut(inObject: LogoBean): LogoModel {
        return LogoModel(
            id = inObject.id,
            original = inObject.original,
            thumbnail = inObject.thumbnail,
            small = inObject.small,
            medium = inObject.medium
        )
    }

    override fun processConvertOutToIn(outObject: Logo): LogoBean {
        return LogoBean(
            id = outObject.id,
            original = outObject.original,
            thumbnail = outObject.thumbnail,
            small = outObject.small,
            medium = outObject.medium
        )
    }

}
