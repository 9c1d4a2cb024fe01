package org.bridemex.view;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Test helper: runs a body on the event thread, shows a component, sends it input events. */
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
        // A text field moves its caret by keys only once it has been painted.
        frame.getContentPane().paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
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
}
