package dk.fenrofen.gui.alignment;

import dk.fenrofen.alignmenttools.Alignment;
import dk.fenrofen.alignmenttools.Analyzer;
import dk.fenrofen.controller.AlignmentController;
import dk.fenrofen.controller.AlignmentIOController;
import dk.fenrofen.gui.components.AlignmentCanvas;
import dk.fenrofen.gui.components.AnalyzeFrame;
import dk.fenrofen.gui.components.HistoryPanel;
import dk.fenrofen.gui.event.ProgramEvent;
import dk.fenrofen.gui.event.UpdateEvent;
import dk.fenrofen.gui.event.UpdateListener;
import dk.fenrofen.gui.properties.AlignmentProperties;
import dk.fenrofen.gui.properties.ProjectProperties;
import dk.fenrofen.sequencetools.PairingMask;
import dk.fenrofen.tools.FileHistory;
import dk.fenrofen.tools.ReloadListener;
import dk.fenrofen.tools.history.ColFileHistoryItem;
import dk.fenrofen.tools.history.FileHistoryItem;
import dk.fenrofen.tools.history.HistoryElement;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

public class AlignmentContainer
        extends Container
        implements ActionListener, UpdateListener, MouseListener, ReloadListener {
    private javax.swing.JTabbedPane views = null;

    private AlignmentController controller = null;

    private AlignmentControlPanel controlPanel = null;

    private AlignmentProperties properties = null;

    private String alignmentName;

    private String alignmentFileName;

    private String projectDir;

    private String[] recentProjects;

    private AnalyzeFrame analyzeFrame;

    private ProjectProperties projectProperties;

    private AlignmentCanvas overview = null;

    private javax.swing.JFrame canvasWindow;

    private int overviewX = 50;

    private int overviewY = 50;

    private javax.swing.JFrame historyWindow;

    private int historyX = 100;

    private int historyY = 100;

    private javax.swing.JFrame infoFrame;

    private FileHistory fileHist;

    private boolean horizontalSplit;

    private boolean splitMode;

    private boolean historyEnabled;

    private boolean prevHistoryEnabled;

    private java.awt.Point p1, p2, p3;

    private boolean selectionMode;

    private boolean splitAlign;

    private boolean newHistory;

    private int operationMode;

    private int divider;

    private File file;

    private final AlignmentFrame parent;

    public AlignmentContainer(AlignmentFrame frame, File file, String aname, boolean selectionMode,
                              int operationMode, boolean splitMode, boolean splitAlign,
                              java.awt.Point p1, java.awt.Point p2, java.awt.Point p3,
                              int divider, String projectDir, AlignmentProperties properties)
            throws Exception, IOException, FileNotFoundException {
        parent = frame;
        alignmentName = aname;
        alignmentFileName = file.getAbsolutePath();
        this.file = file;
        this.projectDir = projectDir;
        setLayout(new java.awt.BorderLayout());
        // -- Create controller -- //
        controller = new AlignmentController(file, aname, projectDir);
        controller.addUpdateListener(this); // Listen for updates
        controller.addReloadListener(this); // Listen for reloads
        // -- Add properties -- //
        this.properties = properties;
        // -- Create views -- //
        views = new javax.swing.JTabbedPane();

        // -- Add it to the container -- //
        add("Center", views);

        this.selectionMode = selectionMode;
        this.operationMode = operationMode;
        this.splitMode = splitMode;
        this.splitAlign = splitAlign;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.divider = divider;

        // -- Create a control panel -- //
        addControlPanel(controller.getColumnLabels());

        // -- Create a project properties object
        if (projectProperties == null) {
            projectProperties = new ProjectProperties(alignmentName, file.getName(), projectDir);
            projectProperties.store();
        }

        FileHistory fileHist = AlignmentIOController.loadHistory(projectDir);
        if (fileHist != null) {
            controller.setFileHistory(fileHist);
        } else {
            newHistory = true;
            fileHist = new FileHistory(projectDir);
            controller.setFileHistory(fileHist);
        }
        if ((file.getName().endsWith(".widetxt")) ||
                (file.getName().endsWith(".txt")) ||
                (file.getName().endsWith(".fasta"))) {
            String[] split = file.getName().split("\\.");
            if (newHistory) {
                FileHistoryItem fhi = new ColFileHistoryItem(controller.getMainAlignment(),
                        projectProperties.getPath(), (split[0] + ".col"));
                fhi.setHistory();
                controller.addFileHistoryItem(fhi);
                newHistory = false;
            } else {
                controller.addFileHistoryItem(new ColFileHistoryItem(controller.getMainAlignment(),
                        projectProperties.getPath(), (split[0] + ".col")));
            }
            projectProperties.setFile(split[0] + ".col");
            controller.setFileName(split[0] + ".col");
            controller.setHistory(fileHist.get(split[0] + ".col").getHistory());
            fileHist.get(split[0] + ".col").getHistory().setAlignment(controller.getMainAlignment());
            if (properties.createMainViewFromBeginning()) {
                addView(split[0] + ".col");
            }
        } else {

            if (newHistory) {
                FileHistoryItem fhi = new ColFileHistoryItem(controller.getMainAlignment(),
                        projectProperties.getPath(), file.getName());
                fhi.setHistory();
                fileHist.add(fhi);
                newHistory = false;
            } else {
                fileHist.add(new ColFileHistoryItem(controller.getMainAlignment(),
                        projectProperties.getPath(), file.getName()));
            }

            controller.setHistory(fileHist.get(file.getName()).getHistory());
            fileHist.get(file.getName()).getHistory().setAlignment(controller.getMainAlignment());
            controller.setFileName(file.getName());
            if (properties.createMainViewFromBeginning()) {
                addView(file.getName());
            }
        }
    }

    public AlignmentController getAlignmentController() {
        return controller;
    }

    public void setOverviewEnabled(boolean enabled) {
        if (enabled && (canvasWindow == null || !canvasWindow.isDisplayable())) {
            canvasWindow = new javax.swing.JFrame("Overview");
            canvasWindow.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
            canvasWindow.setBounds(overviewX, overviewY, 400, 300);
            canvasWindow.getContentPane().add(getOverviewPanel(canvasWindow));
            canvasWindow.setVisible(true);
        } else if (!enabled && canvasWindow != null) {
            canvasWindow.dispose();
            canvasWindow = null;
            overview = null;
        }
    }

    public void addControlPanel(String[] columnLabels) {
        controlPanel = new AlignmentControlPanel(properties, columnLabels);
        controlPanel.addActionListener(this);
        controlPanel.enableSplitButtons(splitMode);
        add("West", controlPanel);
    }

    public AlignmentControlPanel getControlPanel() {
        return controlPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent ae) {
        String cmd = ae.getActionCommand();
        String name = "";
        if (ae.getSource() instanceof javax.swing.JButton) {
            name = ((javax.swing.JButton) ae.getSource()).getAccessibleContext().getAccessibleName();
        } else if (ae.getSource() instanceof javax.swing.JCheckBox) {
            name = ((javax.swing.JCheckBox) ae.getSource()).getAccessibleContext().getAccessibleName();
        }
        if (cmd.equals("Subalignment")) {
            subalignment();
        } else if (cmd.equals("Clear selection")) {
            ((AlignmentPanel) views.getSelectedComponent()).clearSelections();
        } else if (name.equals("split")) {
            split();
        } else if (name.equals("uppercase")) {
            toUpperCase();
        } else if (name.equals("unpair bases")) {
            unpairBases();
        } else if (name.equals("rotate left")) {
            rotateRight();
        } else if (name.equals("rotate right")) {
            rotateLeft();
        } else if (name.equals("change")) {
            change();
        } else if (name.equals("unsplit")) {
            unsplit();
        } else if (ae.getSource() instanceof Analyzer) {
            changeMainAlignment(ae);
        } else if (name.equals("close_history")) {
            setHistoryEnabled(false);
        } else if (name.startsWith("Show")) {
            javax.swing.JCheckBox cb = ((javax.swing.JCheckBox) ae.getSource()); // Typecast to JCheckBox
            cb.getText().substring(cb.getText().lastIndexOf(" ") + 1,
                    cb.getText().length());
        } else if (name.equals("Pair bases")) {
            pairBases();
        } else if (name.equals("Pair columns")) {
            pairColumns();
        } else if (name.equals("single")) {
            selectionMode(true);
        } else if (name.equals("double")) {
            selectionMode(false);
        }
    }

    public void pairColumns() {
        int[] cols = getSelectedProject().getSelectedColumns();
        String input = null;
        if (cols.length%2 == 0) {
            char mask = '\u0000';
            while (mask == '\u0000') {
                input = javax.swing.JOptionPane.showInputDialog("Write the character you want to use in the pairingmask:");
                if (input == null || (input.length() == 0)) {
                    break;
                } else if (input.length() > 0) {
                    mask = input.charAt(0); // Select the first character
                }
            }
            if(mask != '\u0000' && Character.isLetterOrDigit(mask)) { // The character inputed is valid
                for(int i=0; i<cols.length/2; i++) { // For each pair of outer selected columns
                    if (controller.getPairing(controller.getPairingmaskName(), cols[i]) == PairingMask.NO_PAIRING &&
                            controller.getPairing(controller.getPairingmaskName(),
                                    cols[cols.length - 1 - i]) == PairingMask.NO_PAIRING) { // Not yet paired
                        ArrayList<HistoryElement> elements = new ArrayList<HistoryElement>();
                        elements.add(new HistoryElement(cols[i], cols[cols.length - 1 - i], mask));
                        controller.pairColumns(elements);
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null, "One or both of the " +
                                "columns "+(cols[i]+1)+", "+(cols[cols.length-1-i]+1)+" " +
                                "allready pairs and is not changed");
                    }
                }
            } else if (input != null) {
                javax.swing.JOptionPane.showMessageDialog(null, "You must write a letter or a digit");
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(null, "You must select an equal number af columns!");
        }
    }

    /**
     * What to do after alignment program call
     */
    public void changeMainAlignment(ActionEvent ae) {
        int res = -1;
        String cmd = ae.getActionCommand();
        if (ae.getID() == 0) { // Ask if user wishes to load new file
            try {
                String optStr = "resultfile: " + cmd + " has finished.\nDo you want to load it?\n";
                if (((ProgramEvent) ae).getFiles().size() > 0) {
                    optStr += "Additional files where created:\n";
                    for (int i=0; i<((ProgramEvent)ae).getFiles().size(); i++)
                        optStr += ((ProgramEvent)ae).getFiles().get(i) + "\n";
                    optStr += "The files are placed in: " + ((ProgramEvent) ae).getResultfile();
                }
                res = javax.swing.JOptionPane.showConfirmDialog(null, optStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res == javax.swing.JOptionPane.YES_OPTION) { // Load the new alignment
                try {
                    controller.addFileHistoryItem(new ColFileHistoryItem(controller.getMainAlignment(),
                            projectProperties.getPath(), ((ProgramEvent) ae).getResultfile()));
                    controller.setMainAlignmentFromFile(projectProperties.getPath() + "/" +
                            ((ProgramEvent) ae).getResultfile());
                    validate();
                    repaint();
                } catch (Exception e) {
                    e.printStackTrace();
                    javax.swing.JOptionPane.showMessageDialog(this, "Couldn't load " +
                            ((ProgramEvent) ae).getResultfile() + ": " + e.getMessage());
                }
            } else {
                javax.swing.JOptionPane.showMessageDialog(null, "The result file is named: result-" + cmd);
            }
        } else if (ae.getID() == 3) {
            res = javax.swing.JOptionPane.showConfirmDialog(null, "Do you wish to launch gv to view: " + cmd + "?");
            if (res == javax.swing.JOptionPane.YES_OPTION) {
                Runtime runtime = Runtime.getRuntime();
                String[] cmds = new String[2];
                cmds[0] = "gv";
                cmds[1] = cmd;
                try {
                    runtime.exec(cmds);
                } catch (Exception e) {
                    javax.swing.JOptionPane.showMessageDialog(this, "An error occurred while running gv");
                }
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(null, "An error occurred in processing id:" + cmd);
        }
        analyzeFrame = null;
    }

    /**
     * Closes the selected view in this container
     */
    public void close() {
        if (canvasWindow != null) {
            setOverviewEnabled(false);
        }
        if (historyWindow != null) {
            prevHistoryEnabled = historyEnabled;
            setHistoryEnabled(false);
        }
        if (infoFrame != null) {
            infoFrame.dispose();
            infoFrame = null;
        }
        String name = getSelectedName();
        checkView(name);
        views.remove(views.getSelectedComponent());
        if (views.getTabCount() > 0) {
            views.setSelectedIndex(0);
        } else {
            views.setSelectedIndex(-1);
        }
    }

    public void split() {
        splitMode = true;
        ((AlignmentPanel) views.getSelectedComponent()).split();
    }

    public void unsplit() {
        splitMode = false;
        ((AlignmentPanel) views.getSelectedComponent()).unsplit();
    }

    public void change() {
        if (views.getSelectedComponent() != null) {
            int[] selectedColumns = null;
            int[] selectedRows = null;
            ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
            if (operationMode == 1) {
                selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
                selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
                String[] seqs = new String[selectedRows.length];
                String pMask = null;
                for (int i = 0; i < selectedRows.length; i++) {
                    String name = getSelectedProject().getSequenceName(selectedRows[i]);
                    if (controller.isPairingMask(name)) {
                        pMask = name;
                    } else {
                        seqs[i] = name;
                    }
                }
                if (pMask != null)  {
                    String symbol = JOptionPane.showInputDialog(null, "What symbol do you want to use?");
                    if (symbol != null && symbol.length() >= 1) {
                        String[] mask = new String[1];
                        mask[0] = pMask;
                        elements.add(new HistoryElement (mask, selectedColumns, symbol.charAt(0)));
                        controller.changeSymbols(elements);
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null,
                                "Only 1 character in the symbol");
                    }
                } else if (seqs.length > 0) {
                    char[] symbols = controller.getAlphabet();
                    String[] alphabet = new String[symbols.length];
                    for (int i = 0; i < symbols.length; i++) {
                        alphabet[i] = ""+symbols[i];
                    }
                    String ch = (String)JOptionPane.showInputDialog(null, "What character " +
                            "do you want to insert?", "Select character", JOptionPane.PLAIN_MESSAGE,
                            null, alphabet, null);
                    if (ch != null && ch.length() == 1) {
                        elements.add(new HistoryElement(seqs, selectedColumns, ch.charAt(0)));
                        controller.changeSymbols(elements);
                    }
                }
            } else if (operationMode == 2) {
                selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
                selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
                String[] seqs = new String[selectedRows.length];
                String pMask = null;
                for (int i = 0; i < selectedRows.length; i++) {
                    String name = getSelectedProject().getSequenceName(selectedRows[i]);
                    if (controller.isPairingMask(name)) {
                        pMask = name;
                    } else {
                        seqs[i] = name;
                    }
                }
                if (pMask != null) {
                    String symbol = JOptionPane.showInputDialog(null, "What symbol do you want to use?");
                    if (symbol != null && symbol.length() >= 1) {
                        String[] mask = new String[1];
                        mask[0] = pMask;
                        elements.add(new HistoryElement (mask, selectedColumns, symbol.charAt(0)));
                        controller.changeSymbols(elements);
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null,
                                "Only 1 character in the symbol");
                    }
                } else if (seqs.length > 0) {
                    char[] symbols = controller.getAlphabet();
                    String[] alphabet = new String[symbols.length];
                    for (int i = 0; i < symbols.length; i++) {
                        alphabet[i] = ""+symbols[i];
                    }
                    String ch = (String)JOptionPane.showInputDialog(null, "What character " +
                            "do you want to insert?", "Select character", JOptionPane.PLAIN_MESSAGE,
                            null, alphabet, null);
                    if (ch != null && ch.length() == 1) {
                        elements.add(new HistoryElement(seqs, selectedColumns, ch.charAt(0)));
                        controller.changeSymbols(elements);
                    }
                }
            } else {
                selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
                selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
                String[] seqs = new String[selectedRows.length];
                String pMask = null;
                for (int i = 0; i < selectedRows.length; i++) {
                    String name = getSelectedProject().getSequenceName(selectedRows[i]);
                    if (controller.isPairingMask(name)) {
                        pMask = name;
                    } else {
                        seqs[i] = name;
                    }
                }
                if (pMask != null)  {
                    String symbol = JOptionPane.showInputDialog(null, "What symbol do you want to use?");
                    if (symbol != null && symbol.length() >= 1) {
                        String[] mask = new String[1];
                        mask[0] = pMask;
                        elements.add(new HistoryElement (mask, selectedColumns, symbol.charAt(0)));
                        controller.changeSymbols(elements);
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null,
                                "Only 1 character in the symbol");
                    }
                } else if (seqs.length > 0) {
                    char[] symbols = controller.getAlphabet();
                    String[] alphabet = new String[symbols.length];
                    for (int i = 0; i < symbols.length; i++) {
                        alphabet[i] = ""+symbols[i];
                    }
                    String ch = (String)JOptionPane.showInputDialog(null, "What character " +
                            "do you want to insert?", "Select character", JOptionPane.PLAIN_MESSAGE,
                            null, alphabet, null);
                    if (ch != null && ch.length() == 1) {
                        elements.add(new HistoryElement(seqs, selectedColumns, ch.charAt(0)));
                        controller.changeSymbols(elements);
                    }
                }
            }
        }
    }

    public void toLowerCase() {
        if (views.getSelectedComponent() != null) {
            if (!((AlignmentPanel) views.getSelectedComponent()).isSplit()) {
                int[] selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
                int[] selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
                if (selectedColumns.length > 0) {
                    Vector<String> v = getSequenceNames(selectedRows);
                    ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
                    elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
                    controller.toLowerCase(elements);
                }
            } else {
                toLowerCaseSplit();
            }
        } else {
            JOptionPane.showMessageDialog(this, "You need to create or open a project before changing cases");
        }
    }

    public void toLowerCaseSplit() {
        int[] selectedColumns = null;
        int[] selectedRows = null;
        ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
        if (operationMode == 1) {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedRows();
            if (selectedColumns.length > 0) {
                Vector<String> v = getSequenceNames(selectedRows);
                elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
                controller.toLowerCase(elements);
            }
        } else if (operationMode == 2) {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedRows();
            if (selectedColumns.length > 0) {
                Vector<String> v = getSequenceNames(selectedRows);
                elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
                controller.toLowerCase(elements);
            }
        } else {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedRows();
            if (selectedColumns.length > 0) {
                Vector<String> v = getSequenceNames(selectedRows);
                elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            }
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedRows();
            if (selectedColumns.length > 0) {
                Vector<String> v = getSequenceNames(selectedRows);
                elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            }
            controller.toLowerCase(elements);
        }
    }

    public void addView(String name) throws Exception {
        try {
            // -- Restore the previous history state --
            setHistoryEnabled(prevHistoryEnabled);
            AlignmentPanel aPanel = new AlignmentPanel(controller, properties, name);
            if (splitMode && p2 != null && p3 != null && divider > 0) {
                aPanel.split();
                aPanel.setSplitAlign(splitAlign);
                aPanel.getTableView2().getViewport().setViewPosition(p2);
                aPanel.getTableView3().getViewport().setViewPosition(p3);
                aPanel.getSplitPane().setDividerLocation(divider);
            } else if (p1 != null) {
                aPanel.getTableView().getViewport().setViewPosition(p1);
            }
            aPanel.selectionMode(selectionMode);
            aPanel.operationMode(operationMode);
            views.addTab(name, aPanel);
            views.setSelectedComponent(aPanel);
            if (overview == null) { // There is no overview yet, check if the parent frame has
                setOverviewEnabled(parent.isOverviewEnabled());
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Couldn't create view");
            throw e;
        }
    }

    public void updatePerformed(UpdateEvent ue) {
        if (views.getTabCount() > 0) {
            if (controller.isChanged(getSelectedName())) {
                views.setTitleAt(views.getSelectedIndex(), "*" + getSelectedName());
            } else {
                views.setTitleAt(views.getSelectedIndex(), getSelectedName());
            }
        }
        repaint();
    }

    public void toUpperCase() {
        if (views.getSelectedComponent() != null) {
            if (!((AlignmentPanel) views.getSelectedComponent()).isSplit()) {
                int[] selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
                int[] selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
                Vector<String> v = getSequenceNames(selectedRows);
                ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
                elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
                controller.toUpperCase(elements);
            } else {
                toUpperCaseSplit();
            }
        }
    }

    public void toUpperCaseSplit() {
        int[] selectedColumns = null;
        int[] selectedRows = null;
        Vector<String> v = new Vector<String>();
        ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
        if (operationMode == 1) {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedRows();
            v = getSequenceNames(selectedRows);
            elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            controller.toUpperCase(elements);
        } else if (operationMode == 2) {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedRows();
            v = getSequenceNames(selectedRows);
            elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            controller.toUpperCase(elements);
        } else {
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getLeftSelectedRows();
            v = getSequenceNames(selectedRows);
            elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedColumns();
            selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getRightSelectedRows();
            v = getSequenceNames(selectedRows);
            elements.add(new HistoryElement(v.toArray(new String[0]), selectedColumns));
            controller.toUpperCase(elements);
        }
    }

    public int[] getSelectedColumns() {
        int[] selectedColumns = null;
        if (views.getSelectedComponent() != null) {
            // A split view gives the columns of the tables the operation mode names
            selectedColumns = ((AlignmentPanel) views.getSelectedComponent()).getSelectedColumns();
        }
        return selectedColumns;
    }

    public void subalignment() {
        AlignmentPanel selected = getSelectedProject();
        String[] selNames = new String[0];
        int start = 1;
        int end = controller.getAlignmentLength();
        if (selected != null) {
            int[] selectedColumns = selected.getSelectedColumns();
            if (selectedColumns != null && selectedColumns.length >= 2) {
                start = selected.getColumnNumber(selectedColumns[0]);
                end = selected.getColumnNumber(selectedColumns[selectedColumns.length - 1]);
            }
            selNames = (String[]) selected.getSelectedNames().toArray(new String[0]);
        }
        SubalignmentSelector.showSubalignmentSelector(selNames, controller.getSortedNames(), start, end, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                SubalignmentSelector selector = ((SubalignmentSelector) ae.getSource());
                String name = selector.getName();
                Vector names = selector.getSelected();
                if (names.size() > 0 && name != null) {
                    try {
                        controller.addSubalignment(name, names, selector.getStart(), selector.getEnd());
                        addView(name);
                    } catch (Exception e) {
                    }
                }
                selector.dispose();
            }
        });
    }

    public java.util.Vector getSequenceNames(int[] names) {
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) {
            v.add(((AlignmentPanel) views.getSelectedComponent()).getSequenceName(names[i]));
        }
        return v;
    }

    public String getSelectedName() {
        return ((AlignmentPanel) views.getSelectedComponent()).getAlignmentName();
    }

    public void saveAs() {
        File workDir = new File(projectProperties.getPath() + "/");
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(workDir);
        int choice = chooser.showSaveDialog(null);
        if (choice == javax.swing.JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            saveAs(f);
            alignmentFileName = f.getName();
        }
    }

    public void export() {
        AlignmentIOController.export(controller.getMainAlignment(), projectProperties);
    }

    public void saveAs(File file) {
        alignmentFileName = controller.saveAlignment(file);
        try {
            AlignmentIOController.saveHistory(controller.getFileHistory(), projectProperties.getPath());
            projectProperties.setFile(alignmentFileName.substring(alignmentFileName.lastIndexOf('/') + 1, alignmentFileName.length()));
            projectProperties.store();
            storeProperties();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(null, "couldn't save property file");
        }
    }

    public void saveAs(String fileName) {
        saveAs(new File(fileName));
    }

    public void save() {
        if (alignmentFileName == null || alignmentFileName.equals(""))
            saveAs();
        else
            saveAs(projectProperties.getPath() + "/" + projectProperties.getFile());
    }

    public boolean isSplitMode() {
        if (getSelectedProject() != null)
            return getSelectedProject().isSplit();
        else
            return false;
    }

    public AlignmentPanel getSelectedProject() {
        return (AlignmentPanel) views.getSelectedComponent();
    }

    public void analyze() {
        setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
        checkAllViews();
        save();
        try {
            analyzeFrame = new AnalyzeFrame(properties, projectProperties, controller.getMainAlignment(),
                    this, projectProperties.getName());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "Error message: " + e.getMessage(),
                    "Error", JOptionPane.WARNING_MESSAGE);
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    public void createInfoPanel() {

    }

    public boolean isAnalyzing() {
        if (analyzeFrame == null)
            return false;
        return true;
    }

    public void rotateLeft() {
        ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
        if (getSelectedProject().isSplit() == true) {
            int[] columns = null;
            if (operationMode == 1) {
                columns = getSelectedProject().getLeftSelectedColumns();
                if (columns.length > 1) {
                    int[] rows = getSelectedProject().getLeftSelectedRows();
                    String[] seqs = new String[rows.length];
                    for (int i = 0; i < rows.length; i++)
                        seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                    elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    controller.rotateLeft(elements);
                }
            } else if (operationMode == 2) {
                if (selectionMode == false) {
                    columns = getSelectedProject().getRightSelectedColumns();
                    if (columns.length > 1) {
                        int[] rows = getSelectedProject().getRightSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                        controller.rotateLeft(elements);
                    }
                }
            } else {
                if (selectionMode == false) {
                    columns = getSelectedProject().getLeftSelectedColumns();
                    if (columns.length > 1) { // SELECTION
                        int[] rows = getSelectedProject().getLeftSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    }
                    columns = getSelectedProject().getRightSelectedColumns();
                    if (columns.length > 1) { // SELECTION
                        int[] rows = getSelectedProject().getRightSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    }
                    controller.rotateLeft(elements);
                }
            }
        } else {
            if (selectionMode == true) {
                int[] columns = getSelectedProject().getSelectedColumns();
                if (columns.length > 1) { // SELECTION
                    int[] rows = getSelectedProject().getSelectedRows();
                    String[] seqs = new String[rows.length];
                    for (int i = 0; i < rows.length; i++)
                        seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                    elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    controller.rotateLeft(elements);
                } else {
                    JOptionPane.showMessageDialog(null, "No columns selected!");
                }
            } else {
                showMoveWarning();
            }
        }
    }

    protected void showMoveWarning() {
        javax.swing.JOptionPane.showMessageDialog(this, "Move left/right works only in Single Select mode");
    }

    public void rotateRight() {
        ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
        if (getSelectedProject().isSplit() == true) {
            int[] columns = null;
            if (operationMode == 1) {
                columns = getSelectedProject().getLeftSelectedColumns();
                if (columns.length > 1) {
                    int[] rows = getSelectedProject().getLeftSelectedRows();
                    String[] seqs = new String[rows.length];
                    for (int i = 0; i < rows.length; i++)
                        seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                    elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    controller.rotateRight(elements);
                }
            } else if (operationMode == 2) {
                if (selectionMode == false) {
                    columns = getSelectedProject().getRightSelectedColumns();
                    if (columns.length > 1) {
                        int[] rows = getSelectedProject().getRightSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                        controller.rotateRight(elements);
                    }
                }
            } else {
                if (selectionMode == false) {
                    columns = getSelectedProject().getLeftSelectedColumns();
                    if (columns.length > 1) {
                        int[] rows = getSelectedProject().getLeftSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    }
                    columns = getSelectedProject().getRightSelectedColumns();
                    if (columns.length > 1) {
                        int[] rows = getSelectedProject().getRightSelectedRows();
                        String[] seqs = new String[rows.length];
                        for (int i = 0; i < rows.length; i++)
                            seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                        elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    }
                }
                controller.rotateRight(elements);
            }
        } else {
            if (selectionMode == true) {
                int[] columns = getSelectedProject().getSelectedColumns();
                if (columns.length > 1) { // SELECTION
                    int[] rows = getSelectedProject().getSelectedRows();
                    String[] seqs = new String[rows.length];
                    for (int i = 0; i < rows.length; i++)
                        seqs[i] = getSelectedProject().getSequenceName(rows[i]);
                    elements.add(new HistoryElement(seqs, columns[0], columns[columns.length - 1]));
                    controller.rotateRight(elements);
                } else {
                    JOptionPane.showMessageDialog(null, "No columns selected!");
                }
            } else {
                showMoveWarning();
            }
        }
    }

    public void setTraceEnabled(boolean value) {
        java.awt.Component[] children = views.getComponents();
        for (int i = 0; i < children.length; i++) {
            ((AlignmentPanel) views.getComponent(i)).setTraceEnabled(value);
        }
    }

    public void setProjectDir(String dir) {
        projectDir = dir;
        projectProperties.setPath(projectDir);
    }

    public void clear() {
        ((AlignmentPanel) views.getSelectedComponent()).clearSelections();
    }

    public void jump() {
        String number = javax.swing.JOptionPane.showInputDialog("Which column will you go to");
        try {
            int num = Integer.parseInt(number);
            getSelectedProject().centerTable(num - 1, -1);
        } catch (NumberFormatException nfe) {
            javax.swing.JOptionPane.showMessageDialog(null, "Not a number!");
        }
    }

    public void closeAll() {
        while (views.getTabCount() > 0) {
            close();
        }
    }

    public void checkView(String name) {
        if (controller.getMainAlignment() != null && controller.isChanged()) {
            int i = javax.swing.JOptionPane.showConfirmDialog(null,
                    "There is uncommited changes to: " + name + ".\n\nDo you want to save them?");
            if (i == javax.swing.JOptionPane.YES_OPTION)
                save();
        }
    }

    public void checkAllViews() {
        for (int i = 0; i < views.getTabCount(); i++) {
            checkView(views.getTitleAt(i));
        }
    }

    public void cleanup() {
        closeAll();
        if (analyzeFrame != null) {
            analyzeFrame.removeActionListener();
            analyzeFrame = null;
        }
    }

    public void setBasecoloringEnabled(boolean enabled) {
        properties.setBaseColoring(enabled);
    }

    public void mouseClicked(MouseEvent me) {
        if (me.getX() <= controller.getAlignmentLength() && me.getY() < controller.getNumberOfSequences()) {
            getSelectedProject().centerCell(me.getX(), me.getY());
        }
        me.consume();
    }

    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {

    }

    public void mousePressed(MouseEvent me) {

    }

    public void mouseReleased(MouseEvent me) {

    }

    public void setHistoryEnabled(boolean enabled) {
        historyEnabled = enabled;
        if (enabled && (historyWindow == null || !historyWindow.isDisplayable())) {
            historyWindow = new javax.swing.JFrame("History");
            historyWindow.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
            historyWindow.setBounds(historyX, historyY, 250, 300);
            historyWindow.getContentPane().add(getHistoryPanel());
            historyWindow.setVisible(true);
        } else if (!enabled && historyWindow != null) {
            historyWindow.dispose();
            historyWindow = null;
        }
    }

    public HistoryPanel getHistoryPanel() {
        HistoryPanel hPanel = new HistoryPanel(controller, this, properties);
        hPanel.addReloadListener(this);
        return hPanel;
    }

    public void paint(java.awt.Graphics g) {
        if (historyWindow != null) {
            historyWindow.repaint();
        }
        super.paint(g);
    }

    public int getPairing(int index) {
        int[] selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
        if (selectedRows.length > 0) {
            String name = getSelectedProject().getSequenceName(selectedRows[0]);
            return controller.getPairing(name, index);
        } else {
            return PairingMask.NO_PAIRING;
        }
    }

    public String getSelectedSequence() {
        int[] selectedRows = ((AlignmentPanel) views.getSelectedComponent()).getSelectedRows();
        if (selectedRows.length > 0) {
            return getSelectedProject().getSequenceName(selectedRows[0]);
        } else {
            return null;
        }
    }

    public String[] getSelectedSequences() {
        int[] selectedRows = ((AlignmentPanel)views.getSelectedComponent()).getSelectedNameRows();
        String[] deleteRows = null;
        if (selectedRows != null && selectedRows.length > 0) {
            deleteRows = new String[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                deleteRows[i] = getSelectedProject().getSequenceName(selectedRows[i]);
            }
        }
        return deleteRows;
    }

    public void removeGaps() {
        controller.removeGaps();
    }

    /**
     * Remove the specified column from the alignment
     */
    public void removeColumn() {
        String res = JOptionPane.showInputDialog(null, "What column do you want to remove");
        if (res != null) {
            try {
                int col = Integer.parseInt(res);
                if (col > 0 && col <= controller.getAlignmentLength()) {
                    ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
                    elements.add(new HistoryElement(col - 1));
                    controller.removeColumn(elements);
                }
            } catch (NumberFormatException nf) {
                JOptionPane.showMessageDialog(null, "Not a number!");
            }
        }
    }

    /**
     * Insert column at specified position
     */
    public void addColumn() {
        String res = JOptionPane.showInputDialog(null, "At what column do you want to insert?");
        if (res != null) {
            try {
                int col = Integer.parseInt(res);
                if (col > 0 && col <= controller.getAlignmentLength()) {
                    ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
                    elements.add(new HistoryElement(col - 1));
                    controller.addColumn(elements);
                }
            } catch (NumberFormatException nf) {
                JOptionPane.showMessageDialog(null, "Not a number!");
            }
        }
    }

    public void toggleSplit() {
        getSelectedProject().toggleSplit();
    }

    /**
     * Closes all views and reopens the current file, keeping the split state
     */
    public void reload() throws Exception {
        saveSplitMode();
        closeAll();
        projectProperties.setFile(controller.getFileName());
        addView(controller.getFileName());
    }

    public void saveSplitMode() {
        AlignmentPanel ap = getSelectedProject();
        splitMode = isSplitMode();
        if (ap != null) {
            if (isSplitMode()) {
                divider = getSelectedProject().getSplitPane().getDividerLocation();
                p2 = ap.getTableView2().getViewport().getViewPosition();
                p3 = ap.getTableView3().getViewport().getViewPosition();
                splitAlign = ap.horizontalSplit();
            } else {
                p1 = ap.getTableView().getViewport().getViewPosition();
            }
        } else {
            p1 = new java.awt.Point(0, 0);
        }
    }

    public void splitMode(boolean mode) {
        this.splitAlign = mode;
        ((AlignmentPanel) views.getSelectedComponent()).splitMode(mode);
    }

    public void selectionMode(boolean mode) {
        this.selectionMode = mode;
        ((AlignmentPanel) views.getSelectedComponent()).selectionMode(mode);
    }

    public void operationMode(int mode) {
        this.operationMode = mode;
        ((AlignmentPanel) views.getSelectedComponent()).operationMode(operationMode);
    }

    public void setHistory(FileHistory hist) {
        controller.setFileHistory(hist);
    }

    public AlignmentProperties getProperties() {
        return properties;
    }

    public void updateCellSize() {
        getSelectedProject().updateCellSize();
    }

    public void storeProperties() {
        try {
            File f = new File(AlignmentProperties.getProjectDir() + "/properties.obj");
            if (f.exists()) {
                f.delete();
            }
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(properties);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGrid() {
        getSelectedProject().updateGrid();
    }

    public void setBackground() {
        Color c = JColorChooser.showDialog(this, "Choose Background Color", properties.getBackground());
        properties.setBackground(c);
    }

    public void setTextColor() {
        Color c = JColorChooser.showDialog(this, "Choose Text Color", properties.getBackground());
        properties.setTextColor(c);
    }

    public void setPrimarySelectionColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for Primary Selection", properties.getBackground());
        properties.setPrimarySelectionColor(c);
    }

    public void setSecondarySelectionColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for Secondary Selection", properties.getBackground());
        properties.setSecondarySelectionColor(c);
    }

    public void setSequenceColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for Sequence Names", properties.getBackground());
        properties.setSequenceColor(c);
    }

    public void setGColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for G", properties.getBackground());
        properties.setGColor(c);
    }

    public void setCColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for C", properties.getBackground());
        properties.setCColor(c);
    }

    public void setAColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for A", properties.getBackground());
        properties.setAColor(c);
    }

    public void setUColor() {
        Color c = JColorChooser.showDialog(this, "Choose Color for U", properties.getBackground());
        properties.setUColor(c);
    }

    public void addSequences() {
        javax.swing.JFileChooser fileChooser =
                new javax.swing.JFileChooser(System.getProperty("user.dir"));
        fileChooser.addChoosableFileFilter(new dk.fenrofen.tools.io.ColFilter());
        fileChooser.addChoosableFileFilter(new dk.fenrofen.tools.io.TxtFilter());

        int chooserStatus = fileChooser.showOpenDialog(null);

        if (chooserStatus == javax.swing.JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();

            Alignment a = null;

            try {
                // 0 loads the col format, 1 loads the text format
                if ((fileChooser.getFileFilter() instanceof dk.fenrofen.tools.io.ColFilter)
                        || f.getName().endsWith("col")) {
                    a = AlignmentIOController.loadAlignment(f, 0);
                } else if (fileChooser.getFileFilter() instanceof dk.fenrofen.tools.io.TxtFilter
                        || f.getName().endsWith("txt") || f.getName().endsWith("widetext")) {
                    a = AlignmentIOController.loadAlignment(f, 1);
                }
                if (a != null) {
                    int added = controller.addSequences(a);
                    JOptionPane.showMessageDialog(null, added + " sequences imported");
                }
                validate();
                repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unpairBases() {
        int[] cols = getSelectedProject().getSelectedColumns();
        String[] names = getSelectedProject().getSelectedSequenceNames();
        ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
        elements.add(new HistoryElement(names, cols));
        controller.unpair(elements);
    }

    public void pairBases() {
        int[] cols = getSelectedProject().getSelectedColumns();
        if (cols.length % 2 == 0) {
            String[] names = getSelectedProject().getSelectedSequenceNames();
            ArrayList <HistoryElement> elements = new ArrayList<HistoryElement>();
            elements.add(new HistoryElement(names, cols));
            controller.pair(elements);
        } else {
            JOptionPane.showMessageDialog(null, "You must select an equal number of columns");
        }
    }

    public void removeColors() {
        controller.removeColors();
        repaint();
    }

    public void removeSequences() {
        if (views.getSelectedComponent() != null) {
            String[] delSequences = getSelectedSequences();
            if (delSequences != null) {
                StringBuffer sb = new StringBuffer("Delete the following sequences? \n");
                for (int i = 0; i < delSequences.length; i++) {
                    sb.append(delSequences[i]).append("\n");
                }
                if ((JOptionPane.showConfirmDialog(this, sb.toString() )) == JOptionPane.OK_OPTION) {
                    controller.deleteSequences(delSequences);
                } else {
                    JOptionPane.showMessageDialog(this, "The sequences cannot be deleted");
                }
            } else {
                JOptionPane.showMessageDialog(this, "Select sequences to delete");
            }
        } else {
            JOptionPane.showMessageDialog(this, "You need to create or open a project before deleting");
        }
    }

    public void fitCases() {
        controller.fitCases();
        controller.getMainAlignment().updatePairings();
        validate();
        repaint();
    }

    public void emptyPairingmask() {
        controller.emptyPairingmask();
    }

    public AlignmentFrame parent() {
        return parent;
    }

    public javax.swing.JPanel getOverviewPanel(javax.swing.JFrame owner) {
        javax.swing.JPanel overviewPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        overview = new dk.fenrofen.gui.components.AlignmentCanvas(owner, controller);

        javax.swing.JScrollPane jsp = new javax.swing.JScrollPane(overview);
        jsp.setVerticalScrollBarPolicy(
                javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp.setHorizontalScrollBarPolicy(
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        javax.swing.JButton zoomIn = new javax.swing.JButton("+");
        zoomIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                overview.setZoom(overview.getZoom() + 1);
            }
        });
        javax.swing.JButton fitZoom = new javax.swing.JButton("Fit");
        fitZoom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                overview.adjustZoom();
            }
        });

        javax.swing.JButton zoomOut = new javax.swing.JButton("-");
        zoomOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                overview.setZoom(overview.getZoom() - 1);
            }
        });

        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        buttonPanel.add(zoomOut);
        buttonPanel.add(fitZoom);
        buttonPanel.add(zoomIn);

        overview.addMouseListener(this);
        overview.adjustZoom();

        overviewPanel.add(jsp);
        overviewPanel.add(buttonPanel, "South");

        return overviewPanel;
    }

    public void addPairingmask() {
        PairingMask mask = new PairingMask(controller.getAlignmentLength());
        controller.addPairingMask(mask);
    }
}
