/*
 * Tests the search panel. The clear button follows the input's text, whether typed or set from
 * code, and is emptied by a click on it or by Escape. With an option menu set, the search button
 * shows the option icon, and each full left click toggles the menu, even after a long press.
 * Setting the same menu twice registers one listener, and a null menu removes it and restores the
 * plain icon.
 */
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WCSearchInputPanelTest {
    private WCSearchInputPanel panel;
    private JTextField input;
    private JButton search;
    private JButton clear;
    private final JPopupMenu menu = new JPopupMenu();

    @Before
    public void open() throws Exception {
        onEdt(() -> {
            panel = new WCSearchInputPanel();
            show(panel);
            input = panel.getEditorComponent();
            search = (JButton) panel.getComponent(0);
            clear = (JButton) panel.getComponent(2);
            menu.add("Names only");
        });
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /** A left click as the mouse gives it: press, release, click. */
    private void click() {
        // All three events are sent in the order a real click produces them, so any handling tied
        // to the press or the release runs as it would with the mouse.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            mouse(search, id, MouseEvent.BUTTON1);
    }

    private String icon() {
        return ((ImageIcon) search.getIcon()).getDescription();
    }

    @Test
    public void typingShowsTheClearButtonAndTheSearchButtonTogglesTheMenu() throws Exception {
        onEdt(() -> {
            type(input, "swing");
            assertTrue(clear.isVisible());
            clear.doClick();
            assertEquals("", input.getText());
            assertFalse(clear.isVisible());

            panel.setSearchOptionMenu(menu);
            assertTrue(icon().endsWith("/searchOption18.png"));
            click();
            assertTrue(menu.isVisible());
            // The panel's menu opens right under the search button: its top equals the button's
            // bottom on screen.
            assertEquals(search.getLocationOnScreen().y + search.getHeight(), menu.getLocationOnScreen().y);
            // A slow click, held past the reopen guard, closes the menu as a quick one does.
            mouse(search, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        });
        // The sleep runs off the event thread, between two onEdt calls, so the event queue stays
        // free while the press is held for 300 ms.
        Thread.sleep(300);
        onEdt(() -> {
            mouse(search, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
            mouse(search, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
            assertFalse(menu.isVisible());
            click();
            assertTrue(menu.isVisible());
            // A second quick click closes the menu that the first one opened.
            click();
            assertFalse(menu.isVisible());

            panel.setBackground(Color.YELLOW);
            assertSame(Color.YELLOW, input.getBackground());
        });
    }

    @Test
    public void clearButtonFollowsTextSetFromCodeAndEscape() throws Exception {
        onEdt(() -> {
            // setText from code, with no key events, is enough to show and hide the clear button.
            input.setText("pasted");
            assertTrue(clear.isVisible());
            input.setText("");
            assertFalse(clear.isVisible());
            input.setText("swing");
            key(input, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            assertEquals("", input.getText());
            assertFalse(clear.isVisible());
        });
    }

    @Test
    public void sameMenuRegistersOnceAndNullMenuRestoresThePlainButton() throws Exception {
        onEdt(() -> {
            // The menu's own listener count is taken as the baseline, so only the listener that
            // the panel adds is counted.
            int listeners = menu.getPopupMenuListeners().length;
            panel.setSearchOptionMenu(menu);
            panel.setSearchOptionMenu(menu);
            assertEquals(listeners + 1, menu.getPopupMenuListeners().length);

            panel.setSearchOptionMenu(null);
            assertEquals(listeners, menu.getPopupMenuListeners().length);
            assertTrue(icon().endsWith("/search18.png"));
            click();
            assertFalse(menu.isVisible());
        });
    }
}
