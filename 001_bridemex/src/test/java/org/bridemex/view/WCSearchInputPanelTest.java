package org.bridemex.view;

import static org.bridemex.view.Gui.key;
import static org.bridemex.view.Gui.mouse;
import static org.bridemex.view.Gui.onEdt;
import static org.bridemex.view.Gui.show;
import static org.bridemex.view.Gui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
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
            clear = (JButton) panel.getComponent(2);
        });
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    public void clearButtonFollowsTypingDeletingClickAndEscape() throws Exception {
        onEdt(() -> {
            key(input, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            assertFalse(clear.isVisible());
            type(input, "a");
            assertTrue(clear.isVisible());
            key(input, KeyEvent.VK_BACK_SPACE, '\b');
            assertFalse(clear.isVisible());
            type(input, "ab");
            clear.doClick();
            assertEquals("", input.getText());
            assertFalse(clear.isVisible());
            type(input, "swing");
            key(input, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            assertEquals("", input.getText());
            assertFalse(clear.isVisible());
        });
    }

    @Test
    public void optionMenuOpensOnLeftClickAndBackgroundColoursFieldAndPanel() throws Exception {
        onEdt(() -> {
            JPopupMenu menu = new JPopupMenu();
            menu.add("Names only");
            panel.setSearchOptionMenu(menu);
            assertTrue(((ImageIcon) option.getIcon()).getDescription().endsWith("/searchOption18.png"));
            mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
            assertFalse(menu.isVisible());
            ((JComponent) panel.getParent()).setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
            panel.getParent().validate();
            mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
            assertTrue(menu.isVisible());
            assertEquals(option.getLocationOnScreen().x, menu.getLocationOnScreen().x);

            panel.setBackground(Color.YELLOW);
            assertSame(Color.YELLOW, input.getBackground());
            assertSame(Color.YELLOW, panel.getBackground());
        });
    }
}
