/*
 * Command-line check that scans Wi-Fi networks and prints the location the "wlan" brain infers
 * from the listing. Unlike LocationDetector, it neither installs a solver nor records examples,
 * and it overwrites the brain's description on every run.
 */
package rua.exp.rua04;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.brains.Brain;

import prophecy.common.MemoryDir;

public class LocationDetectorTest {
    public static void main(String[] args) throws IOException {
        String output = listNetworks();
        System.out.println("[[" + output + "]]");

        Brain brain = new Brain(MemoryDir.getPath("wlan")); // todo take dir from settings
        brain.setDescription("Task: Convert wlan networks listing to location id (e.g. 'LuaPlex' or 'Home' or however you name your locations).");
        Map<String, String> info = new HashMap<String, String>();
        info.put("OS", System.getProperty("os.name"));
        String location = brain.ask(output, info);
        System.out.println("Probable location: " + location);
    }

    private static String listNetworks() throws IOException {
        String os = System.getProperty("os.name");
        // Windows is detected by the os.name property containing "Windows"; any other system gets
        // the iwlist scan.
        boolean isWindows = os.contains("Windows");
        String cmd = isWindows ? "netsh wlan show network" : "iwlist wlan0 scan";
        Process process = CmdRunner.makeProcess(cmd.split(" "));
        return new String(CmdRunner.getOutput(process));
    }
}
