package visualizer.view;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs each carry a close control that removes that tab.
 */
public class CloseableTabbedPane extends JTabbedPane {

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tab.setOpaque(false);
        tab.add(new JLabel(title, icon, JLabel.LEFT));
        JButton close = new JButton("x");
        close.setMargin(new Insets(0, 3, 0, 3));
        close.setToolTipText("Close tab");
        close.addActionListener(evt -> remove(component));
        tab.add(close);
        setTabComponentAt(indexOfComponent(component), tab);
    }
}
