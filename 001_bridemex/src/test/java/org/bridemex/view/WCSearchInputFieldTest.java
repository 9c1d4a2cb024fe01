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

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WCSearchInputFieldTest {
    private WCSearchInputField field;
    private JComboBox combo;
    private JTextField editor;
    private JButton clear;

    @Before
    public void open() throws Exception {
        onEdt(() -> {
            field = new WCSearchInputField();
            show(field);
            combo = (JComboBox) field.getComponent(0);
            editor = field.getEditor();
            clear = (JButton) combo.getComponent(0);
        });
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    public void clearButtonFollowsTypingDeletingClickAndEscape() throws Exception {
        onEdt(() -> {
            key(editor, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            assertFalse(clear.isVisible());
            type(editor, "a");
            assertTrue(clear.isVisible());
            key(editor, KeyEvent.VK_BACK_SPACE, '\b');
            assertFalse(clear.isVisible());
            type(editor, "ab");
            clear.doClick();
            assertEquals("", editor.getText());
            assertFalse(clear.isVisible());
            type(editor, "swing");
            key(editor, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            assertEquals("", editor.getText());
            assertFalse(clear.isVisible());
        });
    }

    @Test
    public void downOpensTheHistoryUnderTheWholeFieldOnlyWithEntries() throws Exception {
        onEdt(() -> {
            key(editor, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            assertFalse(combo.isPopupVisible());

            field.setSearchHistoryList(Arrays.asList("one", "two", "three"));
            assertEquals("", editor.getText());
            key(editor, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            assertTrue(combo.isPopupVisible());
            JPopupMenu history = (JPopupMenu) combo.getUI().getAccessibleChild(combo, 0);
            assertSame(field, history.getInvoker());
            assertEquals(field.getHeight(), history.getLocationOnScreen().y - field.getLocationOnScreen().y);
            assertEquals(field.getWidth(), history.getWidth());

            combo.setSelectedIndex(1);
            assertEquals("two", editor.getText());
            assertTrue(clear.isVisible());
        });
    }

    @Test
    public void optionMenuSwitchesTheIconAndOpensBelowTheFieldOnLeftClick() throws Exception {
        onEdt(() -> {
            JButton option = (JButton) field.getComponent(1);
            JPopupMenu menu = new JPopupMenu();
            menu.add("Match case");
            field.setSearchOptionMenu(menu);
            assertTrue(((ImageIcon) option.getIcon()).getDescription().endsWith("/searchOption18.png"));

            mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
            assertFalse(menu.isVisible());
            ((JComponent) field.getParent()).setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
            field.getParent().validate();
            mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
            assertTrue(menu.isVisible());
            assertEquals(option.getLocationOnScreen().x, menu.getLocationOnScreen().x);
            assertEquals(field.getLocationOnScreen().y + field.getHeight(), menu.getLocationOnScreen().y - option.getY());
        });
    }
}
