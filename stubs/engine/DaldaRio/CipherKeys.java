package DaldaRio;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the component engine's ZIP stream-cipher keys (the traditional ZIP encryption of the ZIP file
 * format note): three keys set from a password, advanced by each plain byte; nextByte is the key stream byte.
 */
class CipherKeys {
    private int key0 = 0x12345678;
    private int key1 = 0x23456789;
    private int key2 = 0x34567890;

    public CipherKeys(String password) {
        for (byte b : password.getBytes(StandardCharsets.UTF_8)) {
            update(b);
        }
    }

    private static int crc(int crc, byte b) {
        int c = (crc ^ b) & 0xff;
        for (int k = 0; k < 8; k++) {
            c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
        }
        return (crc >>> 8) ^ c;
    }

    public byte nextByte() {
        int t = (key2 | 2) & 0xffff;
        return (byte) ((t * (t ^ 1)) >>> 8);
    }

    public void update(byte plain) {
        key0 = crc(key0, plain);
        key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
        key2 = crc(key2, (byte) (key1 >>> 24));
    }
}
