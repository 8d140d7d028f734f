// Stand-in for the builder of the AndroidLame MP3 encoder (LAME's LameBuilder under the name the app uses;
// the library is not served). Only the members the app calls; build() gives the AndroidLame stand-in.
package app.audio.encoder;

import com.naman14.androidlame.AndroidLame;

public class Mp3EncoderBuilder {
    private int inSampleRate = 44100;
    private int channels = 2;
    private int bitrate = 128;
    private int outSampleRate = 0;

    public Mp3EncoderBuilder setInSampleRate(int rate) {
        this.inSampleRate = rate;
        return this;
    }

    public Mp3EncoderBuilder setChannels(int channels) {
        this.channels = channels;
        return this;
    }

    public Mp3EncoderBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public Mp3EncoderBuilder setOutSampleRate(int rate) {
        this.outSampleRate = rate;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(inSampleRate, channels, bitrate, outSampleRate == 0 ? inSampleRate : outSampleRate);
    }
}
