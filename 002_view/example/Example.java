/*
 * Builds a demo frame on the Swing event thread with three components, one per row of a three-row
 * grid with 6 px gaps: a search field with three history entries and an option menu, a search
 * panel with its own menu and tooltip, and a time spinner.
 */
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.bridemex.view.WCSearchInputField;
import org.bridemex.view.WCSearchInputPanel;
import org.bridemex.view.WCTimeSpinner;

/** Opens one window with the components of part 002_view. */
public class Example {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            WCSearchInputField field = new WCSearchInputField();
            field.setSearchHistoryList(Arrays.asList("swing", "time spinner", "search"));
            JPopupMenu fieldMenu = new JPopupMenu();
            fieldMenu.add("Match case");
            fieldMenu.add("Whole words");
            field.setSearchOptionMenu(fieldMenu);

            WCSearchInputPanel panel = new WCSearchInputPanel();
            JPopupMenu panelMenu = new JPopupMenu();
            panelMenu.add("Names only");
            panel.setSearchOptionMenu(panelMenu);
            panel.setSearchOptionToolTipText("Search options");

            JPanel content = new JPanel(new GridLayout(3, 1, 0, 6));
            content.add(field);
            content.add(panel);
            content.add(new WCTimeSpinner());
            JFrame frame = new JFrame("view");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(content);
            // pack() first sets the height that the three rows need; the next line keeps that
            // height and only changes the width to 300 px.
            frame.pack();
            frame.setSize(300, frame.getHeight());
            frame.setVisible(true);
        });
    }
}
