package DaldaRio;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the component engine's keyed record: a key, a type code and numbered fields, each field holding
 * encoded bytes or a nested record. Own encoding: type code, key length, key, content length (one byte, or four
 * when the type code has bit 0x10), content; the content is per field: index, four-byte length, bytes.
 */
class KeyValueBase {
    private byte[] key = new byte[0];
    private int typeCode;
    private final TreeMap<Integer, Object> fields = new TreeMap<>();

    public void setKey(byte[] key) {
        this.key = key;
    }

    /** The key for a record number: its unsigned big-endian bytes. */
    public byte[] keyFor(long id) {
        return encodeOffset(id);
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public Object getField(int index) {
        return fields.get(index);
    }

    public void putField(Object value, int index) {
        fields.put(index, value);
    }

    public boolean hasFlag(int index) {
        return fields.containsKey(index);
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    public void copyFrom(KeyValueBase other) {
        key = other.key;
        typeCode = other.typeCode;
        fields.clear();
        fields.putAll(other.fields);
    }

    public byte[] encodeString(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] encodeLong(long v) {
        return ByteBuffer.allocate(8).putLong(v).array();
    }

    public byte[] encodeInt(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    public byte[] encodeBoolean(boolean v) {
        return new byte[] {(byte) (v ? 1 : 0)};
    }

    /** Unsigned, big-endian, no leading zero bytes. */
    public byte[] encodeOffset(long v) {
        int n = Math.max(1, (64 - Long.numberOfLeadingZeros(v) + 7) / 8);
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--, v >>>= 8) {
            b[i] = (byte) v;
        }
        return b;
    }

    private static byte[] bytes(Object f) {
        return f instanceof KeyValueBase ? ((KeyValueBase) f).encode() : (byte[]) f;
    }

    public String asString(Object f, String def) {
        return f == null ? def : new String(bytes(f), StandardCharsets.UTF_8);
    }

    public long asLong(Object f, long def) {
        return f == null ? def : asUnsignedLong(f, def);
    }

    public long asUnsignedLong(Object f, long def) {
        if (f == null) {
            return def;
        }
        long v = 0;
        for (byte b : bytes(f)) {
            v = (v << 8) | (b & 0xff);
        }
        return v;
    }

    public int asInt(Object f, int def) {
        return f == null ? def : (int) asUnsignedLong(f, def);
    }

    public int asInt(Object f) {
        return asInt(f, 0);
    }

    public boolean asBoolean(Object f, boolean def) {
        return f == null ? def : asUnsignedLong(f, 0) != 0;
    }

    /** A field holding name/value pairs, each a two-byte length and UTF-8 text. */
    public Hashtable asTable(Object f) {
        Hashtable<String, String> t = new Hashtable<>();
        if (f != null) {
            ByteBuffer in = ByteBuffer.wrap(bytes(f));
            while (in.remaining() >= 2) {
                String name = text(in);
                t.put(name, text(in));
            }
        }
        return t;
    }

    private static String text(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The encoded fields. */
    public byte[] getContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Object> e : fields.entrySet()) {
            byte[] b = bytes(e.getValue());
            if (b == null) {
                continue;
            }
            out.write(e.getKey());
            out.writeBytes(ByteBuffer.allocate(4).putInt(b.length).array());
            out.writeBytes(b);
        }
        return out.toByteArray();
    }

    public byte[] encode() {
        byte[] content = getContent();
        boolean wide = (typeCode & 0x10) != 0;
        if (!wide && content.length > 255) {
            throw new ProtocolException(222, "Record content too long for type code " + typeCode + ".");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(typeCode);
        out.write(key.length);
        out.writeBytes(key);
        if (wide) {
            out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        } else {
            out.write(content.length);
        }
        out.writeBytes(content);
        return out.toByteArray();
    }
}
