/*
 * Keeps the projection settings in one shared instance. show edits them in a modal dialog that
 * saves only a fully valid set, and createBuilder copies them into each new GraphBuilder, so a
 * projection uses the values saved when its builder was made.
 */
package visualizer.view;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import visualizer.graph.Graph;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilder;

/**
 * The settings with which projections are built, edited in the Preferences dialog. There is one
 * instance.
 */
public class ToolConfiguration {

    /**
     * Created on the first getInstance call and then always returned.
     */
    private static ToolConfiguration instance;

    /**
     * Defaults: n-grams kept between 2 and 1000 occurrences, stemming on; these, not
     * GraphBuilder's own defaults, reach every builder made here.
     */
    private float max = 1000;
    private float min = 2;
    private int nrGrams = 1;
    private boolean stemming = true;
    /**
     * 0 is tf-idf and 1 occurrences, matching both the combo's item order and GraphBuilder's
     * matrix type.
     */
    private int matrixType = 0;
    private float fracDelta = 8;
    private int nrIterations = 50;
    /**
     * 0 means every point moves against all others in each Force Scheme pass.
     */
    private int nrConnections = 0;
    private int nrNeighbors = 3;
    private boolean reducing = false;
    private int dimensions = 50;

    private ToolConfiguration() {
    }

    public static ToolConfiguration getInstance(Frame frame) {
        if (instance == null) {
            instance = new ToolConfiguration();
        }
        return instance;
    }

    /**
     * The modal Preferences dialog. OK keeps the edited values, Cancel drops them; while a value
     * does not parse, OK shows the error and the dialog again. graph, when given, is the visible
     * projection, whose size is shown.
     */
    public void show(Frame frame, Graph graph) {
        // Fields start from the saved values, and new components are built on every call, so
        // nothing of a cancelled edit is left for the next one.
        JTextField maxField = new JTextField(Float.toString(max));
        JTextField minField = new JTextField(Float.toString(min));
        JTextField gramsField = new JTextField(Integer.toString(nrGrams));
        JCheckBox stemmingBox = new JCheckBox("Stemming", stemming);
        JComboBox matrixCombo = new JComboBox(new String[]{"tf-idf", "Occurrences"});
        matrixCombo.setSelectedIndex(matrixType);
        JTextField deltaField = new JTextField(Float.toString(fracDelta));
        JTextField iterationsField = new JTextField(Integer.toString(nrIterations));
        JTextField connectionsField = new JTextField(Integer.toString(nrConnections));
        JTextField neighborsField = new JTextField(Integer.toString(nrNeighbors));
        JCheckBox reducingBox = new JCheckBox("Reduce dimensions", reducing);
        JTextField dimensionsField = new JTextField(Integer.toString(dimensions));

        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        // Shown only when a graph is given; the row is text, not a setting.
        if (graph != null) {
            panel.add(new JLabel("Documents in the visible projection"));
            panel.add(new JLabel(Integer.toString(graph.getVertex().size())));
        }
        panel.add(new JLabel("Luhn's upper cut (max occurrences)"));
        panel.add(maxField);
        panel.add(new JLabel("Luhn's lower cut (min occurrences)"));
        panel.add(minField);
        panel.add(new JLabel("Number of grams"));
        panel.add(gramsField);
        panel.add(new JLabel("Matrix"));
        panel.add(matrixCombo);
        panel.add(stemmingBox);
        panel.add(reducingBox);
        panel.add(new JLabel("Target dimensions"));
        panel.add(dimensionsField);
        panel.add(new JLabel("Force Scheme iterations"));
        panel.add(iterationsField);
        panel.add(new JLabel("Delta fraction"));
        panel.add(deltaField);
        panel.add(new JLabel("Connections per point (0: all)"));
        panel.add(connectionsField);
        panel.add(new JLabel("Nearest neighbors"));
        panel.add(neighborsField);

        // Cancel or closing the window ends the loop with the saved values untouched.
        while (JOptionPane.showConfirmDialog(frame, panel, "Tool Preferences",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                // Every field is parsed before any is saved, so one bad entry changes nothing:
                // with "three" in neighbors, the max, min and grams already parsed are dropped
                // too.
                float newMax = Float.parseFloat(maxField.getText().trim());
                float newMin = Float.parseFloat(minField.getText().trim());
                int newGrams = Integer.parseInt(gramsField.getText().trim());
                float newDelta = Float.parseFloat(deltaField.getText().trim());
                int newIterations = Integer.parseInt(iterationsField.getText().trim());
                int newConnections = Integer.parseInt(connectionsField.getText().trim());
                int newNeighbors = Integer.parseInt(neighborsField.getText().trim());
                int newDimensions = Integer.parseInt(dimensionsField.getText().trim());
                // Reached only when all eight numbers parse; the two boxes and the combo cannot
                // fail.
                max = newMax;
                min = newMin;
                nrGrams = newGrams;
                fracDelta = newDelta;
                nrIterations = newIterations;
                nrConnections = newConnections;
                nrNeighbors = newNeighbors;
                dimensions = newDimensions;
                stemming = stemmingBox.isSelected();
                reducing = reducingBox.isSelected();
                matrixType = matrixCombo.getSelectedIndex();
                // Returning ends the loop, so OK with valid values closes the dialog once.
                return;
            } catch (NumberFormatException ex) {
                // The exception's message is shown, then the same panel, still holding the user's
                // entries, appears again.
                JOptionPane.showMessageDialog(frame, "Invalid number: " + ex.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * A builder of the graph with these settings.
     */
    public GraphBuilder createBuilder(Graph graph, StopwordListManager stpManager) {
        // Values are copied at call time, so later changes in Preferences do not reach a builder
        // already made.
        GraphBuilder builder = new GraphBuilder(graph, stpManager);
        builder.setFractionDelta(fracDelta);
        builder.setMatrixType(matrixType);
        builder.setMax(max);
        builder.setMin(min);
        builder.setNrConnections(nrConnections);
        builder.setNrIterations(nrIterations);
        builder.setNrNeighbors(nrNeighbors);
        builder.setNumberGrams(nrGrams);
        builder.setStemming(stemming);
        // reducing and dimensions reach GraphBuilder as setReducting and setTargetReduction.
        builder.setReducting(reducing);
        builder.setTargetReduction(dimensions);
        return builder;
    }

    /**
     * The getters give the saved values to other code without opening the dialog.
     */
    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public int getNrGrams() {
        return nrGrams;
    }

    public boolean isStemming() {
        return stemming;
    }

    public int getMatrixType() {
        return matrixType;
    }

    public float getFracDelta() {
        return fracDelta;
    }

    public int getNrIterations() {
        return nrIterations;
    }

    public int getNrConnections() {
        return nrConnections;
    }

    public int getNrNeighbors() {
        return nrNeighbors;
    }

    public boolean isReducing() {
        return reducing;
    }

    public int getDimensions() {
        return dimensions;
    }
}
