/*
 * Tests the search field shown in a frame: the clear button through the shared Gui check, the
 * history popup that the Down key opens, and the option menu. Each test starts from a new field
 * whose parts open() picks by child index. Changing the order of the field's children or the combo
 * box's children breaks those casts.
 */
package org.bridemex.view;

import static org.bridemex.view.Gui.key;
import static org.bridemex.view.Gui.onEdt;
import static org.bridemex.view.Gui.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
        onEdt(() -> Gui.checkClearButton(editor, clear));
    }

    @Test
    public void downOpensTheHistoryUnderTheWholeFieldOnlyWithEntries() throws Exception {
        onEdt(() -> {
            // With an empty history, Down must leave the popup closed.
            key(editor, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            assertFalse(combo.isPopupVisible());

            field.setSearchHistoryList(Arrays.asList("one", "two", "three"));
            assertEquals("", editor.getText());
            key(editor, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            assertTrue(combo.isPopupVisible());
            // The popup is reached as the combo UI's first accessible child. Its invoker is the
            // whole field rather than the combo box.
            JPopupMenu history = (JPopupMenu) combo.getUI().getAccessibleChild(combo, 0);
            assertSame(field, history.getInvoker());
            // The popup's top lies the field's height below the field's top, which is the field's
            // bottom edge.
            assertEquals(field.getHeight(), history.getLocationOnScreen().y - field.getLocationOnScreen().y);
            assertEquals(field.getWidth(), history.getWidth());

            combo.setSelectedIndex(1);
            // Picking an entry fills the editor and also shows the clear button, so the button
            // follows text set by a selection as well as typed text.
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
            Gui.checkOptionMenu(field, option, menu);
            // The menu's top equals the field's bottom plus the button's y inside the field. With
            // the button at y 0, the menu starts right under the field.
            assertEquals(field.getLocationOnScreen().y + field.getHeight(), menu.getLocationOnScreen().y - option.getY());
        });
    }
}
