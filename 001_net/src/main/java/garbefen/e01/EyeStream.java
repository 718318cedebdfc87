/*
 * Launches an external tracker command, reads its standard output on a background thread, and
 * turns each line that matches a fixed regex into an EyeStatus. Raw lines and parsed statuses
 * accumulate in synchronized lists, and the newest parsed status is kept for getStatus. The read
 * loop ends when done is raised, output ends or reading fails, and each of those paths goes
 * through stop, which destroys the process. Nothing is collected until start runs.
 */
package garbefen.e01;

import cytaren.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.welvano.tb.tb18.CaptureStdOut;

import prophecy.common.Flag;

public class EyeStream implements IEyeStream
{
    /**
     * Every output line, matching or not, in arrival order; written by the poll thread and read by
     * other threads.
     */
    public List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    public List<EyeStatus> statuses = Collections.synchronizedList(new ArrayList<EyeStatus>());
    /**
     * Raised by stop; the poll loop checks it only before each read, so a read already blocked
     * isn't interrupted by it.
     */
    public Flag done = new Flag();

    private Thread pollThread;
    private Process process;

    public void start() throws IOException
    {
        String bashCmd =  "platform/Tracker/tracker_forever_padded --auto";

        process = CaptureStdOut.captureStdOut(bashCmd);
        final InputStream inputStream = process.getInputStream();
        final DataInputStream dataInputStream = new DataInputStream(inputStream);

        // Reading runs off the caller's thread so start returns right after spawning the process.
        pollThread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    while (!done.isUp())
                    {
                        String line = dataInputStream.readLine();
                        // Null means the tracker's output has ended.
                        if (line == null)
                            return;

                        line = StringUtil.rtrim(line);

                        lines.add(line);

                        processLine(line);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs on every exit path, so the process is destroyed after end of stream or
                    // a read error too.
                    stop();
                }
            }
        });
        pollThread.start();
    }

    private void processLine(String line)
    {
        EyeStatus status = lineToStatus(line);
        if (status != null)
        {
            statuses.add(status);
            // Only matching lines replace the latest status, so other output leaves the previous
            // reading in place.
            this.status = status;
        }
    }

    /**
     * Synchronized because the poll thread's finally block and outside callers may both call it;
     * nulling process makes a repeat call only raise the flag and print.
     */
    public synchronized void stop()
    {
        done.raise();

        System.out.println("Destroying tracker process");

        if (process != null)
        {
            process.destroy();
            process = null;
        }
    }

    public EyeStatus getStatus()
    {
        return status;
    }

    /**
     * Newest parsed status, written by the poll thread and read by getStatus; null until the first
     * matching line.
     */
    EyeStatus status;

    public EyeStatus lineToStatus(String line)
    {
        if (line != null)
        {
            Pattern pinfo = getMatchingPattern();

            Matcher matcher = pinfo.matcher(line);
            if (matcher.matches())
            {
                EyeStatus s = new EyeStatus();

                // Group 1, the leading number, is matched but not stored; group 2 is the status
                // code.
                s.statusCode = Integer.parseInt(matcher.group(2));

                s.leftEye = parseEyePos(matcher, 3, 4);
                s.rightEye = parseEyePos(matcher, 5, 6);

                return s;
            }
        }
        return null;
    }

    private EyePos parseEyePos(Matcher matcher, int ix, int iy)
    {
        String x = matcher.group(ix);
        String y = matcher.group(iy);

        // A coordinate field ending in '-' marks a missing eye and yields null instead of a
        // position.
        if (x.endsWith("-"))
            return null;

        return new EyePos(Float.parseFloat(x), Float.parseFloat(y));
    }

    /**
     * Scans backwards for the newest line that matches the tracking pattern, or null if none does.
     */
    private String getLastTrackingLine()
    {
        Pattern pinfo = getMatchingPattern();

        for (int i=lines.size()-1; i>=0; i--)
        {
            String line = lines.get(i);
            if (pinfo.matcher(line).matches())
                return line;
        }
        return null;
    }

    private static Pattern getMatchingPattern()
    {
        String pInt = "(\\d+)";
        String pFloat = "([0-9.]+)";
        String pSpaces = " +";
        // Each coordinate field is exactly seven characters of any kind, so the pattern depends on
        // the tracker's fixed-width output.
        String pCoord = "(.......)";
        String pEye = "\\[ *"+pCoord+","+pCoord+"\\]";


        // matches() requires the whole line to fit: spaces, a number, a status integer, then two
        // bracketed pairs, e.g. "  12.5 1 [ 0.51234,0.40000] [ 0.52000,0.41000]" gives status 1
        // and left x 0.51234.
        return Pattern.compile(pSpaces + pFloat +
            " " + pInt + // status
            " " + pEye + // leye
            " " + pEye  // reye
            );
    }

    public int getNumberOfLinesFromProcess()
    {
        return lines.size();
    }
}
