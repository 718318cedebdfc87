package rua.exp.rua04;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CmdRunner {
    public static Process makeProcess(final String[] cmd) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // Stderr is merged into stdout, so getOutput returns both and an unread error stream
        // cannot stall the child.
        pb.redirectErrorStream(true);
        final Process process = pb.start();

        // kill it when exiting the JVM
        // TODO call destroy more forcefully?
        final Thread hook = new Thread() {
            @Override
            public void run() {
                // cmd[0] is used only as the name in the log line.
                tearDown(process, cmd[0]);
            }
        };
        Runtime.getRuntime().addShutdownHook(hook);
        // A process that has ended needs no hook, so hooks do not pile up over many commands.
        process.onExit().thenRun(() -> Runtime.getRuntime().removeShutdownHook(hook));

        return process;
    }

    private static void tearDown(Process process, String name) {
        try {
            // Used as a non-blocking check, so only a still-running process is destroyed.
            process.exitValue(); // throws IllegalThreadStateException if running
        } catch (IllegalThreadStateException e) {
            System.out.println("Killing child process " + name);
            process.destroy();
        }
    }

    //todo use Streams.* instead
    public static byte[] getOutput(Process process) throws IOException {
        InputStream res = process.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (;;) {
            int n = res.read(buf);
            if (n < 0) {
                break;
            }
            baos.write(buf, 0, n);
        }
        return baos.toByteArray();
    }

    // XXX this assumes the space separator was used to delimit arguments, and the arguments may not contain spaces (except when quoted)
    public static String[] splitCmd(String cmd) {
        cmd = win_replaceEnvVars(cmd);
        System.out.println("CmdRunner: " + cmd);

        int i = 0;
        List<String> parts = new ArrayList<String>();
        while (i < cmd.length()) {
            char c = cmd.charAt(i);
            if (c == '"') {
                int j = i + 1;
                while (j < cmd.length() && cmd.charAt(j) != '"')
                    j++;
                parts.add(cmd.substring(i + 1, j));
                i = j + 1;
                if (i < cmd.length() && cmd.charAt(i) == ' ')
                    i++;
            } else {
                int j = i;
                while (j < cmd.length() && cmd.charAt(j) != ' ')
                    j++;
                parts.add(cmd.substring(i, j));

                // Skips the single space that ended the word.
                i = j + 1;
            }
        }

        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Replaces each %NAME% with that environment variable. A lone % stays as it is. Example: with
     * A=1, "%A%x" becomes "1x".
     */
    public static String win_replaceEnvVars(String cmd) {
        int i = 0;
        int safety = 0;
        // Caps the loop at 9999 replacements so it always ends.
        while (++safety < 10000) {
            int j = cmd.indexOf('%', i);
            if (j < 0)
                return cmd;

            int k = cmd.indexOf('%', j + 1);
            if (k < 0)
                return cmd;

            String var = cmd.substring(j + 1, k);
            String value = System.getenv(var);
            if (value == null) { // unset variables become empty
                value = "";
            }
            cmd = cmd.substring(0, j) + value + cmd.substring(k + 1);
            // Resumes after the inserted value, so a % inside a value is not expanded again.
            i = j + value.length();
        }
        return cmd; //(should not get here at all)
    }

    public static void main(String[] args) {
        System.out.println(win_replaceEnvVars("bla %ProgramFiles%\\yourmother %HOMEDRIVE%"));
    }
}
