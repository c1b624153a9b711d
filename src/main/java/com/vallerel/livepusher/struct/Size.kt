/*
 * Mutable width and height pair; swap exchanges the two values in place.
 */
package com.vallerel.livepusher.struct

data class Size(var width: Int = 0, var height: Int = 0) {
    fun swap() {
        width = height.also {
            height = width
        }
    }
}
