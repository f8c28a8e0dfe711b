/*
 * Class cast error whose message names the interface to implement.
 */
package com.dalrarel.ui.base

class NotImplementedInterfaceException(clazz: Class<*>) : ClassCastException(String.format("You need to implement %s", clazz)) {

    companion object
}
