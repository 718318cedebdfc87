/*
 * Builds a small web through an LWAccess view (a line, a script with an interpreter class, a main
 * line with two relations and a log bucket), saves it to a temp file and loads it back. It then
 * checks that the reloaded web matches, first as a whole through its tree dump and then piece by
 * piece.
 */
package ir.ir03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LWebTest {

  @Test
  public void savedWebReloadsWithAllItWrote() throws Exception {
    LWAccess w = new LWeb().access("test");
    Line line = w.line("a window");
    Script script = w.script(line, w.line("show the window"));
    w.addInterpreter(script, WindowIntp.class);
    Line main = w.line("cmd", "ir show");
    w.relate(main, "expandsTo", script);
    w.relate(main, "checked", w.getWeb()._true);
    w.setMain(main);
    Bucket bucket = w.bucket("log");
    w.log(bucket, "done");
    File file = File.createTempFile("test", ".web");
    w.getWeb().save(file);

    LWAccess w2 = LWeb.load(file).access("test");
    assertEquals(w.toTree().toString(), w2.toTree().toString());
    Script script2 = w2.getSingleExpansion(w2.getMain());
    assertEquals("ir.ir03.WindowIntp", ((ClassRef) w2.getSingle(script2, "interpretableBy")).getClassName());
    assertTrue(w2.isMarked(w2.getMain(), "checked"));
    // The bucket is looked up by the id it had before saving, so ids have to survive the round
    // trip unchanged.
    assertEquals("done", ((Bucket) w2.getWeb().things.get(bucket.id)).elements.get(0).text);
    // Lines are indexed by their text, and new ids go on after the loaded ones.
    assertSame(w2.getWeb().lines.get(line.id), w2.singleton("a window"));
    assertEquals(bucket.id + 2, w2.line("new").id);
    file.delete();
  }
}
