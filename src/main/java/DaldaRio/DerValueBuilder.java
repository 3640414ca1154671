/*
 * Accesses KeyValueBase fields by fixed slot number, and each writer pairs with a reader through
 * its slot. writeLong fills slot 2, read by getUint32. writeInt fills slot 3, read by getUint16.
 * writeLongUnsigned fills slot 4, read by getLong. Slot 9 is read as a Hashtable.
 */
package DaldaRio;

import java.util.Hashtable;

class DerValueBuilder extends KeyValueBase {
	public long getUint32() {
		return asLong(getField(2), 0xffffffffL);
	}

	public int getUint16() {
		return asInt(getField(3), 0xffff);
	}

	public long getLong() {
		return asLong(getField(4), 0L);
	}

	public Hashtable getDictionary() {
		return asTable(getField(9));
	}

	public void writeString(String str) {
		putField(encodeString(str), 0);
	}

	public void writeStringRaw(String str) {
		putField(encodeString(str), 1);
	}

	public void writeLong(long value) {
		putField(encodeLong(value), 2);
	}

	public void writeInt(int value) {
		putField(encodeInt(value), 3);
	}

	public void writeLongUnsigned(long value) {
		putField(encodeLong(value), 4);
	}

	/**
	 * Key and type code are set once here, before any field is written, and are the same for every
	 * instance.
	 */
	public DerValueBuilder() {
		setKey(keyFor(16L));
		setTypeCode(192);
	}
}
