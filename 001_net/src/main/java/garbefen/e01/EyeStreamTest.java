/*
 * Starts an EyeStream and, four times a second, prints how many lines the tracker has produced and
 * how many eyes the latest status shows, or 0 before any status.
 */
package garbefen.e01;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;

public class EyeStreamTest
{
    public static void main(String[] args) throws IOException
    {
        EyeStream stream = new EyeStream();
        stream.start();

        while (true)
        {
            EyeStatus status = stream.getStatus();

            System.out.println(stream.getNumberOfLinesFromProcess() + " | Eyes: " + (status == null ? 0 : status.getNumberOfEyesVisible()));

            MultiCoreUtil.sleep(250);
        }
    }

}
