/*
 * Reads a run log file that holds one JSON object per line and turns each line into a RunLogEntry,
 * in file order. A file that loadTextFile cannot return gives null, not an empty list, and blank
 * lines are skipped.
 */
package net.welvano.tb.common;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb12.RunLogEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class RunLogUtil {
    public static List<RunLogEntry> fromFile(String file) throws IOException
    {
        String fileContents = FileUtil.loadTextFile(file);
        if (fileContents == null) return null;
        List<RunLogEntry> list = new ArrayList<>();
        List<String> lines = StringUtil.toLines(fileContents);
        JSONObject json;
        // An index loop, not a for-each, so the catch can tell whether the failing line is the
        // last one.
        for (int i = 0; i < lines.size(); ++i) {
            String line = lines.get(i);
            if (line.length() == 0) continue;
            try {
                json = new JSONObject(line);
            } catch (JSONException e)
            {
                // an unparsable last line is skipped, anywhere else it is an error
                if (i == lines.size() - 1) {
                    System.err.println("Note: Ignoring last line of runlog.");
                    break;
                }
                throw e;
            }
            // Only JSON syntax errors get the last-line leniency; whatever RunLogEntry.fromJSON
            // does with an unexpected object is not guarded here.
            list.add(RunLogEntry.fromJSON(json));
        }
        return list;
    }
}
