package net.welvano.tb.brains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cytaren.util.Tree;

import java.io.File;
import java.nio.file.Files;

import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;
import net.welvano.tb.tb07.SolverMToSolver;

import org.junit.Test;

public class BrainTest {

  /**
   * The default solver only knows the inputs it saw; a new one becomes an open question, which a
   * solver of the learning core then answers.
   */
  @Test
  public void defaultSolverRemembersThenLearningCoreGeneralizes() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("brain").toFile(), "greet"));
    brain.addExample(new Example("<Anna>", "Hello Anna!"));
    brain.addExample(new Example("<Bob>", "Hello Bob!"));
    brain.addExample(new Example("<Carla>", "Hello Carla!"));
    assertEquals("Hello Bob!", brain.ask("<Bob>"));
    assertNull(brain.ask("<Dave>"));
    assertEquals("<Dave>", brain.getOpenQuestions().get(0).getString("input"));

    Solver solver = SolverMToSolver.convert(() -> new SolverM(new StandardTraits()));
    solver.setBrain(brain);
    solver.addSolutionListener(new SaveToBrain(brain));
    solver.run();
    assertEquals("Hello Dave!", brain.ask("<Dave>"));
  }

  /** Removing the things of one type leaves the things of other types. */
  @Test
  public void removeThingsOfOneTypeKeepsTheOthers() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("brain").toFile(), "things"));
    brain.addThing(new DBThing("Job"));
    brain.addThing(new DBThing("Note"));
    brain.removeThings("Job");
    assertEquals(1, brain.getThings().size());
    assertEquals("Note", new DBThing(brain.getThings().get(0)).getType());
  }

  /** An example made secret and then not secret again takes part in the script. */
  @Test
  public void exampleMadeSecretCanBeMadePlainAgain() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("brain").toFile(), "secret"));
    ExampleTree example = new ExampleTree(new Tree("example").setUnquotedString("input", "a").setUnquotedString("output", "b"));
    example.setSecret(true);
    example.setSecret(false);
    brain.addExample(example);
    assertEquals(1, brain.makeScript().length());
  }
}
