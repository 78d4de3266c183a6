/*
 * A single callback, Retry, handed an Int position by its caller.
 */
package com.meldelia.interfaces

interface InternetConnection {
    fun Retry(pos: Int)
}
