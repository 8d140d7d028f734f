// Stand-in for AndroidLame (com.naman14:androidlame, a JNI wrapper of the LAME MP3 encoder; not served by
// Maven Central and needs its native .so). Only the members the app calls. It does no MP3 coding: encode
// writes the left channel's samples as 16-bit little-endian PCM into the output buffer.
package com.naman14.androidlame;

public class AndroidLame {
    private final int inSampleRate;
    private final int channels;
    private final int bitrate;
    private final int outSampleRate;

    public AndroidLame(int inSampleRate, int channels, int bitrate, int outSampleRate) {
        this.inSampleRate = inSampleRate;
        this.channels = channels;
        this.bitrate = bitrate;
        this.outSampleRate = outSampleRate;
    }

    public int getInSampleRate() {
        return inSampleRate;
    }

    public int getOutSampleRate() {
        return outSampleRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getChannels() {
        return channels;
    }

    /** Returns the number of bytes written to mp3buf (as many whole samples as fit). */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int n = Math.min(Math.min(samples, bufferLeft.length), mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            short s = bufferLeft[i];
            mp3buf[2 * i] = (byte) (s & 0xff);
            mp3buf[2 * i + 1] = (byte) ((s >> 8) & 0xff);
        }
        return n * 2;
    }

    public int flush(byte[] mp3buf) {
        return 0;
    }

    public void close() {
    }
}
