package dk.fenrofen.gui.components;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.alignmenttools.Analyzer;
import dk.fenrofen.controller.ProgramController;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.gui.properties.ProjectProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Chooses the analysis programs to run on the project's saved alignment file. OK runs an Analyzer
 * for each checked program, reporting to the listener.
 */
public class AnalyzeFrame extends JFrame implements ActionListener {

  private final ProgramController programs;
  private final ProjectProperties project;
  private final ActionListener listener;
  private final Vector<ProgramCheckBox> boxes = new Vector<ProgramCheckBox>();
  private final Vector<Analyzer> analyzers = new Vector<Analyzer>();

  /**
   * Constructor for an AnalyzeFrame
   * 
   * @param properties The settings holding the program controller
   * @param project The project whose saved file is analyzed
   * @param alignment The alignment
   * @param listener Told of each program's result
   * @param name The project name
   * @throws Exception if the programs cannot be read
   */
  public AnalyzeFrame(AlignmentProperties properties, ProjectProperties project, Alignment alignment,
      ActionListener listener, String name) throws Exception {
    super("Analyze " + name);
    this.programs = properties.getProgramController();
    this.project = project;
    this.listener = listener;
    String[] ids = programs.getProgramIds();
    // There is one row per program.
    JPanel boxPanel = new JPanel(new GridLayout(ids.length, 1));
    for (int i = 0; i < ids.length; i++) {
      ProgramCheckBox box = new ProgramCheckBox(ids[i], programs.getLabel(ids[i]));
      boxes.add(box);
      boxPanel.add(box);
    }
    getContentPane().add(boxPanel, BorderLayout.CENTER);
    getContentPane().add(new OkCancelPanel(this), BorderLayout.SOUTH);
    pack();
    // The frame shows itself when constructed.
    setVisible(true);
  }

  public void actionPerformed(ActionEvent ae) {
    if ("OK".equals(ae.getActionCommand())) {
      for (int i = 0; i < boxes.size(); i++) {
        if (boxes.get(i).isSelected()) {
          String id = boxes.get(i).getProgram();
          // The program gets the saved file as path/file, and the project path.
          Analyzer analyzer = new Analyzer(id, programs.getCommand(id), project.getPath() + "/" + project.getFile(),
            project.getPath(), listener);
          analyzers.add(analyzer);
          // Each analyzer is started as soon as it is created.
          analyzer.start();
        }
      }
      // With nothing checked, the frame stays open for another choice.
      if (analyzers.isEmpty()) {
        JOptionPane.showMessageDialog(this, "Check a program to run");
        return;
      }
    }
    // Cancel or a started run closes the frame.
    dispose();
  }

  /**
   * Detaches the listener from the analyzers still running
   */
  public void removeActionListener() {
    // Analyzers stay in the list after they finish, so all of them are detached.
    for (int i = 0; i < analyzers.size(); i++)
      analyzers.get(i).removeActionListener();
  }
}
