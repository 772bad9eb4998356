/*
 * Declares an empty interface that carries no members for its implementers.
 */
package ui.callback

interface Marker
