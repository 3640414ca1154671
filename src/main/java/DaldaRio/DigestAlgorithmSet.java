/*
 * Container with tag 49 whose elements are RawBinaryTypeBase values. encode writes every element
 * into a separate inner buffer, applies the tag there and then copies the inner bytes to the
 * output in one write.
 */
package DaldaRio;

class DigestAlgorithmSet extends ContainerBase {
   public DigestAlgorithmSet() {
      this.tag = 49;
   }

   @Override
   public void encode(OutputBuffer buffer) throws ProtocolException {
      OutputBuffer inner = new OutputBuffer();

      for(int i = 0; i < this.elements.size(); ++i) {
         // Any element of another type stops encoding with error 222 before anything reaches the
         // outer buffer.
         if (!(this.elements.get(i) instanceof RawBinaryTypeBase)) {
            throw new ProtocolException(222, "Type validation error in DigestAlgorithmIdentifiers.");
         }

         this.elements.get(i).encode(inner);
      }

      inner.writeTag(this.tag);
      buffer.write(inner.toByteArray());
   }

   @Override
   protected BinaryCodec newElement() {
      return new RawBinaryTypeBase();
   }
}
