/*
 * Holds a game's name and url, with an optional image and type.
 */
package syreto.matka.vip.data.model

data class Game(val name: String, val url: String, val image: Any? = null, val type: String? = null)
