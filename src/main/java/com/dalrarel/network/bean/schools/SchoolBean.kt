/*
 * Describes one school read from JSON by Jackson, with each property bound to the key named in its
 * JsonProperty annotation.
 */
package com.dalrarel.network.bean.schools

import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.DateTime

/**
 * The logo key holds a nested object that Jackson maps into a LogoBean.
 */
data class SchoolBean (
    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("schoolAdminId")
    val schoolAdminId: Long?,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("identifier")
    val identifier: String?,

    @JsonProperty("numberStudents")
    val numberStudents: Long?,

    @JsonProperty("address")
    val address: String?,

    @JsonProperty("logo")
    val logo: LogoBean?,

    @JsonProperty("createdAt")
    val createdAt: DateTime?,

    @JsonProperty("updatedAt")
    val updatedAt: DateTime?
)
