/*
 * Maps schools between the School model and the SchoolDb row. The nested logo is delegated to a
 * LogoDBConverterImpl in each direction, while the other eight fields are copied positionally.
 */
package com.dalrarel.database.converters.schools

import com.dalrarel.database.tables.schools.SchoolDb
import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.schools.School
import com.dalrarel.models.schools.SchoolsModel

class SchoolDBConverterImpl : BaseConverter<School, SchoolDb>(), SchoolDBConverter {
    /**
     * Shared by both directions; created once per converter.
     */
    private val schoolsLogoDbConverter = LogoDBConverterImpl()
    /**
     * A null logo stays null through the safe call, so no LogoDb is built; otherwise the logo goes
     * through convertInToOut.
     */
    override fun processConvertInToOut(inObject: School): SchoolDb {
        return SchoolDb(
            inObject.id,
            inObject.schoolAdminId,
            inObject.name,
            inObject.identifier,
            inObject.numberStudents,
            inObject.address,
            inObject.logo?.let { schoolsLogoDbConverter.convertInToOut(it) },
            inObject.createdAt,
            inObject.updatedAt
        )
    }

    override fun processConvertOutToIn(outObject: SchoolDb): SchoolsModel {
        return SchoolsModel(
            outObject.id,
            outObject.schoolAdminId,
            outObject.name,
            outObject.identifier,
            outObject.numberStudents,
            outObject.address,
            outObject.logo?.let { schoolsLogoDbConverter.convertOutToIn(it) },
            outObject.createdAt,
            outObject.updatedAt
        )
    }
}
