/*
 * Keeps a byte window over an InputStream for match searching. It holds keepBefore bytes of
 * history behind pos and keepAfter bytes of lookahead, in a buffer of keepBefore+keepAfter+reserve
 * bytes. allocate and setStream must run before reset, which reads the first block. moveNext
 * advances pos and refills, first shifting the live bytes to the buffer front once the absolute
 * position passes bufferLimit. Readers index the buffer at blockStart+pos.
 */
package DaldaRio;

import java.io.IOException;
import java.io.InputStream;

public class SlidingWindow {
    public byte[] buffer;
    InputStream stream;
    int validLimit;
    boolean streamEnded;
    int bufferLimit;
    public int blockStart;
    public int windowSize;
    public int pos;
    int keepBefore;
    int keepAfter;
    public int filled;

    public void moveBlock() {
        // Example: blockStart 0, pos 900, keepBefore 256 gives offset 644, which becomes 643.
        // Bytes from 643 onward move to index 0 and blockStart becomes -643, so blockStart+pos is
        // 257. That keeps keepBefore+1 bytes of history.
        int offset = (this.blockStart + this.pos) - this.keepBefore;
        if (offset > 0) {
            offset--;
        }
        // Copies every filled byte up to the current end of data.
        int currentLimit = (this.blockStart + this.filled) - offset;
        for (int i = 0; i < currentLimit; i++) {
            this.buffer[i] = this.buffer[offset + i];
        }
        this.blockStart -= offset;
    }

    public void readBlock() throws IOException {
        if (!this.streamEnded) {
            while (true) {
                // The free space left: windowSize minus the absolute end of data,
                // blockStart+filled.
                int availSize = ((0 - this.blockStart) + this.windowSize) - this.filled;
                if (availSize == 0) {
                    return;
                }
                // A read may return fewer bytes than asked, so the loop repeats until the buffer
                // is full or the stream ends.
                int len = this.stream.read(this.buffer, this.blockStart + this.filled, availSize);
                if (len != -1) {
                    this.filled += len;
                    // validLimit trails filled by keepAfter so that lookahead is always present.
                    // It is only updated once filled reaches pos+keepAfter.
                    if (this.filled >= this.pos + this.keepAfter) {
                        this.validLimit = this.filled - this.keepAfter;
                    }
                } else {
                    // At end of stream every filled byte is valid, capped so that
                    // blockStart+validLimit never passes bufferLimit.
                    this.validLimit = this.filled;
                    if ((this.blockStart + this.validLimit) > this.bufferLimit) {
                        this.validLimit = this.bufferLimit - this.blockStart;
                    }
                    this.streamEnded = true;
                    return;
                }
            }
        }
    }

    void freeBuffer() {
        this.buffer = null;
    }

    public void allocate(int keepBefore, int keepAfter, int reserve) {
        this.keepBefore = keepBefore;
        this.keepAfter = keepAfter;
        int newSize = (this.keepBefore + this.keepAfter) + reserve;
        // An existing buffer of the same size is reused, and its old contents are left in place.
        if (this.buffer == null || this.windowSize != newSize) {
            freeBuffer();
            this.windowSize = newSize;
            this.buffer = new byte[this.windowSize];
        }
        // Once an absolute position passes this index, moveNext shifts the block to the front.
        this.bufferLimit = this.windowSize - this.keepAfter;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void releaseStream() {
        this.stream = null;
    }

    public void reset() throws IOException {
        this.blockStart = 0;
        this.pos = 0;
        this.filled = 0;
        this.streamEnded = false;
        readBlock();
    }

    public void moveNext() throws IOException {
        this.pos++;
        // A refill is tried only after pos passes validLimit.
        if (this.pos > this.validLimit) {
            if ((this.blockStart + this.pos) > this.bufferLimit) {
                moveBlock();
            }
            readBlock();
        }
    }

    public byte getByte(int offset) {
        return this.buffer[this.blockStart + this.pos + offset];
    }

    public int getMatchLen(int offset, int dist, int limit) {
        // After the stream has ended, limit is cut down to the bytes actually filled.
        if (this.streamEnded && (this.pos + offset) + limit > this.filled) {
            limit = this.filled - (this.pos + offset);
        }
        // dist is one less than the back distance. For example, dist 0 compares each byte with the
        // one just before it, so a run "aaaa" matches.
        int backDistance = dist + 1;
        int start = this.blockStart + this.pos + offset;
        int i = 0;
        while (i < limit && this.buffer[start + i] == this.buffer[(start + i) - backDistance]) {
            i++;
        }
        return i;
    }

    public int getAvailable() {
        return this.filled - this.pos;
    }

    /**
     * blockStart grows by count while pos, filled and validLimit shrink by count. The absolute
     * indices blockStart+pos and blockStart+filled stay the same.
     */
    public void skip(int count) {
        this.blockStart += count;
        this.validLimit -= count;
        this.pos -= count;
        this.filled -= count;
    }
}
