/*
 * Turns the output of an OS Wi-Fi scan command into a location name, using a learning brain stored
 * in the "wlan" memory directory. query runs the scan, remembers its text, and asks the brain with
 * the scan plus an OS-name attribute. setCurrentLocation later records that remembered scan as a
 * training example labelled with the user's location and re-solves. Calling query first ties the
 * example to the scan the user saw; otherwise a fresh scan is taken.
 */
package rua.exp.rua04;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.MemoryDir;

import tb.solver_assoc;

public class LocationDetector {
    private String lastNetworksList;

    public static final String UNKNOWN_LOCATION_NAME = "Unknown";
    public static final String NO_NETWORKS_FOUND = UNKNOWN_LOCATION_NAME + " (no Wi-Fi networks found)";

    public String query() throws IOException {
        String output = listNetworks();
        lastNetworksList = output;
        System.out.println("[[" + output + "]]");

        Brain brain = new Brain(getBrainDir());
        // A new or blank brain gets a description and an association solver, while existing
        // settings are left as they are.
        if (brain.getDescription().isEmpty()) {
            brain.setDescription("Converts a wireless networks listing into a location id (e.g. 'LuaPlex' or 'Home' or however you name your locations).");
        }
        if (brain.getSolverTree() == null) {
            brain.setSolver(new solver_assoc());
        }
        brain.setVerbose(true);

        return brain.ask(output, getAdditionalInfo());
    }

    private Map<String, String> getAdditionalInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("OS", System.getProperty("os.name"));
        // TODO: add more attributes: computer name, i.e. $env:COMPUTERNAME, systeminfo command; and a special marker if they are from droid
        return info;
    }

    public String getBrainDir() {
        return MemoryDir.getPath("wlan");
    }

    public String listNetworks() throws IOException {
        boolean isWindows = TinyBrainUtils.isWindows();
        // The command is split on single spaces, so its words must contain no spaces; on other
        // systems the interface is fixed to wlan0.
        String cmd = isWindows ? "netsh wlan show network" : "iwlist wlan0 scan";
        Process process = CmdRunner.makeProcess(cmd.split(" "));
        return new String(CmdRunner.getOutput(process));
    }

    public void setCurrentLocation(String location) throws IOException {
        Brain brain = new Brain(getBrainDir());
        if (lastNetworksList == null) {
            lastNetworksList = listNetworks();
        }
        brain.addExample(new Example(lastNetworksList, getAdditionalInfo(), location));
        brain.solve();
    }

    public String getLastNetworksList() {
        return lastNetworksList;
    }
}
