/*
 * Builds a search box from a plain JTextField flanked by a leading option button and a trailing
 * clear button, without any history list. One ActionHandler listens to the field's key releases
 * and to the clear button's clicks. The clear button shows while the field holds text, hides when
 * the field empties, and empties the field when clicked or when Escape is released. The option
 * button toggles a popup menu only after setSearchOptionMenu supplies one.
 */
package org.bridemex.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.text.JTextComponent;

public class WCSearchInputPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JTextField inputField = null;
    private JButton optionButton = null;
    private JButton clearButton = null;
    private JPopupMenu searchOptionPopup = null;
    private ActionHandler actionHandler = null;

    /**
     * This is the default constructor
     */
    public WCSearchInputPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Must come before getClearButton and getInputField, which register this handler; if it
        // were created later, they would be given null.
        actionHandler = new ActionHandler();
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEtchedBorder());
        // The columns run option button (1), input field (2) taking all extra space, and clear
        // button (3); the clear button is hidden at the start.
        GridBagConstraints clearConstraints = new GridBagConstraints();
        clearConstraints.gridheight = 1;
        clearConstraints.gridx = 3;
        clearConstraints.gridy = 1;
        clearConstraints.anchor = GridBagConstraints.WEST;
        clearConstraints.insets = new Insets(2, 2, 2, 2);
        clearConstraints.gridwidth = 1;
        GridBagConstraints inputConstraints = new GridBagConstraints();
        inputConstraints.fill = GridBagConstraints.BOTH;
        inputConstraints.gridwidth = 1;
        inputConstraints.gridx = 2;
        inputConstraints.gridy = 1;
        inputConstraints.weightx = 1.0;
        inputConstraints.weighty = 1.0;
        inputConstraints.anchor = GridBagConstraints.WEST;
        inputConstraints.insets = new Insets(2, 0, 2, 0);
        inputConstraints.gridheight = 1;
        GridBagConstraints optionConstraints = new GridBagConstraints();
        optionConstraints.gridy = 1;
        optionConstraints.anchor = GridBagConstraints.WEST;
        optionConstraints.fill = GridBagConstraints.VERTICAL;
        optionConstraints.insets = new Insets(2, 2, 2, 2);
        optionConstraints.gridx = 1;
        this.setLayout(new GridBagLayout());
        this.add(getOptionButton(), optionConstraints);
        this.add(getInputField(), inputConstraints);
        this.add(getClearButton(), clearConstraints);
    }

    /**
     * Gives callers the field itself, so they can read its text or add their own listeners.
     */
    public JTextField getEditorComponent() {
        return getInputField();
    }

    /**
     * Uses the field directly, relying on the constructor having built it.
     */
    public void setEditorFont(Font font) {
        inputField.setFont(font);
    }

    /**
     * The icon change marks that a menu is attached; until then, option clicks do nothing.
     */
    public void setSearchOptionMenu(JPopupMenu popup) {
        this.searchOptionPopup = popup;
        optionButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/searchOption18.png")));
    }

    public void setSearchOptionToolTipText(String tooltip) {
        getOptionButton().setToolTipText(tooltip);
    }
    
    /**
     * Colors the text field as well, so the borderless field blends into the panel.
     */
    public void setBackground(Color bg) {
        this.getEditorComponent().setBackground(bg);
        super.setBackground(bg);
    }

    /**
     * This method initializes optionButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOptionButton() {
        // Only a left click toggles the menu; the button never takes focus, so keystrokes stay in
        // the field.
        if (optionButton == null) {
            optionButton = new JButton();
            optionButton.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1)
                        toggleSearchOption();
                }
            });
            optionButton.setRequestFocusEnabled(false);
            optionButton.setFocusable(false);
            optionButton.setBorder(null);
            optionButton.setBorderPainted(false);
            optionButton.setContentAreaFilled(false);
            // With inheritsPopupMenu set, the button shows the panel's component popup menu, if
            // one is set, on a popup trigger.
            optionButton.setInheritsPopupMenu(true);
            optionButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/search18.png")));
        }
        return optionButton;
    }

    /**
     * This method initializes clearButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getClearButton() {
        // Starts hidden; ActionHandler shows it once text is typed, and clicking it empties the
        // field.
        if (clearButton == null) {
            clearButton = new JButton();
            clearButton.setVisible(false);
            clearButton.setFocusable(false);
            clearButton.setRequestFocusEnabled(false);
            clearButton.setBorder(null);
            clearButton.setContentAreaFilled(false);
            clearButton.setBorderPainted(false);
            clearButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/clearButton12.png")));
            clearButton.addActionListener(actionHandler);
        }
        return clearButton;
    }

    /**
     * This method initializes inputField
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getInputField() {
        if (inputField == null) {
            inputField = new JTextField();
            inputField.setBorder(BorderFactory.createEmptyBorder());
            // Key releases in the field drive the clear button's visibility.
            inputField.addKeyListener(actionHandler);
        }
        return inputField;
    }

    private void toggleSearchOption() {
        if (searchOptionPopup == null)
            return;
        // Opens the menu at the option button's left edge, one panel-height down, or closes it if
        // it is open.
        if (!searchOptionPopup.isVisible()) {
            searchOptionPopup.show(getOptionButton(), 0, getHeight());
        } else {
            searchOptionPopup.setVisible(false);
        }
    }

    private class ActionHandler implements KeyListener, ActionListener {
        public void keyPressed(KeyEvent e) {
        }

        /**
         * Runs after the key has edited the text: typing "ab" shows the button, and two Backspaces
         * hide it again. With text present, Escape clicks the clear button, and control keys
         * return without further change.
         */
        public void keyReleased(KeyEvent e) {
            JTextComponent txtEditor = (JTextComponent) e.getSource();
            String text = txtEditor.getText();
            toggleClearButton();
            if (text.length() == 0) {
                return;
            }
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                getClearButton().doClick();
            } else {
                char ch = e.getKeyChar();
                if (ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch)) {
                    return;
                }
                getClearButton().setVisible(true);
            }
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * Only the clear button reaches here; it empties the field and hides itself.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == getClearButton()) {
                getInputField().setText("");
                getClearButton().setVisible(false);
            }
        }

        /**
         * Visibility simply follows whether the field holds any text.
         */
        void toggleClearButton() {
            getClearButton().setVisible(getInputField().getText().length() != 0);
        }

    }

}
