/*
 * Builds a three-column search panel: a search icon button that can open an option menu, a
 * borderless text field, and a clear button shown only while the field holds text. One Listener
 * receives the field's document changes and key releases, the clear button's clicks and the option
 * menu's hide events. The mouse handlers and the Listener share popupHiddenTime, lastLocation and
 * pressTime. A press that dismisses the open menu therefore does not reopen it, so the button
 * toggles the menu.
 */
package org.bridemex.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class WCSearchInputPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private JTextField textField = null;
    private JButton searchButton = null;
    private JButton clearButton = null;
    private JPopupMenu searchOptionMenu = null;

    /**
     * Must be created before the add calls in the constructor, because getClearButton and
     * getTextField register this instance when they first run.
     */
    private Listener listener = null;
    /**
     * Set when the option menu starts to hide; zero until it has hidden once.
     */
    private long popupHiddenTime;
    /**
     * The button's screen position when the menu was last shown, so a panel that has moved can
     * reopen the menu at once.
     */
    private Point lastLocation;
    /**
     * Time of the last left press on the search button.
     */
    private long pressTime;

    public WCSearchInputPanel() {
        listener = new Listener();
        this.setBackground(Color.WHITE);
        this.setBorder(BorderFactory.createEtchedBorder());

        // Column 2 with no fill or weight keeps the clear button at its preferred 12 by 12 size.
        final GridBagConstraints rightConstraints = new GridBagConstraints();
        rightConstraints.gridheight = 1;
        rightConstraints.gridx = 2;
        rightConstraints.gridy = 0;
        rightConstraints.anchor = GridBagConstraints.WEST;
        rightConstraints.insets = new Insets(1, 2, 1, 2);
        rightConstraints.gridwidth = 1;

        // weightx 1.0 lets the text field in column 1 take all extra width; BOTH fills the row's
        // height too.
        final GridBagConstraints centerConstraints = new GridBagConstraints();
        centerConstraints.insets = new Insets(1, 0, 1, 0);
        centerConstraints.fill = GridBagConstraints.BOTH;
        centerConstraints.gridwidth = 1;
        centerConstraints.gridx = 1;
        centerConstraints.gridy = 0;
        centerConstraints.weightx = 1.0;
        centerConstraints.anchor = GridBagConstraints.WEST;
        centerConstraints.gridheight = 1;

        // Vertical fill stretches the search button to the row's height while its width stays at
        // its preferred 20.
        final GridBagConstraints leftConstraints = new GridBagConstraints();
        leftConstraints.gridy = 0;
        leftConstraints.anchor = GridBagConstraints.WEST;
        leftConstraints.fill = GridBagConstraints.VERTICAL;
        leftConstraints.insets = new Insets(1, 2, 1, 2);
        leftConstraints.gridx = 0;

        this.setLayout(new GridBagLayout());
        this.add(getSearchButton(), leftConstraints);
        this.add(getTextField(), centerConstraints);
        this.add(getClearButton(), rightConstraints);
    }

    public JTextField getEditorComponent() {
        return getTextField();
    }

    /**
     * Uses the field directly; the constructor has already created it through getTextField.
     */
    public void setEditorFont(Font font) {
        textField.setFont(font);
    }

    /**
     * Passing the current menu returns early so the listener is not added twice. Otherwise the
     * listener moves from the old menu to the new one. Null restores the plain search icon.
     */
    public void setSearchOptionMenu(JPopupMenu menu) {
        if (searchOptionMenu == menu) {
            return;
        }

        if (searchOptionMenu != null) {
            searchOptionMenu.removePopupMenuListener(listener);
        }

        searchOptionMenu = menu;
        if (menu == null) {
            getSearchButton().setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/search18.png")));
        } else {
            getSearchButton().setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/searchOption18.png")));
            searchOptionMenu.addPopupMenuListener(listener);
        }
    }

    public void setSearchOptionToolTipText(String text) {
        getSearchButton().setToolTipText(text);
    }

    /**
     * Keeps the text field's background in step with the panel's.
     */
    public void setBackground(Color color ) {
        getEditorComponent().setBackground(color);
        super.setBackground(color);
    }

    private JButton getSearchButton() {
        if (searchButton == null) {
            searchButton = new JButton();
            searchButton.setFocusPainted(false);
            searchButton.setIconTextGap(0);
            searchButton.addMouseListener(new MouseAdapter() {
                // The press has already shown or closed the menu, so the click only shows it when
                // it is still hidden and the timing check allows it.
                public final void mouseClicked(final MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        if (searchOptionMenu != null) {
                            Point location = getSearchButton().getLocationOnScreen();
                            // 菜单刚在同一位置关闭时不再重新弹出
                            // The press of this click has already shown the menu or closed it, so
                            // the click leaves a shown menu alone and checks the time of the press.
                            if (!searchOptionMenu.isVisible() && (pressTime - popupHiddenTime > 180 || !lastLocation.equals(location))) {
                                lastLocation = getSearchButton().getLocationOnScreen();
                                // Positioned relative to the panel, at the button's left edge and
                                // just below its bottom.
                                searchOptionMenu.show(WCSearchInputPanel.this,
                                        getSearchButton().getX(),getSearchButton().getHeight() + getSearchButton().getY());
                            }
                        }
                    }
                }
                // Records the press time and shows the menu unless it hid less than 180 ms ago
                // while the button was at the same screen spot, as when this same press dismissed
                // it. For example, hidden at 1000 and pressed at 1100 gives 100, so the menu stays
                // closed. Pressed at 1200 gives 200, above 180, so it opens.
                public final void mousePressed(MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        pressTime = System.currentTimeMillis();
                        if (searchOptionMenu != null) {
                            Point location = getSearchButton().getLocationOnScreen();
                            if (pressTime - popupHiddenTime > 180 || !lastLocation.equals(location)) {
                                lastLocation = getSearchButton().getLocationOnScreen();
                                searchOptionMenu.show(WCSearchInputPanel.this,
                                        getSearchButton().getX(),getSearchButton().getHeight() + getSearchButton().getY());
                            }
                        }
                    }
                }
            });

            // Not focusable, so clicking the button leaves keyboard focus in the text field.
            searchButton.setRequestFocusEnabled(false);
            searchButton.setFocusable(false);
            searchButton.setBorder(null);
            searchButton.setBorderPainted(false);
            searchButton.setContentAreaFilled(false);
            // Inheriting lets a component popup menu set on the panel also open from the button.
            searchButton.setInheritsPopupMenu(true);
            searchButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/search18.png")));
            searchButton.setPreferredSize(new Dimension(20, 18));
        }

        return searchButton;
    }

    /**
     * Starts hidden; the document listener shows it once the field has text, and clicking it
     * clears the field.
     */
    private JButton getClearButton() {
        if (clearButton == null) {
            clearButton = new JButton();
            clearButton.setVisible(false);
            clearButton.setFocusable(false);
            clearButton.setRequestFocusEnabled(false);
            clearButton.setBorder(null);
            clearButton.setContentAreaFilled(false);
            clearButton.setBorderPainted(false);
            clearButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/clearButton12.png")));
            clearButton.addActionListener(listener);
            clearButton.setPreferredSize(new Dimension(12, 12));
        }
        return clearButton;
    }

    /**
     * The overridden setBorder ignores every border, including any the look and feel installs, so
     * the panel's etched border is the only frame.
     */
    private JTextField getTextField() {
        if (textField == null) {
            textField = new JTextField() {
                public void setBorder(Border border){
                }
            };
            // Non-opaque so the panel's background shows through.
            textField.setOpaque(false);
            // Five columns set a small preferred width; weightx stretches the field beyond it.
            textField.setColumns(5);
            textField.addKeyListener(listener);
            // A document listener also catches programmatic setText calls, so the clear button
            // follows every text change, not just typing.
            textField.getDocument().addDocumentListener(listener);

            // Under the look and feel whose ID is "GTK", the field gets the basic text field UI
            // instead of that look and feel's own.
            if (UIManager.getLookAndFeel().getID().equals("GTK")) {
                textField.setUI(new BasicTextFieldUI());
            }
        }

        return textField;
    }

    private final class Listener implements ActionListener, KeyListener,
            DocumentListener, PopupMenuListener {

        public final void keyPressed(KeyEvent e) {
        }

        /**
         * Escape clicks the clear button, which empties the field.
         */
        public final void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                getClearButton().doClick();
            }
        }

        public final void keyTyped(KeyEvent e) {
        }

        /**
         * Emptying the text also fires removeUpdate. The explicit hide covers a click on an
         * already empty field, which fires no document event.
         */
        public final void actionPerformed(ActionEvent e) {
            if (e.getSource() == getClearButton()) {
                getTextField().setText("");
                getClearButton().setVisible(false);
            }

        }

        /**
         * Visible exactly when the field holds at least one character.
         */
        private void updateClearButton() {
            getClearButton().setVisible(getTextField().getText().length() != 0);
        }

        public final void insertUpdate(DocumentEvent e) {
            updateClearButton();
        }

        public final void removeUpdate(DocumentEvent e) {
            updateClearButton();
        }

        /**
         * Attribute changes do not change the text length, so there is nothing to update.
         */
        public final void changedUpdate(DocumentEvent e) {
        }

        public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {

        }

        /**
         * The time the press handlers compare against to avoid reopening a menu just dismissed.
         */
        public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            popupHiddenTime = System.currentTimeMillis();
        }

        public final void popupMenuCanceled(PopupMenuEvent e) {

        }
    }

}
