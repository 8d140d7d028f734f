/*
 * The file is built in place. The constructor truncates it and writes a header with zero sizes,
 * write appends samples and counts their bytes, and close writes the header again with the counted
 * size before closing.
 */
package app.recording.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Writes 16-bit PCM into a RIFF/WAVE file: a 44-byte header, the samples, then the sizes filled in on close. */
public final class WavWriter {
    private final RandomAccessFile out;
    private final int sampleRate;
    private final int channels;
    private long dataBytes;

    public WavWriter(File file, int sampleRate, int channels) throws IOException {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.out = new RandomAccessFile(file, "rw");
        // Truncating first means an existing file of that name is overwritten from the start.
        this.out.setLength(0L);
        writeHeader();
    }

    public void write(byte[] pcm, int offset, int length) throws IOException {
        out.write(pcm, offset, length);
        dataBytes += length;
    }

    public long getDataBytes() {
        return dataBytes;
    }

    /** Milliseconds of sound written so far. */
    public long getDurationMillis() {
        // Bytes per second are rate × channels × 2: at 16000 Hz mono that is 32000, so 64000 bytes
        // give 2000 ms.
        return dataBytes * 1000L / ((long) sampleRate * channels * 2L);
    }

    public void close() throws IOException {
        try {
            writeHeader();
        } finally {
            out.close();
        }
    }

    private void writeHeader() throws IOException {
        int byteRate = sampleRate * channels * 2;
        out.seek(0L);
        out.writeBytes("RIFF");
        // The RIFF size is the 36 header bytes after this field plus the data, and both size
        // fields are written as 32-bit values.
        writeIntLE((int) (36 + dataBytes));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        writeIntLE(16);
        writeShortLE(1);
        writeShortLE(channels);
        writeIntLE(sampleRate);
        writeIntLE(byteRate);
        writeShortLE(channels * 2);
        writeShortLE(16);
        out.writeBytes("data");
        writeIntLE((int) dataBytes);
        // Leaves the file pointer after the last sample, at 44 when nothing has been written, so
        // writes continue there after either header pass.
        out.seek(44L + dataBytes);
    }

    private void writeIntLE(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private void writeShortLE(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** Root-mean-square level of 16-bit little-endian samples, 0..100. */
    public static float level(byte[] pcm, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0f;
        }
        double sum = 0.0;
        // A trailing odd byte is left out. The high byte is sign-extended to rebuild each signed
        // sample.
        for (int i = 0; i + 1 < length; i += 2) {
            short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        // Scaled ×4 and capped at 100: an RMS of 8192, a quarter of full scale, already gives 100.
        return (float) Math.min(100.0, rms * 100.0 / 32768.0 * 4.0);
    }
}
