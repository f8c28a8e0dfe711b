/*
 * Long-keyed model contract exposing four nullable strings: original, thumbnail, small and medium.
 */
package com.dalrarel.models.schools

import com.dalrarel.models.base.Model

interface Logo: Model<Long>{
    val original: String?
    val thumbnail: String?
    val small: String?
    val medium: String?
}
