package DaldaRio;

import java.util.Hashtable;

class DerValueBuilder extends KeyValueBase {
	public long getUint32() {
		return toLong(getEntry(2), 0xffffffffL);
	}

	public int getUint16() {
		return toInt(getEntry(3), 0xffff);
	}

	public long getLong() {
		return toLong(getEntry(4), 0L);
	}

	public Hashtable getDictionary() {
		return toTable(getEntry(9));
	}

	public void writeString(String str) {
		setEntry(encodeString(str), 0);
	}

	public void writeStringRaw(String str) {
		setEntry(encodeString(str), 1);
	}

	public void writeLong(long value) {
		setEntry(encodeLong(value), 2);
	}

	public void writeInt(int value) {
		setEntry(encodeInt(value), 3);
	}

	public void writeLongUnsigned(long value) {
		setEntry(encodeLong(value), 4);
	}

	public DerValueBuilder() {
		writeLongUnsigned(generateId(16L));
		setFlags(192);
	}
}
