/*
 * A stand-in sound device for machines without one (CI, headless build machines).
 * It sits on the run and test classpath only (stubs/, added by pom.xml as a test
 * source and resource dir) and is never part of the game.
 *
 * Java Sound answers "Can not open line" when there is no sound card, so the JDK's
 * software synthesizer (Gervill), and with it the default MIDI sequencer that
 * MicroEmulator's MIDI player opens, cannot open. This provider offers one mixer
 * whose SourceDataLine accepts any format and throws the samples away, taking
 * about as long as they would take to play so the synthesizer does not spin.
 * It is registered in META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
package stubs;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

    static final Mixer.Info INFO =
            new Mixer.Info("Silent mixer", "stubs", "Discards all sound (no sound device here)", "1.0") { };
    static final Mixer MIXER = new SilentMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == INFO) {
            return MIXER;
        }
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }

    /** What the mixer and its lines share: no controls, no listeners. */
    abstract static class NoControls implements Line {
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type type) { return false; }
        public Control getControl(Control.Type type) {
            throw new IllegalArgumentException("no controls: " + type);
        }
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }

    /** A mixer that only offers silent source data lines. */
    static class SilentMixer extends NoControls implements Mixer {
        private static final Line.Info SOURCE = new Line.Info(SourceDataLine.class);
        private boolean open;

        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[] { SOURCE }; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
        public boolean isLineSupported(Line.Info info) {
            return SourceDataLine.class.isAssignableFrom(info.getLineClass());
        }
        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("only SourceDataLine is offered: " + info);
            }
            return new SilentLine();
        }
        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("synchronization not supported");
        }
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("synchronization not supported");
        }
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public void open() { open = true; }
        public void close() { open = false; }
        public boolean isOpen() { return open; }
    }

    /** Takes samples and discards them, paced at the rate they would play. */
    static class SilentLine extends NoControls implements SourceDataLine {
        private static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100f, 16, 2, true, false);
        private AudioFormat format = DEFAULT_FORMAT;
        private int bufferSize;
        private volatile boolean open;
        private volatile boolean running;
        private long framesWritten;
        private long dueNanos; // when the samples written so far would have finished playing

        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : bytesFor(0.5);
            open = true;
        }
        public void open(AudioFormat format) { open(format, 0); }
        public void open() { open(format, 0); }
        public void close() { open = false; running = false; }
        public boolean isOpen() { return open; }

        public int write(byte[] b, int off, int len) {
            float bytesPerSecond = format.getFrameRate() * format.getFrameSize();
            long now = System.nanoTime();
            if (dueNanos < now) {
                dueNanos = now;
            }
            if (bytesPerSecond > 0) {
                dueNanos += (long) (len * 1e9 / bytesPerSecond);
            }
            long wait = dueNanos - now;
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (format.getFrameSize() > 0) {
                framesWritten += len / format.getFrameSize();
            }
            return len;
        }

        private int bytesFor(double seconds) {
            int frameSize = Math.max(format.getFrameSize(), 1);
            return Math.max((int) (format.getFrameRate() * seconds) * frameSize, frameSize);
        }

        public void drain() { }
        public void flush() { }
        public void start() { running = true; }
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public AudioFormat getFormat() { return format; }
        public int getBufferSize() { return bufferSize; }
        public int available() { return bufferSize; }
        public int getFramePosition() { return (int) framesWritten; }
        public long getLongFramePosition() { return framesWritten; }
        public long getMicrosecondPosition() {
            return format.getFrameRate() > 0 ? (long) (framesWritten * 1e6 / format.getFrameRate()) : 0;
        }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

        public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
    }
}
