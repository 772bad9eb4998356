/*
 * Exposes one nullable, writable integer value to whoever holds the implementer.
 */
package ui.callback

interface IntegerHolder {
    var value: Int?
}
