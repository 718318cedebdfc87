package tb.wlan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WLanUtils {
public static Collection<String> getNetworkNames(String input) {
	input = input.replace("\r\n", "\n");
	// Line endings are normalized first so splitting on blank lines also works on CRLF text.
	String[] paragraphs = input.split("\n\n");
	System.out.println(paragraphs.length + " paragraphs found");
	List<String> names = new ArrayList<String>();
	// iwlist (Linux) lists one cell after another, each with an ESSID:"<name>" line, no blank lines between them.
	Matcher essid = Pattern.compile("ESSID:\"(.+)\"").matcher(input);
	while (essid.find())
		names.add(essid.group(1));
	// the first paragraph is skipped; each following one starts with "... : <SSID>"
	for(int i = 1; i < paragraphs.length; ++i) {
		String[] lines = paragraphs[i].split("\n");
		if(lines.length == 0)  continue;
		String ssidLine = lines[0];
		// The SSID is whatever follows the first " : "; lines without it or with an empty name are
		// skipped.
		int idx = ssidLine.indexOf(" : ");
		if(idx < 0) continue;
		String ssid = ssidLine.substring(idx + 3).trim();
		if(ssid.length() == 0) continue;
		System.out.println("SSID found: " + ssid);
		names.add(ssid);
	}
	return names;	
}


}
