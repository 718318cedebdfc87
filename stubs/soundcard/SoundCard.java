// Stands in for a sound card (a device this machine lacks): a Java Sound mixer whose output lines take the audio at its real rate and drop it.
package soundcard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Registered in META-INF/services/javax.sound.sampled.spi.MixerProvider, so AudioSystem.getLine (as
 * javazoom BasicPlayer calls it) finds it. Its SourceDataLines take PCM of any rate, size, channels
 * and byte order. A line holds a buffer (half a second unless opened with another size) that empties
 * at the format's frame rate while the line is started: write blocks while the buffer is full, so a
 * song takes its real time, and the frame/microsecond position tells how much was played. Stopping
 * holds the position (and ends a blocked write); flush drops what is buffered; time without data
 * (underrun) doesn't count.
 * A MASTER_GAIN control (-80 to +6.02 dB) keeps the level set; nothing is heard.
 */
public class SoundCard extends MixerProvider {
  static final Mixer.Info info = new Mixer.Info("Stand-in sound card", "stubs",
      "Consumes audio at its real rate, plays nothing", "1.0") {};
  static final DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
      pcm(AudioFormat.Encoding.PCM_SIGNED, false), pcm(AudioFormat.Encoding.PCM_SIGNED, true),
      pcm(AudioFormat.Encoding.PCM_UNSIGNED, false), pcm(AudioFormat.Encoding.PCM_UNSIGNED, true)},
      AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
  static final CardMixer mixer = new CardMixer();

  private static AudioFormat pcm(AudioFormat.Encoding encoding, boolean bigEndian) {
    int any = AudioSystem.NOT_SPECIFIED;
    return new AudioFormat(encoding, any, any, any, any, any, bigEndian);
  }

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] {info};
  }

  public Mixer getMixer(Mixer.Info info) {
    if (info != null && !info.equals(SoundCard.info)) throw new IllegalArgumentException("Not this provider's mixer: " + info);
    return mixer;
  }

  /** Open/closed state and listeners, shared by the mixer and its lines. */
  abstract static class BaseLine implements Line {
    boolean open;
    private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();

    public boolean isOpen() { return open; }
    public void addLineListener(LineListener listener) { listeners.add(listener); }
    public void removeLineListener(LineListener listener) { listeners.remove(listener); }

    void fire(LineEvent.Type type, long framePosition) {
      LineEvent event = new LineEvent(this, type, framePosition);
      for (LineListener listener : listeners) listener.update(event);
    }
  }

  static class CardMixer extends BaseLine implements Mixer {
    final List<Line> openLines = new CopyOnWriteArrayList<Line>();

    public Mixer.Info getMixerInfo() { return info; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    public Line.Info[] getSourceLineInfo() { return new Line.Info[] {lineInfo}; }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
    public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
    public boolean isLineSupported(Line.Info info) { return info.matches(lineInfo); }
    /** Any number of lines play at once. */
    public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
    public Line[] getSourceLines() { return openLines.toArray(new Line[0]); }
    public Line[] getTargetLines() { return new Line[0]; }

    public Line getLine(Line.Info info) {
      if (!isLineSupported(info)) throw new IllegalArgumentException("Not supported: " + info);
      return new OutputLine();
    }

    public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("No synchronization"); }
    public void unsynchronize(Line[] lines) { throw new IllegalArgumentException("No synchronization"); }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

    public void open() { open = true; fire(LineEvent.Type.OPEN, 0); }
    public void close() { open = false; fire(LineEvent.Type.CLOSE, 0); }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type type) { return false; }
    public Control getControl(Control.Type type) { throw new IllegalArgumentException("No controls"); }
  }

  static class OutputLine extends BaseLine implements SourceDataLine {
    private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
    private int bufferSize = halfASecond(format);
    private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1, 0f, "dB") {};
    private boolean running;
    /** Frames written and played since opening; the difference is in the buffer. */
    private long writtenFrames, playedFrames;
    /** Played frames and time when playing (re)started; the position runs on from there. */
    private long startFrames, startNanos;
    /** Counts flushes, which end any write in progress. */
    private int flushes;

    private static int halfASecond(AudioFormat format) {
      return Math.max(1, (int) (format.getFrameRate() / 2)) * format.getFrameSize();
    }

    private void advance() {
      if (!running) return;
      long now = System.nanoTime();
      long frames = startFrames + (long) ((now - startNanos) / 1e9 * format.getFrameRate());
      if (frames >= writtenFrames) { // underrun: the time without data doesn't count
        frames = writtenFrames;
        startFrames = frames;
        startNanos = now;
      }
      playedFrames = frames;
    }

    private long bufferedFrames() {
      advance();
      return writtenFrames - playedFrames;
    }

    public void open() { open(format); }
    public void open(AudioFormat format) { open(format, halfASecond(format)); }

    public synchronized void open(AudioFormat format, int bufferSize) {
      this.format = format;
      this.bufferSize = Math.max(1, bufferSize / format.getFrameSize()) * format.getFrameSize();
      writtenFrames = playedFrames = 0;
      open = true;
      mixer.openLines.add(this);
      fire(LineEvent.Type.OPEN, 0);
    }

    public synchronized void close() {
      running = open = false;
      mixer.openLines.remove(this);
      notifyAll();
      fire(LineEvent.Type.CLOSE, playedFrames);
    }

    public synchronized void start() {
      if (running) return;
      running = true;
      startFrames = playedFrames;
      startNanos = System.nanoTime();
      fire(LineEvent.Type.START, playedFrames);
    }

    public synchronized void stop() {
      advance();
      running = false;
      notifyAll();
      fire(LineEvent.Type.STOP, playedFrames);
    }

    /**
     * Blocks while the buffer is full and the line runs; returns early, with the bytes taken so far,
     * when the line is stopped, flushed or closed (as SourceDataLine.write says).
     */
    public synchronized int write(byte[] b, int off, int len) {
      int frameSize = format.getFrameSize();
      if (len % frameSize != 0) throw new IllegalArgumentException("Not a whole number of frames: " + len);
      int flushesAtStart = flushes, done = 0;
      while (done < len && open && flushes == flushesAtStart) {
        long n = Math.min(bufferSize / frameSize - bufferedFrames(), (len - done) / frameSize);
        if (n > 0) {
          writtenFrames += n;
          done += n * frameSize;
        } else if (!running) {
          break;
        } else try {
          wait(10);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          break;
        }
      }
      return done;
    }

    public synchronized void drain() {
      while (open && running && bufferedFrames() > 0)
        try {
          wait(10);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
    }

    public synchronized void flush() {
      advance();
      writtenFrames = playedFrames;
      flushes++;
      notifyAll();
    }

    public synchronized boolean isRunning() { return running; }
    public synchronized boolean isActive() { return running && bufferedFrames() > 0; }
    public synchronized AudioFormat getFormat() { return format; }
    public synchronized int getBufferSize() { return bufferSize; }
    public synchronized int available() { return bufferSize - (int) bufferedFrames() * format.getFrameSize(); }
    public int getFramePosition() { return (int) getLongFramePosition(); }
    public synchronized long getLongFramePosition() { advance(); return playedFrames; }
    public synchronized long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
    public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

    public Line.Info getLineInfo() { return lineInfo; }
    public Control[] getControls() { return new Control[] {gain}; }
    public boolean isControlSupported(Control.Type type) { return type == FloatControl.Type.MASTER_GAIN; }

    public Control getControl(Control.Type type) {
      if (!isControlSupported(type)) throw new IllegalArgumentException("Unsupported control: " + type);
      return gain;
    }
  }
}
