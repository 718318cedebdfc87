/*
 * Asks the local brain for the size of the monitored_dir database through a brain URL and prints
 * the answers.
 */
package net.welvano.tb.tb21;

import net.welvano.tb.tb15.Answers;

public class URLCommandTest {
    public static void main(String[] args) {
        String url = "b:local:databases:monitored_dir!size";
        System.out.println("URL: "+url);
        Answers answers = new URLExecutor(url,"URLCommandTest").doIt_disconnect();
        System.out.println("Result: "+answers);
    }
}
