package prophecy.t.t02;

import cytaren.util.ObjectUtil;

import java.io.DataInputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynDNSCheckIP {

/**
Poll from http://checkip.dyndns.com/ what this machine's IP is.
Nothing more, nothing less.
Returns an Obstacle if it fails!
*/

  public static Object getIP() {
    try {
      DataInputStream aDIS = new DataInputStream(new URL("http://checkip.dyndns.com/").openStream());
      String aLine = aDIS.readLine();
      // Takes the first dotted group of four digit runs on the first line; the digit groups are
      // not range-checked.
      Matcher aPatternMatcher = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)").matcher(aLine);
      if (! aPatternMatcher.find()) {
        return new Obstacle("No IP address found: [" + aLine + "]");
      }
      return aPatternMatcher.group();
    } catch (Throwable t) {
      return new Obstacle(t);
    }
  }


  public static void main(String[] args) {
    System.out.println(ObjectUtil.nice(getIP()));



  }

}
