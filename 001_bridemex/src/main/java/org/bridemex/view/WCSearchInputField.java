/*
 * Builds a search box from an editable JComboBox holding search history and a leading icon button
 * that toggles an optional popup menu. CustomComboBoxUI repurposes the combo's arrow button as a
 * clear button. A shared CustomHandler shows that button while the editor holds text, hides it
 * when the editor is empty, and empties the editor when the button is clicked or Escape is
 * released. CustomComboBoxPopup opens the history list under the whole panel, matching its width,
 * instead of under the combo alone. The popup menu does nothing until setSearchOptionMenu supplies
 * one.
 */
package org.bridemex.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

public class WCSearchInputField extends JPanel {

    private static final long serialVersionUID = 1L;
    private JComboBox inputComboBox = null;
    private JButton optionButton = null;
    /**
     * Null until setSearchOptionMenu is called; option-button clicks are ignored until then.
     */
    private JPopupMenu searchOptionPopup = null;

    /**
     * This is the default constructor
     */
    public WCSearchInputField() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEtchedBorder());
        // The option button takes column 0 at its natural width; the input takes column 1 and all
        // extra width through weightx 1.
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 0;
        buttonConstraints.anchor = GridBagConstraints.WEST;
        buttonConstraints.fill = GridBagConstraints.BOTH;
        buttonConstraints.insets = new Insets(0, 2, 0, 3);
        buttonConstraints.gridy = 0;
        GridBagConstraints inputConstraints = new GridBagConstraints();
        inputConstraints.fill = GridBagConstraints.BOTH;
        inputConstraints.gridy = 0;
        inputConstraints.weightx = 1.0;
        inputConstraints.anchor = GridBagConstraints.WEST;
        inputConstraints.weighty = 0.0;
        inputConstraints.gridx = 1;
        this.setSize(283, 22);
        this.setLayout(new GridBagLayout());
        this.add(getInputComboBox(), inputConstraints);
        this.add(getOptionButton(), buttonConstraints);
    }

    /**
     * This method initializes comboBox
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getInputComboBox() {
        if (inputComboBox == null) {
            inputComboBox = new JComboBox();
            // The UI is given this panel, not the combo, so the history popup is sized and placed
            // against the whole search box.
            inputComboBox.setUI((ComboBoxUI) CustomComboBoxUI.createUI(this));
            // Turning on editing makes the UI add its editor, which runs configureEditor and
            // attaches the key handler.
            inputComboBox.setEditable(true);
            inputComboBox.setOpaque(false);
            inputComboBox.setBorder(null);
        }
        return inputComboBox;
    }

    /**
     * Combo UI that keeps the edit field but turns the arrow button into a clear button that stays
     * hidden until needed; one CustomHandler serves as the key, action and item listener.
     */
    static class CustomComboBoxUI extends BasicComboBoxUI {
        JComponent inputPane;
        CustomHandler customHandler = new CustomHandler();

        public CustomComboBoxUI(JComponent inputPane) {
            this.inputPane = inputPane;
        }

        public static ComponentUI createUI(JComponent c) {
            return new CustomComboBoxUI(c);
        }

        protected ComboPopup createPopup() {
            return new CustomComboBoxPopup(comboBox, inputPane);
        }

        protected JButton createArrowButton() {
            return new JButton();
        }

        /**
         * Overrides the base setup without calling it, so the button gets no popup-opening mouse
         * handling; a click only reaches customHandler, which clears the text.
         */
        public void configureArrowButton() {
            if (arrowButton != null) {
                arrowButton.setVisible(false);
                arrowButton.setFocusable(false);
                arrowButton.setRequestFocusEnabled(false);
                arrowButton.setInheritsPopupMenu(true);
                arrowButton.setBorder(null);
                arrowButton.setContentAreaFilled(false);
                arrowButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/clearButton12.png")));
                arrowButton.addActionListener(customHandler);
            }
        }

        public void unconfigureArrowButton() {
            arrowButton.removeActionListener(customHandler);
        }

        /**
         * The editor gets the combo's inner width minus the button's width, and only while the
         * button is visible; with width 200, zero insets and a 16-pixel button, the editor is 184
         * wide and starts at x 16 in right-to-left orientation.
         */
        protected Rectangle rectangleForCurrentValue() {
            int width = comboBox.getWidth();
            int height = comboBox.getHeight();
            Insets insets = getInsets();
            int buttonSize = 0;
            if (arrowButton != null && arrowButton.isVisible()) {
                buttonSize = arrowButton.getWidth();
            }
            if (isLeftToRight(comboBox)) {
                return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right + buttonSize), height - (insets.top + insets.bottom));
            }
            return new Rectangle(insets.left + buttonSize, insets.top, width - (insets.left + insets.right + buttonSize), height - (insets.top + insets.bottom));
        }

        static boolean isLeftToRight(Component c) {
            return c.getComponentOrientation().isLeftToRight();
        }

        /**
         * The key handler drives the clear button, and the editor is made transparent so the
         * panel's background shows through; the cast requires a text-component editor.
         */
        protected void configureEditor() {
            super.configureEditor();
            editor.addKeyListener(customHandler);
            ((JTextComponent) editor).setOpaque(false);
        }

        protected void unconfigureEditor() {
            super.unconfigureEditor();
            editor.removeKeyListener(customHandler);
        }

        private class CustomHandler implements KeyListener, ActionListener, ItemListener {
            public void keyPressed(KeyEvent e) {
            }

            /**
             * Runs after the key has changed the text, so visibility first follows the current
             * text. With text present, Escape clicks the clear button to empty the editor, a
             * printable key makes sure the button shows, and control keys change nothing more.
             */
            public void keyReleased(KeyEvent e) {
                JTextComponent txtEditor = (JTextComponent) comboBox.getEditor().getEditorComponent();
                String text = txtEditor.getText();
                toggleClearButton();
                if (text.length() == 0) {
                    return;
                }
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    arrowButton.doClick();
                } else {
                    char ch = e.getKeyChar();
                    if (ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch)) {
                        return;
                    }
                    arrowButton.setVisible(true);
                }
            }

            public void keyTyped(KeyEvent e) {
            }

            /**
             * Only the clear button triggers this; it empties the editor and hides itself.
             */
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == arrowButton) {
                    JTextComponent txtCmp = (JTextComponent) comboBox.getEditor().getEditorComponent();
                    txtCmp.setText("");
                    arrowButton.setVisible(false);
                }
            }

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    toggleClearButton();
                }
            }

            void toggleClearButton() {
                JTextComponent txtEditor = (JTextComponent) comboBox.getEditor().getEditorComponent();
                arrowButton.setVisible(txtEditor.getText().length() != 0);
            }
        }

        /**
         * Installing customHandler as the item listener lets choosing a history entry update the
         * clear button to match the chosen text.
         */
        protected ItemListener createItemListener() {
            return customHandler;
        }
    }

    /**
     * History popup anchored to the search panel rather than to the combo; it is never shown while
     * the model is empty.
     */
    static class CustomComboBoxPopup extends BasicComboPopup {
        private JComponent inputPane;

        public CustomComboBoxPopup(JComboBox combo, JComponent inputPane) {
            super(combo);
            this.inputPane = inputPane;
            // Runs after inputPane is set, since the base constructor configures the list before
            // this field holds a value; the list copies the panel background once, here.
            postConfigureList();
        }

        public void show() {
            if (comboBox.getModel().getSize() == 0) {
                return;
            }
            // Give the popup list the same selection as the combo box.
            setListSelection(comboBox.getSelectedIndex());
            Point location = getPopupLocation();
            show(inputPane, location.x, location.y);
        }

        private void setListSelection(int selectedIndex) {
            if (selectedIndex == -1) {
                list.clearSelection();
            } else {
                list.setSelectedIndex(selectedIndex);
                list.ensureIndexIsVisible(selectedIndex);
            }
        }

        /**
         * The width is the panel width minus the popup's own insets (283 minus 1 and 1 gives 281),
         * and the height fits the combo's maximum row count. The bounds start at the panel's
         * bottom edge, the scroll pane is fixed to that size, and the returned point is relative
         * to inputPane.
         */
        private Point getPopupLocation() {
            Dimension popupSize = inputPane.getSize();
            Insets insets = getInsets();
            // reduce the width of the scrollpane by the insets so that the popup is the same width as the input pane.
            popupSize.setSize(popupSize.width - (insets.right + insets.left), getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
            Rectangle popupBounds = computePopupBounds(0, inputPane.getBounds().height, popupSize.width, popupSize.height);
            Dimension scrollSize = popupBounds.getSize();
            Point popupLocation = popupBounds.getLocation();
            scroller.setMaximumSize(scrollSize);
            scroller.setPreferredSize(scrollSize);
            scroller.setMinimumSize(scrollSize);
            list.revalidate();
            return popupLocation;
        }

        protected void postConfigureList() {
            list.setBackground(inputPane.getBackground());
        }
    }

    /**
     * This method initializes optionButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getOptionButton() {
        // Only a left-button click toggles the popup menu; the button never takes focus, so typing
        // stays in the editor.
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
            optionButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/search18.png")));
        }
        return optionButton;
    }

    /**
     * Shows the menu at the option button's left edge, one panel-height down, or hides it if it is
     * already open.
     */
    private void toggleSearchOption() {
        if (searchOptionPopup == null)
            return;
        if (!searchOptionPopup.isVisible()) {
            searchOptionPopup.show(getOptionButton(), 0, getHeight());
        } else {
            searchOptionPopup.setVisible(false);
        }
    }

    /**
     * Uses the field directly, which the constructor has already filled; the icon switch marks
     * that a menu is available.
     */
    public void setSearchOptionMenu(JPopupMenu popup) {
        this.searchOptionPopup = popup;
        optionButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/searchOption18.png")));
    }

    /**
     * Appends every entry after any existing ones, then selects the empty string so the editor
     * starts blank rather than on the first entry.
     */
    public void setSearchHistoryList(List list) {
        for (int i = 0; i < list.size(); i++)
            getInputComboBox().addItem(list.get(i));
        getInputComboBox().setSelectedItem("");
    }

    public void setFont(Font font) {
        super.setFont(font);
        getInputComboBox().setFont(font);
    }

    @Deprecated
    public String getText() {
        return ((JTextField) getInputComboBox().getEditor().getEditorComponent()).getText();
    }

    /**
     * Exposes the combo's edit field; the cast relies on the editor component being a JTextField.
     */
    public JTextField getEditor() {
        return (JTextField) getInputComboBox().getEditor().getEditorComponent();
    }

    public void setSearchOptionToolTipText(String tooltip) {
        getOptionButton().setToolTipText(tooltip);
    }

}
