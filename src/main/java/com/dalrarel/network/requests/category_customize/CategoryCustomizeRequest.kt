package com.dalrarel.network.requests.category_customize

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request to subscribe to category or to unsubscribe
 *
 * @param subscribe   -   true to subscribe
 */
class CategoryCustomizeRequest(@JsonProperty("subscribe") val subscribe: Boolean?)
