/*
 * Small program that connects to the local brain under the name "UploadThingTest" and uploads a
 * new "TestThing" with one pointer. It prints the answers it gets back, prints "OK!" if they
 * contain a StoredThing, and then disconnects.
 */
package net.welvano.tb.tb22;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;

public class UploadThingTest {
  public static void main(String[] args) {
    BrainClient brain = LocalBrain.connect("UploadThingTest");
    Answers answers = brain.uploadThing(brain.getUserBrain().newThing("TestThing", "a test thing!")
        .setPointer("with", "a pointer! :)"));
    System.out.println(answers);
    // A null result means no answer of type StoredThing came back.
    ShortRef storedThing = answers.ofType("StoredThing");
    if (storedThing != null) System.out.println("OK!");
    brain.disconnect();
  }
}
