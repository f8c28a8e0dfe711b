/*
 * Maps a school between SchoolBean and the School model, copying its scalar fields directly and
 * handing the nested logo to a LogoBeanConverterImpl. The inbound path produces a SchoolsModel and
 * the outbound path a SchoolBean. Because the logo is optional, both directions convert it only
 * when it is present.
 */
package com.dalrarel.network.converters.schools

import com.dalrarel.models.base.BaseConverter
import com.dalrarel.models.schools.School
import com.dalrarel.models.schools.SchoolsModel
import com.dalrarel.network.bean.schools.SchoolBean

/**
 * An implementation of [School] ([BaseConverter] realisation) based on [BaseConverter].
 * Implements the [SchoolBeanConverter].
 */
class SchoolBeanConverterImpl : BaseConverter<SchoolBean, School>(), SchoolBeanConverter {

    /**
     * Created lazily on first use, so if no converted school has a logo it is never instantiated.
     */
    private val logoBeanConverter by lazy { LogoBeanConverterImpl() }

    /**
     * A null logo stays null through the safe call, so the logo converter is neither called nor
     * created; a present logo is mapped to a model by that converter.
     */
    override fun processConvertInToOut(inObject: SchoolBean): SchoolsModel {
        return SchoolsModel(
            id = inObject.id,
            schoolAdminId = inObject.schoolAdminId,
            name = inObject.name,
            identifier = inObject.identifier,
            numberStudents = inObject.numberStudents,
            address = inObject.address,
            logo = inObject.logo?.let { logoBeanConverter.convertInToOut(it) },
            createdAt = inObject.createdAt,
            updatedAt = inObject.updatedAt
        )
    }

    /**
     * Mirrors the inbound path, mapping a present logo back to a LogoBean with convertOutToIn and
     * leaving a null one null.
     */
    override fun processConvertOutToIn(outObject: School): SchoolBean {
        return SchoolBean(
            id = outObject.id,
            schoolAdminId = outObject.schoolAdminId,
            name = outObject.name,
            identifier = outObject.identifier,
            numberStudents = outObject.numberStudents,
            address = outObject.address,
            logo = outObject.logo?.let { logoBeanConverter.convertOutToIn(it) },
            createdAt = outObject.createdAt,
            updatedAt = outObject.updatedAt
        )
    }

}
