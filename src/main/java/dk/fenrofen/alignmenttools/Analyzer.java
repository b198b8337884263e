package dk.fenrofen.alignmenttools;

import dk.fenrofen.gui.event.ProgramEvent;
import dk.fenrofen.gui.properties.AlignmentProperties;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs one analysis program on a thread, as &lt;command&gt; &lt;input col file&gt; &lt;project
 * folder&gt;/result-&lt;id&gt; from the home folder, with its output in a log file. Then tells its
 * listener on the Swing thread: id 0 with the result file and the other files the run made, id 3
 * for each PostScript file among them, or id 1 when the run failed.
 */
public class Analyzer extends Thread {

  private final String id;
  private final String command;
  private final String inputFile;
  private final String projectDir;
  private volatile ActionListener listener;

  /**
   * Constructor for an Analyzer
   * 
   * @param id The program id
   * @param command The program's command
   * @param inputFile The col file to analyze
   * @param projectDir The project folder, where the result goes
   * @param listener The listener to tell
   */
  public Analyzer(String id, String command, String inputFile, String projectDir, ActionListener listener) {
    this.id = id;
    this.command = command;
    this.inputFile = inputFile;
    this.projectDir = projectDir;
    this.listener = listener;
  }

  /**
   * Detaches the listener; the run goes on, but tells no one.
   */
  public void removeActionListener() {
    listener = null;
  }

  public void run() {
    final List<ProgramEvent> events = new ArrayList<ProgramEvent>();
    String resultfile = "result-" + id;
    try {
      File log = new File(AlignmentProperties.getLogDir(), id + ".log");
      File dir = new File(projectDir);
      // The listing is taken before the run, so only files the program creates count as its
      // output. A missing project folder ends in an exception here and so in id 1.
      List<String> before = Arrays.asList(dir.list());
      // The command is split on whitespace with no quoting, so no single argument can hold a
      // space; trim keeps a leading blank from making an empty first argument.
      List<String> cmd = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
      cmd.add(inputFile);
      cmd.add(new File(dir, resultfile).getPath());
      ProcessBuilder pb = new ProcessBuilder(cmd).directory(new File(AlignmentProperties.getHomeDir()));
      pb.redirectErrorStream(true).redirectOutput(log);
      // Success needs both exit code 0 and the result file; a run that exits 0 without writing it
      // is reported as failed.
      if (pb.start().waitFor() == 0 && new File(dir, resultfile).exists()) {
        ProgramEvent done = new ProgramEvent(this, 0, id);
        done.setResultfile(resultfile);
        events.add(done);
        String[] after = dir.list();
        // Sorted, so the extra files and the id 3 events come in name order.
        Arrays.sort(after);
        for (int i = 0; i < after.length; i++) {
          if (before.contains(after[i]) || after[i].equals(resultfile))
            continue;
          String path = new File(dir, after[i]).getPath();
          done.addFile(path);
          if (after[i].endsWith(".ps"))
            events.add(new ProgramEvent(this, 3, path));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // No events means the run failed or threw, and the listener gets only id 1.
    if (events.isEmpty())
      events.add(new ProgramEvent(this, 1, id));
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The listener is checked before every event, so removeActionListener also stops events
        // still in the queue.
        for (int i = 0; i < events.size() && listener != null; i++)
          listener.actionPerformed(events.get(i));
      }
    });
  }
}
