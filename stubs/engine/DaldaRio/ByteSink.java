package DaldaRio;

import java.io.IOException;

/** Stand-in for the component engine's byte sink: where DeflaterOutputStream writes (java.io.OutputStream's shape). */
interface ByteSink {
    void write(int b) throws IOException;

    void write(byte[] b, int offset, int length) throws IOException;

    void flush() throws IOException;
}
