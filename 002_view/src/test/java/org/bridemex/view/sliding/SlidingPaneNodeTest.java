/*
 * Adding a JButton to a node stores the button with empty text and, right after it, a JLabel
 * holding that text. A JLabel is stored as given, so two adds leave three items. The test also
 * sends mouse-entered and mouse-exited events to check that the button's border is painted only
 * while the mouse is over it.
 */
package org.bridemex.view.sliding;

import static org.bridemex.view.Gui.mouse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class SlidingPaneNodeTest {
    @Test
    public void buttonGetsACaptionLabelAndABorderOnlyUnderTheMouse() {
        SlidingPaneNode node = new SlidingPaneNode("Files");
        JButton open = new JButton("Open");
        JLabel plain = new JLabel("plain");
        node.addItem(open);
        node.addItem(plain);

        assertEquals(3, node.getItems().size());
        assertSame(open, node.getItems().get(0));
        assertEquals("", open.getText());
        assertEquals("Open", ((JLabel) node.getItems().get(1)).getText());
        assertSame(plain, node.getItems().get(2));

        assertFalse(open.isBorderPainted());
        mouse(open, MouseEvent.MOUSE_ENTERED, MouseEvent.NOBUTTON);
        assertTrue(open.isBorderPainted());
        mouse(open, MouseEvent.MOUSE_EXITED, MouseEvent.NOBUTTON);
        assertFalse(open.isBorderPainted());
    }
}
