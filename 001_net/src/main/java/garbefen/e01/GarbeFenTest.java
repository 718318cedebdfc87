/*
 * Runs the tracker command directly and echoes each output line, right-trimmed and prefixed with
 * [tracker], without parsing it.
 */
package garbefen.e01;

import cytaren.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.welvano.tb.tb18.CaptureStdOut;

public class GarbeFenTest
{
    public static void main(String[] args) throws IOException
    {
        String bashCmd =  "platform/Tracker/tracker_forever_padded --auto";

        Process process = CaptureStdOut.captureStdOut(bashCmd);
        InputStream inputStream = process.getInputStream();
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        while (true)
        {
            String line = dataInputStream.readLine();
            // End of output is the only way the loop ends; the process itself is never destroyed
            // here.
            if (line == null)
                break;

            line = StringUtil.rtrim(line);
            System.out.println("[tracker] " + line);
        }
    }
}
