/*
 * Turns raw 16-bit PCM recordings into MP3 through one lazily built, shared LAME encoder, and
 * creates Recording entries for saved files. createRecording and nextRecordingName are
 * Kotlin-style suspend state machines. Each keeps its locals in a continuation object and returns
 * the suspension marker when a repository call suspends. It is later re-entered through
 * invokeSuspend and resumes at its saved label. Helpers convert samples to little-endian bytes,
 * read file durations and compute a decibel level.
 */
package app.recording.data;

import android.media.MediaMetadataRetriever;

import com.common.entity.Recording;
import com.naman14.androidlame.AndroidLame;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.audio.encoder.Mp3EncoderBuilder;
import app.codec.StringDecoder;

public final class RecordingConverter {
    public static final RecordingConverter INSTANCE = new RecordingConverter();
    /**
     * Shared by all callers; stays null until getEncoder builds it successfully.
     */
    public static AndroidLame lameEncoder;

    public static final Object callNextRecordingName(RecordingConverter converter, AtomicInteger counter, Continuation continuation) {
        return converter.nextRecordingName(counter, continuation);
    }

    /**
     * Returns the number of MP3 bytes written into buffer. It returns 0 when no encoder could be
     * built or encoding throws. The buffer is zeroed first, so bytes past the returned count are
     * zero. The same samples go to both channel arguments.
     */
    public final int encodeFrame(short[] pcm, int samples, byte[] buffer) {
        ArraysKt.fill(buffer, (byte) 0, 0, buffer.length);
        int bytes = 0;
        try {
            AndroidLame enc = getEncoder();
            if (enc != null) {
                bytes = enc.encode(pcm, pcm, samples, buffer);
            }
        } catch (Exception e) {
            // Encoding errors leave the result at zero bytes.
        }
        return bytes;
    }

    /**
     * Opens the file without append, so any existing content at out is replaced by the first
     * numRead bytes of buffer.
     */
    public final void writeBytes(String out, byte[] buffer, int numRead) throws IOException {
        File file = new File(out);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(buffer, 0, numRead);
        fos.close();
    }

