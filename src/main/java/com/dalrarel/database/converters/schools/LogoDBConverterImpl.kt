/*
 * Maps a school logo between the Logo model and LogoDb, copying the id and the original,
 * thumbnail, small and medium fields in that order both ways. SchoolDBConverterImpl uses it for
 * nested logos.
 */
package com.dalrarel.database.converters.schools

import com.dalrarel.database.tables.schools.LogoDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.schools.Logo
import com.dalrarel.models.schools.LogoModel

class LogoDBConverterImpl : BaseConverter<Logo, LogoDb>(), LogoDBConverter {
    override fun processConvertInToOut(inObject: Logo): LogoDb {
        return LogoDb(
            inObject.id,
            inObject.original,
            inObject.thumbnail,
            inObject.small,
            inObject.medium,
        )
    }

    /**
     * Returns LogoModel, narrowing the declared Logo type.
     */
    override fun processConvertOutToIn(outObject: LogoDb): LogoModel {
        return LogoModel(
            outObject.id,
            outObject.original,
            outObject.thumbnail,
            outObject.small,
            outObject.medium,
        )
    }
}
