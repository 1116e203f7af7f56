/*
 * Formats a byte as two lowercase hex digits, e.g. -1 gives ff.
 */
package app.migration

object HexByteFormatter : (Byte)->CharSequence {

    override operator fun invoke(value : Byte) : CharSequence {
        return "%02x".format(value.toInt() and 0xff)
    }
}
