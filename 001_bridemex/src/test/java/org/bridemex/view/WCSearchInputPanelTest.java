/*
 * Tests the search panel shown in a frame, with its option button at child 0 and its clear button
 * at child 2. It runs the shared clear-button and option-menu checks and also checks that a
 * background set on the panel reaches the text input.
 */
package org.bridemex.view;

import static org.bridemex.view.Gui.onEdt;
import static org.bridemex.view.Gui.show;
import static org.junit.Assert.assertSame;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WCSearchInputPanelTest {
    private WCSearchInputPanel panel;
    private JTextField input;
    private JButton option;
    private JButton clear;

    @Before
    public void open() throws Exception {
        onEdt(() -> {
            panel = new WCSearchInputPanel();
            show(panel);
            input = panel.getEditorComponent();
            option = (JButton) panel.getComponent(0);
            // These casts fix the child order, so moving a child breaks them.
            clear = (JButton) panel.getComponent(2);
        });
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    public void clearButtonFollowsTypingDeletingClickAndEscape() throws Exception {
        onEdt(() -> Gui.checkClearButton(input, clear));
    }

    @Test
    public void optionMenuOpensOnLeftClickAndBackgroundColoursFieldAndPanel() throws Exception {
        onEdt(() -> {
            JPopupMenu menu = new JPopupMenu();
            menu.add("Names only");
            panel.setSearchOptionMenu(menu);
            Gui.checkOptionMenu(panel, option, menu);

            // Both assertSame checks pass only if the same Color instance is passed on to the
            // input, not an equal copy.
            panel.setBackground(Color.YELLOW);
            assertSame(Color.YELLOW, input.getBackground());
            assertSame(Color.YELLOW, panel.getBackground());
        });
    }
}
