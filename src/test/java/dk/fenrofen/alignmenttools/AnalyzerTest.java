/*
 * Runs external analysis programs through Analyzer threads against a one-sequence col file in a
 * temporary project folder. Each run collects the ProgramEvents the analyzer sends to its
 * listener, and the test checks their ids, result file and produced files.
 */
package dk.fenrofen.alignmenttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dk.fenrofen.controller.AlignmentIOController;
import dk.fenrofen.controller.ProgramController;
import dk.fenrofen.gui.event.ProgramEvent;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.sequencetools.Sequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the shipped analysis program, the stand-in, through programs.properties.
 */
public class AnalyzerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final List<ProgramEvent> events = new ArrayList<ProgramEvent>();
  private String input;

  @Before
  public void project() throws Exception {
    // The working directory must hold the program definitions that ProgramController reads.
    AlignmentProperties.setHomeDir(new File("").getAbsolutePath());
    AlignmentProperties.setProjectDir(folder.getRoot().getPath());
    Alignment a = new Alignment();
    a.addSequence(new Sequence("first", "gcau", 1, true));
    input = new File(folder.getRoot(), "a.col").getPath();
    AlignmentIOController.saveCol(a, new File(input));
  }

  /**
   * The listener asserts that it runs on the Swing event thread. After join, an empty
   * invokeAndWait flushes every event the thread queued there, so events is complete when run
   * returns.
   */
  private void run(String id, String command) throws Exception {
    Analyzer analyzer = new Analyzer(id, command, input, folder.getRoot().getPath(), new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        assertTrue(SwingUtilities.isEventDispatchThread());
        events.add((ProgramEvent) ae);
      }
    });
    analyzer.start();
    analyzer.join();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  @Test
  public void theStandInReportsItsResultAndPostScriptFile() throws Exception {
    ProgramController programs = new ProgramController();
    assertEquals("standin", programs.getProgramIds()[0]);
    run("standin", programs.getCommand("standin"));
    // One event with id 0 names the result file and the files produced, and a second event with id
    // 3 carries the PostScript path as its action command.
    assertEquals(2, events.size());
    ProgramEvent done = events.get(0);
    assertEquals(0, done.getID());
    assertEquals("result-standin", done.getResultfile());
    String ps = new File(folder.getRoot(), "result-standin.ps").getPath();
    assertEquals(1, done.getFiles().size());
    assertEquals(ps, done.getFiles().get(0));
    assertEquals(3, events.get(1).getID());
    assertEquals(ps, events.get(1).getActionCommand());
    // The PostScript output must show the sequence label first.
    assertTrue(new String(Files.readAllBytes(new File(ps).toPath())).contains("(first) show"));
    // Format 0 reads the result as a col file, and the sequence must come back unchanged.
    assertEquals("gcau", AlignmentIOController.loadAlignment(new File(folder.getRoot(), "result-standin"), 0)
      .getSequence("first").getSequence());
  }

  @Test
  public void aFailingProgramIsReported() throws Exception {
    // When the script is missing, a single event with id 1 carries the program id.
    run("broken", "sh stubs/no-such-program.sh");
    assertEquals(1, events.size());
    assertEquals(1, events.get(0).getID());
    assertEquals("broken", events.get(0).getActionCommand());
  }

  @Test
  public void programsNeedTheirDefinitions() {
    // An empty temporary folder as home has no program definitions, so the constructor must throw.
    AlignmentProperties.setHomeDir(folder.getRoot().getPath());
    try {
      new ProgramController();
      fail();
    } catch (Exception expected) {
    }
  }
}
