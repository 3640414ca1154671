/*
 * Typed view over indexed key/value fields: getters decode a field, setters encode and store it,
 * and the has methods check the flag at the same index. The indexes in use are 0 label, 1
 * duration, 2 enabled, 3 limit, 4 count, 5 payload, 6 header, 9 size and 10 offset. The
 * constructor sets the key from 18 and the type code 192.
 */
package DaldaRio;

class RecordSettings extends KeyValueBase {
   public String getLabel() {
      // Label falls back to null, duration and size fall back to 0, and enabled falls back to
      // false.
      return this.asString(this.getField(0), (String)null);
   }

   public long getDuration() {
      return this.asLong(this.getField(1), 0L);
   }

   public boolean isEnabled() {
      return this.asBoolean(this.getField(2), false);
   }

   public int getLimit() {
      // Limit and count are read without a default value, unlike the other getters.
      return this.asInt(this.getField(3));
   }

   public int getCount() {
      return this.asInt(this.getField(4));
   }

   public long getSize() {
      return this.asLong(this.getField(9), 0L);
   }

   public long getOffset() {
      // Offset is read as an unsigned long and written through encodeOffset rather than
      // encodeLong.
      return this.asUnsignedLong(this.getField(10), 0L);
   }

   public boolean hasLimit() {
      return this.hasFlag(3);
   }

   public boolean hasCount() {
      return this.hasFlag(4);
   }

   public boolean hasPayload() {
      return this.hasFlag(5);
   }

   public boolean hasSize() {
      return this.hasFlag(9);
   }

   public boolean hasOffset() {
      return this.hasFlag(10);
   }

   public void setLabel(String label) {
      this.putField(this.encodeString(label), 0);
   }

   public void setDuration(long duration) {
      this.putField(this.encodeLong(duration), 1);
   }

   public void setEnabled(boolean enabled) {
      this.putField(this.encodeBoolean(enabled), 2);
   }

   public void setLimit(int limit) {
      this.putField(this.encodeInt(limit), 3);
   }

   public void setCount(int count) {
      this.putField(this.encodeInt(count), 4);
   }

   public void setPayload(Payload payload) {
      this.putField(payload, 5);
   }

   public void setHeader(Header header) {
      // Header at index 6 has a setter only; this class has no getter or flag check for it.
      this.putField(header, 6);
   }

   public void setSize(long size) {
      this.putField(this.encodeLong(size), 9);
   }

   public void setOffset(long offset) {
      this.putField(this.encodeOffset(offset), 10);
   }

   public RecordSettings() {
      this.setKey(this.keyFor(18L));
      this.setTypeCode(192);
   }
}
