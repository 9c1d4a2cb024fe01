/*
 * Holds one pane section: a raised, unfocusable header button plus an ordered list of item
 * components, where each button added as an item is restyled flat and followed by a label holding
 * its former text.
 */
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

public class SlidingPaneNode {       
  private JButton header;
  /**
   * Raw list in display order; a button item adds two entries, button then label, so its size can
   * exceed the number of addItem calls.
   */
  private ArrayList items;

  public SlidingPaneNode(String header) {
    // Runs the no-argument constructor first so the header button exists before its text is set.
    this();
    setHeader(header);
  }
  
  public SlidingPaneNode() {   	
    header = new JButton();
    items = new ArrayList();
    header.setBorder(BorderFactory.createRaisedBevelBorder());
    header.setFocusable(false);
    setHeaderFont(new Font("SansSerif", Font.BOLD, 12));
  }

  public void setHeader(String title) {
    header.setText(title);  
  }
  
  public void setHeaderFont(Font font) {
    header.setFont(font);
  }
  
  public JComponent getHeader() {
    return header;
  }
  
  public void addItem(JComponent item) {
    items.add(item);
  }
  
  /**
   * Overload is chosen at compile time: a button passed through a JComponent-typed reference goes
   * to the plain overload and is not restyled.
   */
  public void addItem(final JButton item) {
    item.setUI(new BasicButtonUI());
    JLabel itemLabel = new JLabel(item.getText());
    itemLabel.setUI(new BasicLabelUI());
    // Cleared only after the text is copied into the label.
    item.setText("");
    item.setBorderPainted(false);
    item.addMouseListener(new MouseListener(){
      public final void mouseClicked(MouseEvent event) {}
      public final void mousePressed(MouseEvent event) {}
      // The border shows while hovered, but a release hides it even if the pointer is still over
      // the button.
      public final void mouseReleased(MouseEvent event) {
        item.setBorderPainted(false);
        item.revalidate();                
      }    
      public final void mouseEntered(MouseEvent event) {
        item.setBorderPainted(true);
        item.revalidate();                
      }      
      public final void mouseExited(MouseEvent event) {
        item.setBorderPainted(false);
        item.revalidate();                
      } 
    });
    items.add(item);
    items.add(itemLabel);
  }
  
  /**
   * Returns the live list, so callers' changes alter this node.
   */
  public ArrayList getItems() {
    return items;
  }
  
}
