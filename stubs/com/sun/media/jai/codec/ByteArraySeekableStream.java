// Replacement for the stream class of Sun's JAI codec, which Maven Central does not serve: the
// picture bytes that JAI.create("stream", ...) decodes.
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

public class ByteArraySeekableStream extends ByteArrayInputStream {
    public ByteArraySeekableStream(byte[] bytes) {
        super(bytes);
    }
}
