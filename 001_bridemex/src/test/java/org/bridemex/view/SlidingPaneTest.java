/*
 * Tests how SlidingPane lays out its nodes by reading each component's gridy from the pane's
 * GridBagLayout. Each test fills the pane through addNodes, builds it with draw() on the event
 * thread and clicks header buttons, and the @After disposes every frame. The expected order is the
 * headers up to the open one, then that node's items, then one filler panel, then the remaining
 * headers.
 */
package org.bridemex.view;

import static org.bridemex.view.Gui.onEdt;
import static org.bridemex.view.Gui.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.bridemex.view.sliding.SlidingPaneNode;
import org.junit.After;
import org.junit.Test;

public class SlidingPaneTest {
    private final SlidingPane pane = new SlidingPane();
    private final List<SlidingPaneNode> nodes = new ArrayList<>();

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Each argument is a button count. A node stores a caption label after every button, so a node
     * given n buttons holds 2n items.
     */
    private void addNodes(int... buttons) {
        for (int n : buttons) {
            SlidingPaneNode node = new SlidingPaneNode("Node " + nodes.size());
            for (int b = 0; b < n; b++)
                node.addItem(new JButton("Item " + b));
            nodes.add(node);
            pane.add(node);
        }
    }

    private void click(int node) {
        ((JButton) nodes.get(node).getHeader()).doClick();
    }

    /** The pane's row of a component, or null when the pane does not hold it. */
    private Integer row(Component c) {
        // The items of a closed node are not children of the pane, so they give null here.
        return c.getParent() == pane ? ((GridBagLayout) pane.getLayout()).getConstraints(c).gridy : null;
    }

    private Integer itemRow(int node, int item) {
        return row((Component) nodes.get(node).getItems().get(item));
    }

    private Component filler() {
        // The filler is the first child whose class is exactly JPanel; subclasses do not match.
        return Arrays.stream(pane.getComponents()).filter(c -> c.getClass() == JPanel.class).findFirst().get();
    }

    @Test
    public void headerClickOpensItsItemsAndMovesLaterHeadersDown() throws Exception {
        onEdt(() -> {
            addNodes(2, 2, 2);
            List<String> commands = new ArrayList<>();
            pane.addActionListener(e -> commands.add(e.getActionCommand()));
            show(pane.draw());
            assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(row(nodes.get(0).getHeader()), row(nodes.get(1).getHeader()), row(nodes.get(2).getHeader())));

            click(1);
            // Clicking the second header sends command "2". Together with setSelectedIndex(1)
            // opening the first node further down, this shows that nodes are numbered from one
            // here.
            assertEquals(Arrays.asList("2"), commands);
            assertEquals(Integer.valueOf(1), row(nodes.get(1).getHeader()));
            // Header 1 keeps row 1, and its two buttons give four items at rows 2 to 5. This
            // pushes the filler to row 6 and header 2 to row 7.
            assertEquals(Arrays.asList(2, 3, 4, 5), Arrays.asList(itemRow(1, 0), itemRow(1, 1), itemRow(1, 2), itemRow(1, 3)));
            assertEquals(Integer.valueOf(6), row(filler()));
            assertEquals(Integer.valueOf(7), row(nodes.get(2).getHeader()));
        });
    }

    @Test
    public void clicksSwitchNodesAndCloseOnlyWithAllowNone() throws Exception {
        onEdt(() -> {
            addNodes(1, 1);
            show(pane.draw());
            click(0);
            click(1);
            assertNull(itemRow(0, 0));
            assertEquals(Integer.valueOf(2), itemRow(1, 0));

            click(1);
            assertEquals(Integer.valueOf(2), itemRow(1, 0));
            pane.setAllowNone(true);
            click(1);
            assertNull(itemRow(1, 0));

            // setSelectedIndex on its own leaves the rows as they were; only the next draw()
            // rebuilds them with the first node open and its first item at row 1.
            pane.setSelectedIndex(1);
            assertNull(itemRow(0, 0));
            pane.draw();
            assertEquals(Integer.valueOf(1), itemRow(0, 0));
        });
    }

    @Test
    public void openNodeRowsLeaveTheFillerAndLaterHeadersClear() throws Exception {
        onEdt(() -> {
            addNodes(1, 3, 0);
            pane.setBackground(Color.RED);
            pane.setSelectedIndex(1);
            show(pane.draw());
            assertEquals(Arrays.asList(1, 2), Arrays.asList(itemRow(0, 0), itemRow(0, 1)));
            assertEquals(Integer.valueOf(3), row(filler()));
            assertEquals(Integer.valueOf(4), row(nodes.get(1).getHeader()));
            assertSame(Color.RED, filler().getBackground());

            click(1);
            // Three buttons give six items at rows 2 to 7 under header 1, so the filler moves to
            // row 8 and header 2 to row 9.
            assertEquals(Arrays.asList(2, 7), Arrays.asList(itemRow(1, 0), itemRow(1, 5)));
            assertEquals(Integer.valueOf(8), row(filler()));
            assertEquals(Integer.valueOf(9), row(nodes.get(2).getHeader()));

            click(2);
            // The third node has no items, so the filler sits right after the three headers, at
            // row 3.
            assertEquals(Integer.valueOf(3), row(filler()));
        });
    }
}
