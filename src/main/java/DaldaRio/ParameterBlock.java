/*
 * Holds a decoded structure made of a version, a header, an algorithm identifier and a payload,
 * read in that fixed order inside one sequence opened with the given tag. Until read runs, the
 * fields keep their defaults of version 4 and the default payload.
 */
package DaldaRio;

class ParameterBlock {
   public int version = 4;
   public HeaderBlock header = new HeaderBlock();
   public AlgorithmIdentifier trailer = new AlgorithmIdentifier();
   public byte[] payload = Defaults.EMPTY_PAYLOAD;

   public void read(InputReader reader, int tag) {
      reader.enterSequence(tag);
      this.version = reader.readInt();
      this.header.read(reader);
      this.trailer.decode(reader);
      this.payload = reader.readBytes();
      reader.exitSequence();
   }
}
