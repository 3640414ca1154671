/*
 * Adds nothing of its own; every member comes from NameCodec.
 */
package DaldaRio;

class RawBinaryTypeBase
extends NameCodec {
}
