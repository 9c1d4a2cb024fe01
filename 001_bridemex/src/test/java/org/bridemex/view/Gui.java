package org.bridemex.view;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assert;

/**
 * Test helper: runs a body on the event thread, shows a component, sends it input events, and holds
 * the checks that the search field and the search panel share.
 */
public final class Gui {
    public static void onEdt(Runnable body) throws Exception {
        try {
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    public static void show(JComponent c) {
        JFrame frame = new JFrame();
        frame.add(c);
        frame.setSize(300, 300);
        frame.setVisible(true);
    }

    public static void closeAll() throws Exception {
        onEdt(() -> {
            for (Frame f : Frame.getFrames())
                f.dispose();
        });
    }

    /** Presses, types (for a printable char) and releases one key. */
    public static void key(Component c, int code, char ch) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
        if (ch >= ' ' && ch != KeyEvent.CHAR_UNDEFINED)
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch));
    }

    public static void type(Component c, String text) {
        for (char ch : text.toCharArray())
            key(c, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
    }

    public static void mouse(Component c, int id, int button) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false, button));
    }

    /** The clear button of the field and the panel: shown with text, emptied by a click or Escape. */
    public static void checkClearButton(JTextComponent text, JButton clear) {
        key(text, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        Assert.assertFalse(clear.isVisible());
        type(text, "a");
        Assert.assertTrue(clear.isVisible());
        key(text, KeyEvent.VK_BACK_SPACE, '\b');
        Assert.assertFalse(clear.isVisible());
        type(text, "ab");
        clear.doClick();
        Assert.assertEquals("", text.getText());
        Assert.assertFalse(clear.isVisible());
        type(text, "swing");
        key(text, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        Assert.assertEquals("", text.getText());
        Assert.assertFalse(clear.isVisible());
    }

    /**
     * The option menu of the field and of the panel: the icon switches, a right click leaves it
     * closed, and a left click opens it at the button's x while the box sits 40 px in.
     */
    public static void checkOptionMenu(JComponent box, JButton option, JPopupMenu menu) {
        Assert.assertTrue(((ImageIcon) option.getIcon()).getDescription().endsWith("/searchOption18.png"));
        mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3);
        Assert.assertFalse(menu.isVisible());
        ((JComponent) box.getParent()).setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
        box.getParent().validate();
        mouse(option, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
        Assert.assertTrue(menu.isVisible());
        Assert.assertEquals(option.getLocationOnScreen().x, menu.getLocationOnScreen().x);
    }
}
