/*
 * Pushes input bytes through a compression engine and writes the compressed bytes to a sink. When
 * crypter is set, each output byte is XOR-encrypted first. deflateInput feeds the engine in chunks
 * of up to 1000 bytes and drains it into a 4096-byte scratch buffer until it asks for more input.
 * flushDeflater and finish drain what remains and then flush the sink. writeShort and writeInt
 * write little-endian values straight to the sink and skip encryption.
 */
package DaldaRio;

import java.io.IOException;

class DeflaterOutputStream {
    protected CipherKeys crypter;
    private byte[] buffer;
    protected CompressionEngine deflater;
    protected ByteSink output;

    public DeflaterOutputStream(ByteSink sink) {
        this(sink, new DeflateEngine());
    }

    public DeflaterOutputStream(ByteSink sink, CompressionEngine engine) {
        this.crypter = null;
        this.buffer = null;
        this.deflater = null;
        this.output = null;
        this.output = sink;
        // One scratch buffer is reused for every drain. writeOutput changes it in place when
        // encrypting.
        this.buffer = new byte[4096];
        this.deflater = engine;
    }

    /**
     * Only a DeflateEngine accepts a level. With any other engine the call has no effect.
     */
    public void setLevel(int level) {
        if (this.deflater instanceof DeflateEngine) {
            ((DeflateEngine) this.deflater).setLevel(level);
        }
    }

    private int deflateBlock() throws IOException {
        // Returns how many bytes the engine produced this round. Zero means nothing came out.
        int len = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        writeOutput(this.buffer, len);
        return len;
    }

    public void writeOutput(byte[] data, int len) throws IOException {
        if (this.crypter != null) {
            // encrypt in place, the keys advance with each plain byte
            for (int i = 0; i < len; i++) {
                byte in = data[i];
                data[i] = (byte) (in ^ this.crypter.nextByte());
                this.crypter.update(in);
            }
        }
        // Zero-length rounds cause no sink write.
        if (len > 0) {
            this.output.write(data, 0, len);
        }
    }

    public void deflateInput(byte[] input, int inOff, int inLen) throws IOException {
        int needed = inLen;
        while (needed > 0) {
            // Input is fed in slices. For example, inLen 2500 becomes slices of 1000, 1000 and
            // 500, with inOff moving forward each time.
            int deflateLen = 1000;
            if (needed < 1000) {
                deflateLen = needed;
            }
            this.deflater.setInput(input, inOff, deflateLen);
            while (true) {
                if (this.deflater.needsInput()) {
                    break;
                } else if (deflateBlock() <= 0 && !this.deflater.needsInput()) {
                    throw new IOException("Failed to deflate input.");
                }
            }
            needed -= deflateLen;
            inOff += deflateLen;
        }
    }

    public void finish() throws IOException {
        this.deflater.finish();
        // Drains until the engine reports that it is finished, writing whatever each round
        // produced.
        while (!this.deflater.isFinished()) {
            deflateBlock();
        }
        this.output.flush();
    }

    public void flushDeflater() throws IOException {
        this.deflater.flush();
        while (!this.deflater.isFlushed()) {
            if (deflateBlock() <= 0 && !this.deflater.isFlushed()) {
                throw new ProtocolException(199, "Unable to deflate all input.");
            }
        }
        // After the engine reports flushed, drain any bytes it still holds once more and write
        // them out.
        int len = this.deflater.drain(this.buffer, 0, this.buffer.length);
        if (len > 0) {
            writeOutput(this.buffer, len);
        }
        this.output.flush();
    }

    /**
     * Low byte first. For example, 0x1234 is written as 0x34, then 0x12. Only the low 16 bits are
     * used.
     */
    protected void writeShort(int value) throws IOException {
        this.output.write((byte) value);
        this.output.write((byte) (value >> 8));
    }

    /**
     * Two little-endian shorts. For example, 0x11223344 is written as 44 33 22 11.
     */
    protected void writeInt(int value) throws IOException {
        writeShort(value);
        writeShort(value >> 16);
    }
}
