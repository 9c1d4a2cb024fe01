/*
 * Lays out an accordion of SlidingPaneNode entries: each node's header spans the full width, and
 * the items of at most one expanded node are stacked in pairs in column 2 directly below its
 * header. Callers add nodes, then call draw(), which turns JButton headers into triggers. A header
 * click stores its one-based position in currentIndex, rebuilds the whole layout in redraw(), and
 * then forwards the event to the single registered listener. extraPanel, created in setBackground,
 * is reused as a vertically stretching filler under the open items or, with nothing open, under
 * the last header.
 */
package org.bridemex.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.bridemex.view.sliding.SlidingPaneNode;

public class SlidingPane extends JPanel implements ActionListener {

	Vector item = new Vector();
	/**
	 * One-based position of the expanded node; 0 means all nodes are collapsed.
	 */
	int currentIndex = 0;
	ActionListener alis;
	private JPanel extraPanel;
	private boolean allowNone = false;

	public SlidingPane() {
		setLayout(new GridBagLayout());
	}

	/**
	 * Only stored here; the layout reflects it at the next draw() or header click.
	 */
	public void setSelectedIndex(int index) {
		this.currentIndex = index;
	}

	public void setAllowNone(boolean allow) {
		this.allowNone = allow;
	}

	public void add(SlidingPaneNode node) {
		item.add(node);
	}

	/**
	 * Each JButton header gets this pane as its listener and i+1 as its command, so the third
	 * node's header sends "3".
	 */
	public SlidingPane draw() {

		SlidingPaneNode node;

		for (int i = 0; i < item.size(); i++) {
			node = (SlidingPaneNode) item.get(i);

			JComponent c = node.getHeader();

			if (c instanceof JButton) {
				JButton b = (JButton) c;
				b.addActionListener(this);
				b.setActionCommand("" + (i + 1));
			}

		}

		redraw();
		return this;
	}

	public void setBackground(Color c) {
		if (extraPanel == null)
			extraPanel = new JPanel();
		extraPanel.setBackground(c);
		super.setBackground(c);
	}

	private void redraw() {

		removeAll();
		JComponent c;
		int i;
		SlidingPaneNode node;

		for (i = 0; i < currentIndex; i++) {

			node = (SlidingPaneNode) item.get(i);

			c = node.getHeader();

			add(c, new GridBagConstraints(0, i, 3, 1, 1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}

		int ditemsize = 0;
		if (currentIndex > 0) {

			int distance = 6;

			node = (SlidingPaneNode) item.get(currentIndex - 1);

			ArrayList dataitems = node.getItems();

			ditemsize = dataitems.size();
			if (ditemsize > 1) {

				c = (JComponent) dataitems.get(0);
				add(c, new GridBagConstraints(2, currentIndex, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(distance * 2, 0, 0, 0), 0, 0));

				c = (JComponent) dataitems.get(1);
				add(c, new GridBagConstraints(2, currentIndex + 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, distance, 0), 0, 0));

			}

			// items are laid out in pairs
			for (i = 2; i < ditemsize - 2; i++) {
				c = (JComponent) dataitems.get(i);
				add(c, new GridBagConstraints(2, i++ + currentIndex, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(distance, 0, 0, 0), 0, 0));

				c = (JComponent) dataitems.get(i);
				add(c, new GridBagConstraints(2, i + currentIndex, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, distance, 0), 0, 0));

			}
			// The loop above advances i twice per pass and stops two short of the end, so this
			// block places the final pair with the wider bottom gap; with 6 items, items 2 and 3
			// go in the loop and items 4 and 5 go here.
			if (i < ditemsize) {
				c = (JComponent) dataitems.get(i);
				add(c, new GridBagConstraints(2, i++ + currentIndex, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(distance, 0, 0, 0), 0, 0));

				c = (JComponent) dataitems.get(i);
				add(c, new GridBagConstraints(2, i + currentIndex, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, distance * 2, 0), 0, 0));

			}

			add(extraPanel, new GridBagConstraints(2, currentIndex + ditemsize, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(distance, 0, distance * 2, 0), 0, 0));
		}

		for (i = currentIndex; i < item.size(); i++) {
			node = (SlidingPaneNode) item.get(i);

			c = node.getHeader();

			// Later headers move below the items and the filler row: with currentIndex 2 and 4
			// items, the items take rows 2 to 5, extraPanel takes row 6, and the node at index 2
			// lands on row 7.
			add(c, new GridBagConstraints(0, i + ditemsize + (currentIndex == 0 ? 0 : 1), 3, 1, 1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		if (currentIndex == 0)
			add(extraPanel, new GridBagConstraints(2, ++i + ditemsize, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		invalidate();
		revalidate();
		repaint();
	}

	/**
	 * Replaces any earlier listener; only one listener is notified.
	 */
	public void addActionListener(ActionListener lis) {
		alis = lis;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		int previousIndex = currentIndex;
		currentIndex = Integer.parseInt(cmd);

		// Clicking the open header again collapses everything only when allowNone is set;
		// otherwise that node stays open.
		if (allowNone == true && previousIndex == currentIndex) {
			currentIndex = 0;
		}

		redraw();
		if (alis != null)
			alis.actionPerformed(e);
	}

}
