/*
 * Wraps a status flag and message around an optional, null-by-default payload.
 */
package syreto.matka.vip.data.model

data class BaseResponse<T>(
    val status: Boolean,
    val msg: String,
    val data: T? = null
)
