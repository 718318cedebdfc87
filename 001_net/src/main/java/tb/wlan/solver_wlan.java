/*
 * Learns which Wi-Fi network names are seen at which location. Each script example pairs a scan
 * text with a location name. The solver then submits a sol_wlan holding that map as a tree,
 * printing progress to standard output. main runs the solver on the brain stored at memory/wlan.
 */
package tb.wlan;

import cytaren.util.MultiMap;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.util.Collection;
import java.util.List;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class solver_wlan extends Solver {

@Override
public void runImpl() {
	MultiMap<String, String> ssidToLocationMap = new MultiMap<String, String>();
	Script script = brain.makeScript();
	for(Example example : script) {
		String location = example.output;
		System.out.println("### " + location);
		Collection<String> networks = WLanUtils.getNetworkNames(example.input);
		System.out.println(StringUtil.join(" # ", networks));
		for(String ssid : networks) {
			List<String> locations = ssidToLocationMap.get(ssid); 
			// The contains check keeps a location from being listed twice for one SSID, so each
			// location gets one vote per network when sol_wlan scores a scan.
			if(!locations.contains(location))
				ssidToLocationMap.put(ssid, location);
		}
	}
	sol_wlan solution = new sol_wlan();
	solution.setMap(ssidToLocationMap);
	Tree tree = solution.toTree();
	System.out.println(tree);
	// The solution is submitted as its tree form rather than as the object.
	submitSolution(tree);
}

@Override
public void fromTree(Tree tree) {

}

@Override
public Tree toTree() {
	return new Tree(this);
}

public static void main(String[] args) {
	Brain brain = new Brain("memory/wlan");
	Solver solver = new solver_wlan(); 
	solver.setBrain(brain);
	solver.run();
}

}
