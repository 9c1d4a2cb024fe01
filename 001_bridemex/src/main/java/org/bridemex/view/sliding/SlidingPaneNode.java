package org.bridemex.view.sliding;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class SlidingPaneNode
{

	//fields
	JButton headerb;	//top button showing the header text
	ArrayList items;	//feed of widgets (a button is followed by its caption label)

	//ctor
	public SlidingPaneNode(String header)
		{
		// This makes headerb exist before setHeader uses it.
		this();				//delegate first to parameterless ctor
		this.setHeader(header);	//then set the header name
		}

	//ctor
	public SlidingPaneNode()
		{
		items   = new ArrayList 	();
		headerb = new JButton		();
		headerb.setBorder(BorderFactory.createRaisedBevelBorder());
		headerb.setFocusable(false);
		setHeaderFont(new Font("SansSerif", Font.BOLD, 12));
		}
	//METHODS
	public void setHeader(String header)
		{
		headerb.setText(header);
		}
	public void setHeaderFont(Font f)
		{
		headerb.setFont(f);
		}
	public JComponent getHeader()
		{
		return headerb;
		}
	public void addItem(JComponent c)
		{
		items.add(c);
		}
	/**
	 * Java picks this overload only when the argument's static type is JButton; a JButton passed
	 * as JComponent gets no caption label.
	 */
	public void addItem(final JButton b)
		{
		b.setUI(new BasicButtonUI());
		// The label must copy the text before it is cleared below.
		final JLabel l = new JLabel(b.getText());
			l.setUI(new BasicLabelUI());
			b.setText("");
			b.setBorderPainted(false);
			//border is only painted while the mouse hovers over the button
			b.addMouseListener(new MouseListener()
			{
			@Override
			public void mouseClicked(MouseEvent e) 
				{
				}
			@Override
			public void mousePressed(MouseEvent e) 
				{
				}
			@Override
			public void mouseReleased(MouseEvent e) 
				{
				// Releasing hides the border even while the pointer still hovers.
				b.setBorderPainted(false);
				b.revalidate();
				}
			@Override
			public void mouseEntered(MouseEvent e) 
				{
				b.setBorderPainted(true);
				b.revalidate();
				}
			@Override
			public void mouseExited(MouseEvent e)
				{
				b.setBorderPainted(false);
				b.revalidate();
				}});
			items.add(b);
			items.add(l);		//the button's caption is shown by a separate label
		}
		public ArrayList getItems() 
			{
			// Returns the live list, so callers' changes alter this node.
			return items;
			}
}
