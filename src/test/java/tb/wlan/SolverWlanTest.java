/*
 * Trains a Brain using solver_wlan with WLAN scan texts labelled by place. It checks that each
 * query goes to the place whose examples share the most network names. Queries come both as a
 * listing with numbered SSID lines and as Linux iwlist output, and a scan with no known network
 * gets the unknown-location name.
 */
package tb.wlan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.solving.Example;

import org.junit.Test;

public class SolverWlanTest {

  private static String scan(String... ssids) {
    // For ("A", "B") this gives the header with "There are 2 networks", then "SSID 1 : A" and
    // "SSID 2 : B", each followed by a Network type line.
    String s = "Interface name : wlan0\nThere are " + ssids.length + " networks currently visible.\n";
    for (int i = 0; i < ssids.length; i++)
      s += "\nSSID " + (i + 1) + " : " + ssids[i] + "\n    Network type            : Infrastructure\n";
    return s;
  }

  /** What iwlist wlan0 scan prints on Linux: a cell a network, named in its ESSID line. */
  private static String iwlist(String... ssids) {
    String s = "wlan0     Scan completed :\n";
    for (int i = 0; i < ssids.length; i++)
      s += "          Cell 0" + (i + 1) + " - Address: 02:00:00:00:00:0" + (i + 1) + "\n                    ESSID:\"" + ssids[i] + "\"\n";
    return s;
  }

  /** A new scan goes to the place whose networks it shares most. */
  @Test
  public void newScanGetsThePlaceWithMostSharedNetworks() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("wlan").toFile(), "wlan"));
    brain.setSolver(new solver_wlan());
    brain.addExample(new Example(scan("HomeNet", "Neighbor-24", "Telekom_FON"), "Home"));
    brain.addExample(new Example(scan("Neighbor-24", "HomeNet"), "Home"));
    brain.addExample(new Example(scan("CorpWLAN", "CorpGuest", "Telekom_FON"), "Office"));
    brain.addExample(new Example(scan("CorpGuest", "CorpWLAN", "Cafe-Free"), "Office"));
    brain.addExample(new Example(scan("CityLibrary", "eduroam", "Cafe-Free"), "Library"));
    brain.addExample(new Example(scan("eduroam", "CityLibrary"), "Library"));
    // Office examples share CorpGuest twice and Telekom_FON once, Home only Telekom_FON once,
    // Library nothing, so Office wins.
    assertEquals("Office", brain.ask(scan("Telekom_FON", "CorpGuest", "Unknown-AP")));
    // Library examples share Cafe-Free and eduroam, Office only Cafe-Free once.
    assertEquals("Library", brain.ask(scan("Cafe-Free", "eduroam")));
    assertEquals("Office", brain.ask(iwlist("Telekom_FON", "CorpGuest", "Unknown-AP")));
    // Unknown-AP appears in no example.
    assertEquals(sol_wlan.UNKNOWN_LOCATION_NAME, brain.ask(scan("Unknown-AP")));
  }
}
