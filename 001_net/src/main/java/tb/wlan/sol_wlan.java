/*
 * Guesses a location from a Wi-Fi scan. Network names are pulled from the scan text, each name
 * votes for every location mapped to it, and the location with the most votes wins. The
 * SSID-to-location map is set by setMap or read by fromTree. toTree writes the map as one child
 * with one entry per SSID, holding that SSID's locations.
 */
package tb.wlan;

import cytaren.util.MultiMap;
import cytaren.util.MultiSet;
import cytaren.util.Tree;

import java.util.Collection;

import net.welvano.tb.common.Solution;

public class sol_wlan extends Solution {

public static final String UNKNOWN_LOCATION_NAME = "Unknown";
public static final String NO_NETWORKS_FOUND = "Unknown (no Wi-Fi networks found)";

private MultiMap<String, String> ssidToLocationMap = new MultiMap<String, String>();

public void setMap(MultiMap<String, String> ssidToLocationMap) {
	this.ssidToLocationMap = ssidToLocationMap;
}

@Override
public String compute(String input) {
	Collection<String> networks = WLanUtils.getNetworkNames(input);
	MultiSet<String> locationScores = new MultiSet<String>();
	// Each time a name occurs in the list, its locations are counted again, so a name listed twice
	// votes twice.
	for(String network : networks)
		for(String location : ssidToLocationMap.get(network))
			locationScores.add(location);
	
	String result = locationScores.getMostPopularEntry();				
	
	
	// A null result is reported as NO_NETWORKS_FOUND when the scan lists no networks, and as
	// UNKNOWN_LOCATION_NAME when networks were found but none is in the map.
	return result != null ? result : networks.isEmpty() ? NO_NETWORKS_FOUND : UNKNOWN_LOCATION_NAME;	
}

@Override
public void fromTree(Tree tree) {
	Tree tMap = tree.get(0);
	// fromTree adds entries to the current map rather than replacing it.
	for(Tree tEntry : tMap.namelessChildren()) {
		String ssid = tEntry.getString("ssid");
		for(Tree tLocation : tEntry.namelessChildren()) {
			// Each location is read from the name of a nameless child of the SSID entry.
			String location = tLocation.getName();
			ssidToLocationMap.put(ssid, location);
		}
	}
}

@Override
public Tree toTree() {
	Tree tMap = new Tree();
	for(String ssid : ssidToLocationMap.keySet()) {
		Tree tEntry = new Tree().put("ssid", ssid);
		for(String location : ssidToLocationMap.get(ssid))
			tEntry.add(location);
		tMap.add(tEntry);
	}
	return new Tree(this).add(tMap);
}

}