    // Suspends until a name is found that the repository does not contain yet.
    public final Object nextRecordingName(AtomicInteger counter, Continuation<? super String> $completion) {
        // Holds name and counter across a suspension. The sign bit of label marks that the object
        // is being resumed rather than passed in by a new caller.
        class NextNameContinuation extends ContinuationImpl {
            Object name;
            int label;
            Object result;
            Object Counter;

            public NextNameContinuation(Continuation continuation) {
                super(continuation);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                this.result = $result;
                this.label |= Integer.MIN_VALUE;
                return RecordingConverter.callNextRecordingName(RecordingConverter.this, null, this);
            }
        }
        NextNameContinuation nextNameContinuation;
        resolve: {
            // A continuation of this class is reused only when its resume bit is set, and the bit
            // is cleared so the switch sees the plain label. Otherwise a fresh continuation wraps
            // the caller's.
            if ($completion instanceof NextNameContinuation) {
                NextNameContinuation continuation = (NextNameContinuation) $completion;
                if ((continuation.label & Integer.MIN_VALUE) != 0) {
                    continuation.label -= Integer.MIN_VALUE;
                    nextNameContinuation = continuation;
                    break resolve;
                }
            }
            nextNameContinuation = new NextNameContinuation($completion);
        }
        Object $result = nextNameContinuation.result;
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        String name;
        switch (nextNameContinuation.label) {
            case 0:
                ResultKt.throwOnFailure($result);
                // Each candidate is the decoded prefix followed by the counter value.
                // getAndIncrement advances the shared counter even for names that turn out to be
                // taken.
                name = Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), Boxing.boxInt(counter.getAndIncrement()));
                nextNameContinuation.Counter = counter;
                nextNameContinuation.name = name;
                nextNameContinuation.label = 1;
                $result = RecordingRepository.INSTANCE.hasRecording(name, nextNameContinuation);
                if ($result == coroutineSuspended) {
                    return coroutineSuspended;
                }
                break;
            case 1:
                name = (String) nextNameContinuation.name;
                counter = (AtomicInteger) nextNameContinuation.Counter;
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Keeps trying names until hasRecording reports false. Example: with the counter at 3,
        // suppose the name ending in 3 exists and the one ending in 4 does not; the method returns
        // the latter and leaves the counter at 5. A suspended check exits the loop, and work
        // resumes in case 1.
        do {
            if (!(Boolean) $result) {
                return name;
            }
            name = Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), Boxing.boxInt(counter.getAndIncrement()));
            nextNameContinuation.Counter = counter;
            nextNameContinuation.name = name;
            nextNameContinuation.label = 1;
            $result = RecordingRepository.INSTANCE.hasRecording(name, nextNameContinuation);
        } while ($result != coroutineSuspended);
        return coroutineSuspended;
    }

    /**
     * Builds the encoder only on the first successful call. If the builder throws, lameEncoder
     * stays null and the next call tries again.
     */
    public final AndroidLame getEncoder() {
        try {
            if (lameEncoder == null) {
                Mp3EncoderBuilder builder = new Mp3EncoderBuilder();
                builder.setInSampleRate(16000);
                builder.setChannels(16);
                builder.setBitrate(32);
                builder.setOutSampleRate(16000);
                lameEncoder = builder.build();
            }
        } catch (Exception e) {
            // A failed setup leaves the encoder unset.
        }
        return lameEncoder;
    }

    /**
     * Writes each sample low byte first, giving little-endian 16-bit PCM; for example 0x1234
     * becomes 0x34 then 0x12. numRead samples yield numRead*2 bytes, and numRead must not exceed
     * array.length.
     */
    public final byte[] shortsToBytes(short[] array, int numRead) {
        byte[] convertedBuffer = new byte[(numRead * 2)];
        for (int i = 0; i < numRead; i++) {
            convertedBuffer[i * 2] = (byte) (array[i] & 255);
            convertedBuffer[(i * 2) + 1] = (byte) (array[i] >> 8);
        }
        return convertedBuffer;
    }

    /**
     * Any Throwable from reading, encoding or writing is captured as a Result failure and only its
     * message reaches listener. With a null listener the failure is dropped. When encoding yields
     * no bytes, nothing is written.
     */
    public final void convertPcmFile(String in, String out, RecordingEvents listener) {
        Object $this$exceptionOrNull_impl$iv;
        try {
            Result.Companion companion = Result.Companion;
            short[] shorts = INSTANCE.readPcmFile(in);
            byte[] bytes = new byte[shorts.length];
            int bytesWritten = INSTANCE.encodeFrame(shorts, shorts.length, bytes);
            if (bytesWritten > 0) {
                INSTANCE.writeBytes(out, bytes, bytesWritten);
            }
            $this$exceptionOrNull_impl$iv = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            $this$exceptionOrNull_impl$iv = ResultKt.createFailure(th);
        }
        // A null exception message is reported as the text "null".
        Throwable exception = ($this$exceptionOrNull_impl$iv instanceof Result.Failure ? ((Result.Failure) $this$exceptionOrNull_impl$iv).exception : null);
        if (exception != null && listener != null) {
            listener.onMessage(String.valueOf(exception.getMessage()));
        }
    }

    /**
     * Reads the whole file into memory and joins each byte pair little-endian, so bytes 0x34, 0x12
     * give 0x1234. With an odd file length the last byte is dropped, since shorts holds length/2
     * entries.
     */
    public final short[] readPcmFile(String path) throws IOException {
        File pcmFile = new File(path);
        byte[] audioData = new byte[((int) pcmFile.length())];
        DataInputStream inStream = new DataInputStream(new FileInputStream(pcmFile));
        inStream.readFully(audioData);
        inStream.close();
        short[] shorts = new short[(audioData.length / 2)];
        int length = shorts.length;
        for (int index = 0; index < length; index++) {
            shorts[index] = (short) ((audioData[(index * 2) + 1] << 8) | (audioData[index * 2] & 255));
        }
        return shorts;
    }

    /**
     * Returns null when recording, the file path, is null. A null or blank filename is replaced by
     * a name from nextRecordingName; any other name is used as given.
     */
    public final Object createRecording(String filename, AtomicInteger requestCounter, long now, String recording, Continuation<? super Recording> $completion) {
        String path = recording;
        class CreateRecordingContinuation extends ContinuationImpl {
            long J$0;
            int label;
            Object L$0;
            Object L$1;
            Object result;

            public CreateRecordingContinuation(Continuation continuation) {
                super(continuation);
            }

            @Override
            public final Object invokeSuspend(Object $result) {
                this.result = $result;
                this.label |= Integer.MIN_VALUE;
                // Arguments are null or zero here because cases 1 and 2 restore what they need
                // from the continuation fields.
                return RecordingConverter.this.createRecording(null, null, 0L, null, this);
            }
        }
        CreateRecordingContinuation createRecordingContinuation;
        resolve: {
            if ($completion instanceof CreateRecordingContinuation) {
                CreateRecordingContinuation continuation = (CreateRecordingContinuation) $completion;
                if ((continuation.label & Integer.MIN_VALUE) != 0) {
                    continuation.label -= Integer.MIN_VALUE;
                    createRecordingContinuation = continuation;
                    break resolve;
                }
            }
            createRecordingContinuation = new CreateRecordingContinuation($completion);
        }
        Object $result = createRecordingContinuation.result;
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Recording recording2;
        RecordingConverter converter;
        String name;
        switch (createRecordingContinuation.label) {
            case 0:
                ResultKt.throwOnFailure($result);
                if (recording == null) {
                    return null;
                }
                if ((filename != null && !StringsKt.isBlank(filename) ? 0 : 1) == 0) {
                    name = filename;
                    converter = this;
                } else {
                    // Saves this, the path and the timestamp before nextRecordingName may suspend,
                    // so case 1 can rebuild them.
                    createRecordingContinuation.L$0 = this;
                    createRecordingContinuation.L$1 = recording;
                    createRecordingContinuation.J$0 = now;
                    createRecordingContinuation.label = 1;
                    $result = nextRecordingName(requestCounter, createRecordingContinuation);
                    if ($result == coroutineSuspended) {
                        return coroutineSuspended;
                    }
                    converter = this;
                    name = (String) $result;
                }
                break;
            case 1:
                now = createRecordingContinuation.J$0;
                path = (String) createRecordingContinuation.L$1;
                converter = (RecordingConverter) createRecordingContinuation.L$0;
                ResultKt.throwOnFailure($result);
                name = (String) $result;
                break;
            case 2:
                recording2 = (Recording) createRecordingContinuation.L$0;
                ResultKt.throwOnFailure($result);
                return recording2;
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Combines id 0, the chosen name, the duration read from the file at path and the
        // timestamp now with fixed values for the remaining fields.
        recording2 = new Recording(0L, name, converter.getDuration(new File(path)), now, path, 0, "", 1, null);
        createRecordingContinuation.L$0 = recording2;
        createRecordingContinuation.L$1 = null;
        createRecordingContinuation.label = 2;
        // Passes the new Recording to RecordingRepository.deleteRecording with label 2 set. The
        // Recording is returned here, or from case 2 once that call resumes.
        if (RecordingRepository.INSTANCE.deleteRecording(recording2, createRecordingContinuation) == coroutineSuspended) {
            return coroutineSuspended;
        }
        return recording2;
    }

    /**
     * Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, given in milliseconds as text. A
     * missing value, an unreadable file or an unparsable number gives 0. The retriever is released
     * in every case.
     */
    public final long getDuration(File wavFile) {
        try {
            long recordingTime = 0;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(wavFile.getAbsolutePath());
                String durationStr = retriever.extractMetadata(9);
                if (durationStr != null) {
                    recordingTime = Long.parseLong(durationStr);
                }
            } catch (Exception e) {
                // Unreadable files report a duration of zero.
            } finally {
                if (retriever != null) {
                    retriever.release();
                }
            }
            return recordingTime;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Computes the RMS of the first numRead samples and returns 20*log10 of it. Samples all at
     * 1000 give RMS 1000 and 60 dB. All-zero samples give negative infinity, and numRead 0 gives
     * NaN from 0/0.
     */
    public final float computeDecibels(short[] audioData, int numRead) {
        double rms = 0.0d;
        for (int i = 0; i < numRead; i++) {
            short s = audioData[i];
            rms += (double) (((double) s) * ((double) s));
        }
        return (float) (20 * Math.log10(Math.sqrt(rms / ((double) numRead))));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
