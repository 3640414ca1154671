/*
 * Encodes and parses a record made of an optional header, six required parts in a fixed order and
 * up to three optional tagged parts. encode writes the parts in order into a scratch buffer and
 * then copies it into the caller's output. parse reads them in the same order, advancing the
 * offset, and stops at the first required codec whose v flag is false, returning the offset
 * reached. The three check flags are instance state that each parse can set and nothing resets, so
 * each optional tag byte is inspected at most once per instance.
 */
package DaldaRio;

class BinaryRecordFilter extends BinaryCodec
{
  HeaderCodec headerCodec = new HeaderCodec(160);
  TagCodec    tagCodec = new TagCodec();
  NameCodec   nameCodec = new NameCodec();
  DataCodec   dataCodec = new DataCodec();
  ValueCodec  valueCodec = new ValueCodec();
  DataCodec   sizeCodec = new DataCodec();
  ChecksumCodec checksumCodec = new ChecksumCodec();
  
  OptionalTag pendingTagOne = new OptionalTag();
  
  OptionalTag pendingTagTwo = new OptionalTag();
  
  OptionalTag pendingTagThree = new OptionalTag();
  private boolean firstCheckDone = false;
  private boolean secondCheckDone = false;
  private boolean thirdCheckDone = false;
  
  public BinaryRecordFilter()
  {
    tag = 48;
    
    pendingTagOne.b(161);
    pendingTagTwo.b(162);
    pendingTagThree.b(163);
    
    pendingTagOne.b(false);
    pendingTagTwo.b(false);
    pendingTagThree.b(false);
    
    headerCodec.a = new ReadState();
  }
  
  @Override
  public void encode(OutputBuffer outputBuffer)
    throws ProtocolException
  {
    // Parts are gathered in a separate buffer so that the caller's output gets them in a single
    // write at the end.
    OutputBuffer encodedBuffer = new OutputBuffer();
    if (headerCodec.p)
    {
      headerCodec.encode(encodedBuffer);
    }
    tagCodec.encode(encodedBuffer);
    nameCodec.encode(encodedBuffer);
    dataCodec.encode(encodedBuffer);
    valueCodec.encode(encodedBuffer);
    sizeCodec.encode(encodedBuffer);
    checksumCodec.encode(encodedBuffer);
    // The record tag, 48 from the constructor, goes after the six required parts and before any
    // optional part.
    encodedBuffer.writeTag(tag);
    
    if (pendingTagOne.d())
    {
      // Each optional part gets its tag number again just before encoding, the same value the
      // constructor gave it.
      pendingTagOne.b(161);
      pendingTagOne.encode(encodedBuffer);
    }
    if (pendingTagTwo.d())
    {
      pendingTagTwo.b(162);
      pendingTagTwo.encode(encodedBuffer);
    }
    if (pendingTagThree.d())
    {
      pendingTagThree.b(163);
      pendingTagThree.encode(encodedBuffer);
    }
    outputBuffer.write(encodedBuffer.toByteArray());
  }
  
  @Override
  protected int parse(byte[] data, int offset)
  {
    // With no bytes left at the start, nothing is read and the offset comes back unchanged.
    if (offset >= data.length) {
      return offset;
    }
    // The header codec reads only when e gives 160 at the current offset; otherwise it is handed
    // false, unless its v flag is already set.
    if (e(data, offset) == 160) {
      offset = headerCodec.b(data, offset);
    } else if (!headerCodec.v) {
      headerCodec.b(false);
    }
    offset = this.tagCodec.b(data, offset);
    // A false v flag on any required codec ends parsing at the offset that codec returned, and the
    // later parts stay unread.
    if (!this.tagCodec.v) {
      return offset;
    }
    offset = nameCodec.b(data, offset);
    if (!nameCodec.v) {
      return offset;
    }
    offset = dataCodec.b(data, offset);
    if (!dataCodec.v) {
      return offset;
    }
    offset = valueCodec.b(data, offset);
    if (!valueCodec.v) {
      return offset;
    }
    offset = sizeCodec.b(data, offset);
    if (!sizeCodec.v) {
      return offset;
    }
    offset = checksumCodec.b(data, offset);
    if (!checksumCodec.v) {
      return offset;
    }
    // the optional tagged parts are only present when their tag byte follows
    if (!firstCheckDone)
    {
      // If the data ends right after the required parts, parsing returns here and the first check
      // stays pending for a later call.
      if (offset >= data.length) {
        return offset;
      }
      checkFirstTag(data, offset);
    }
    // Whether this part is read depends on d, which checkFirstTag may have set during this call or
    // an earlier one.
    if (pendingTagOne.d()) {
      offset = pendingTagOne.b(data, offset);
    }
    if (!secondCheckDone)
    {
      if (offset >= data.length) {
        return offset;
      }
      checkSecondTag(data, offset);
    }
    if (pendingTagTwo.d()) {
      offset = pendingTagTwo.b(data, offset);
    }
    if (!thirdCheckDone)
    {
      if (offset >= data.length) {
        return offset;
      }
      checkThirdTag(data, offset);
    }
    if (pendingTagThree.d()) {
      offset = pendingTagThree.b(data, offset);
    }
    return f(data, offset);
  }
  
  private void checkFirstTag(byte[] data, int offset)
  {
    if (e(data, offset) == 161) {
      pendingTagOne.b(true);
    }
    // The flag is set whether or not the byte was 161, so a non-matching byte is never looked at
    // again by this instance.
    firstCheckDone = true;
  }
  
  private void checkSecondTag(byte[] data, int offset)
  {
    if (e(data, offset) == 162) {
      pendingTagTwo.b(true);
    }
    secondCheckDone = true;
  }
  
  private void checkThirdTag(byte[] data, int offset)
  {
    if (e(data, offset) == 163) {
      pendingTagThree.b(true);
    }
    thirdCheckDone = true;
  }
}
