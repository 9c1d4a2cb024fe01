/*
 * Builds a demo window on the Swing event thread: a search field with a history list and a
 * two-entry option menu, a search panel with its own menu, and a sliding pane of three nodes, each
 * holding two icon buttons. The field and the panel share a BorderLayout panel at the top of the
 * frame, and the component returned by the pane's draw() fills the centre. A click on a header
 * prints the action command that the pane sends.
 */
import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.bridemex.util.Utilities;
import org.bridemex.view.SlidingPane;
import org.bridemex.view.WCSearchInputField;
import org.bridemex.view.WCSearchInputPanel;
import org.bridemex.view.sliding.SlidingPaneNode;

/** Opens one window with the components of part 001_bridemex. */
public class Example {
    static final String ICON = "/org/bridemex/resources/icons/search18.png";

    public static void main(String[] args) {
        // Runs on the main thread before any window exists. The tests expect this to be the
        // absolute folder of the classpath root that holds the icon, or null when the resource is
        // absent.
        System.out.println("Icons folder: " + Utilities.getResourcePath(ICON));
        SwingUtilities.invokeLater(() -> {
            WCSearchInputField field = new WCSearchInputField();
            field.setSearchHistoryList(Arrays.asList("swing", "sliding pane", "search"));
            JPopupMenu fieldMenu = new JPopupMenu();
            fieldMenu.add("Match case");
            fieldMenu.add("Whole words");
            field.setSearchOptionMenu(fieldMenu);
            field.setSearchOptionToolTipText("Search options");

            WCSearchInputPanel panel = new WCSearchInputPanel();
            JPopupMenu panelMenu = new JPopupMenu();
            panelMenu.add("Names only");
            panel.setSearchOptionMenu(panelMenu);

            SlidingPane pane = new SlidingPane();
            // Lets a click on the open header close it again; without this, that click leaves the
            // node open.
            pane.setAllowNone(true);
            for (String header : new String[] { "Files", "Edit", "Help" }) {
                SlidingPaneNode node = new SlidingPaneNode(header);
                node.addItem(new JButton(header + " one", new ImageIcon(Example.class.getResource(ICON))));
                node.addItem(new JButton(header + " two", new ImageIcon(Example.class.getResource(ICON))));
                pane.add(node);
            }
            pane.addActionListener(e -> System.out.println("Header clicked: " + e.getActionCommand()));

            JPanel top = new JPanel(new BorderLayout(0, 4));
            top.add(field, BorderLayout.NORTH);
            top.add(panel, BorderLayout.SOUTH);
            JFrame frame = new JFrame("bridemex");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(top, BorderLayout.NORTH);
            frame.add(pane.draw(), BorderLayout.CENTER);
            frame.setSize(320, 420);
            frame.setVisible(true);
        });
    }
}
