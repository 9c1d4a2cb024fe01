/*
 * Combines a white, etched search panel with an editable combo box that holds the search text and
 * history items, and an icon button on its left that toggles an optional option menu. The combo
 * box gets a custom UI: its arrow button becomes a hidden clear button, and its popup is sized to
 * the whole panel and shown under it. One handler inside that UI receives editor key releases,
 * item selections and clear-button clicks. It shows the clear button whenever the editor holds
 * text and hides it when the editor is empty. Callers read and change the text through the
 * editor's JTextField.
 */
package org.bridemex.view;

import java.awt.Color;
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

    /**
     * Created lazily by getComboBox, so the constructor and every public method share one
     * instance.
     */
    private JComboBox comboBox = null;
    private JButton searchButton = null;
    private JPopupMenu searchOptionMenu = null;

    public WCSearchInputField() {
        this.setBackground(Color.WHITE);
        this.setBorder(BorderFactory.createEtchedBorder());

        // Column 0 holds the search button; with no weightx it keeps its preferred width while the
        // combo box takes the rest.
        final GridBagConstraints leftConstraints = new GridBagConstraints();
        leftConstraints.gridx = 0;
        leftConstraints.anchor = GridBagConstraints.WEST;
        leftConstraints.fill = GridBagConstraints.BOTH;
        leftConstraints.insets = new Insets(0, 2, 0, 3);
        leftConstraints.gridy = 0;

        // weightx 1.0 makes the combo box in column 1 absorb all extra horizontal space when the
        // panel widens.
        final GridBagConstraints rightConstraints = new GridBagConstraints();
        rightConstraints.fill = GridBagConstraints.BOTH;
        rightConstraints.gridy = 0;
        rightConstraints.weightx = 1.0;
        rightConstraints.anchor = GridBagConstraints.WEST;
        rightConstraints.weighty = 0.0;
        rightConstraints.gridx = 1;

        // Only an initial size; a parent's layout manager can replace it.
        this.setSize(283, 22);
        this.setLayout(new GridBagLayout());
        // The combo box is added before the button, but their columns come from gridx, not from
        // the order of these calls.
        this.add(getComboBox(), rightConstraints);
        this.add(getSearchButton(), leftConstraints);
    }

    /**
     * Installs the custom UI with this panel, not the combo box, as owner, so the popup is
     * measured and placed against the panel.
     */
    private JComboBox getComboBox() {
        if (comboBox == null) {
            comboBox = new JComboBox();
            // create is declared to return ComponentUI, so the cast is needed for setUI.
            comboBox.setUI((ComboBoxUI) SearchComboBoxUI.create(this));
            // Editable, so the combo box has a text editor; getText and getEditor cast its
            // component to JTextField.
            comboBox.setEditable(true);
            comboBox.setOpaque(false);
            comboBox.setBorder(null);
        }

        return comboBox;
    }

    private JButton getSearchButton() {
        if (searchButton == null) {
            searchButton = new JButton();
            // Left clicks toggle the option menu: a hidden menu is shown and a visible one is
            // hidden.
            searchButton.addMouseListener(new MouseAdapter() {
                public final void mouseClicked(final MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        // With no option menu set, clicks on the button do nothing.
                        if (searchOptionMenu != null) {
                            if (!searchOptionMenu.isVisible()) {
                                // Inside this adapter, getHeight() resolves to the enclosing
                                // panel. The menu therefore opens aligned with the button, at the
                                // panel's height below the button's top.
                                searchOptionMenu.show(getSearchButton(), 0, getHeight());
                            } else {
                                searchOptionMenu.setVisible(false);
                            }
                        }
                    }
                }
            });

            // Not focusable, so clicking the button leaves keyboard focus in the editor.
            searchButton.setRequestFocusEnabled(false);
            searchButton.setFocusable(false);
            searchButton.setBorder(null);
            searchButton.setBorderPainted(false);
            searchButton.setContentAreaFilled(false);
            searchButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/search18.png")));
        }

        return searchButton;
    }

    /**
     * Replaces any earlier menu. The icon switches to the option icon for whatever menu is passed,
     * null included. Relies on the constructor having already created searchButton.
     */
    public void setSearchOptionMenu(JPopupMenu menu) {
        searchOptionMenu = menu;
        searchButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/searchOption18.png")));
    }

    /**
     * Appends every entry after any existing items, keeping duplicates. Selecting "" afterwards
     * leaves the editor empty instead of showing the first added item. A null list throws a
     * NullPointerException from size().
     */
    public void setSearchHistoryList(List list) {
        for (int i = 0; i < list.size(); i++) {
            getComboBox().addItem(list.get(i));
        }

        getComboBox().setSelectedItem("");
    }

    /**
     * Forwards the font to the combo box so the edited text uses the panel's font.
     */
    public void setFont(Font font) {
        super.setFont(font);
        getComboBox().setFont(font);
    }

    /**
     * Returns the same text as getEditor().getText().
     */
    @Deprecated
    public String getText() {
        return ((JTextField) getComboBox().getEditor().getEditorComponent()).getText();
    }

    /**
     * Gives callers the combo box's editor text field for reading, editing or adding listeners.
     */
    public JTextField getEditor() {
        return (JTextField) getComboBox().getEditor().getEditorComponent();
    }

    /**
     * The tooltip goes on the search button that opens the option menu.
     */
    public void setSearchOptionToolTipText(String text) {
        getSearchButton().setToolTipText(text);
    }

    /**
     * 检索输入组件下拉列表定义类。
     *
     */
    static final class SearchPopup extends BasicComboPopup {
        /** 视觉输入组件子控件的父容器。 */
        private JComponent owner;

        /**
         * The list takes the owner's background as it is at construction; later background changes
         * on the owner are not copied.
         */
        public SearchPopup(final JComboBox box, final JComponent comp) {
            super(box);
            this.owner = comp;
            // 使用检索输入组件的背景颜色做为下拉列表的背景颜色
            list.setBackground(this.owner.getBackground());
        }

        /**
         * Returning when the model is empty means an empty history never opens an empty popup.
         */
        public final void show() {
            // Do not display if there is no item in the combo-box
            if (comboBox.getModel().getSize() == 0) {
                return;
            }

            // Index -1 means the typed text matches no item, so nothing in the list is
            // highlighted.
            int selectedIndex = comboBox.getSelectedIndex();
            if (selectedIndex == -1) {
                list.clearSelection();
            } else {
                list.setSelectedIndex(selectedIndex);
                list.ensureIndexIsVisible(selectedIndex);
            }

            // 计算下拉列表大小
            Dimension size = owner.getSize();
            Insets insets = getInsets();
            size.setSize(size.width - (insets.right + insets.left), getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

            // Requests bounds starting at x 0 and at the panel's height, so the list opens just
            // below the panel; computePopupBounds may change them.
            Rectangle popBounds = computePopupBounds(0, owner.getBounds().height, size.width, size.height);
            Dimension listSize = popBounds.getSize();
            Point listPt = popBounds.getLocation();

            // 设置下拉列表中列表的Size、Bounds
            scroller.setMaximumSize(listSize);
            scroller.setPreferredSize(listSize);
            scroller.setMinimumSize(listSize);

            list.revalidate();

            // Shown relative to the panel, not the combo box, so the popup lines up with the
            // panel's left edge.
            show(owner, listPt.x, listPt.y);
        }
    }

    /**
     * 检索输入组件的UI定义类。
     *
     */
    static final class SearchComboBoxUI extends BasicComboBoxUI {
        /** 视觉输入组件子控件的父容器 */
        private JComponent owner;

        /** 事件处理器 */
        private SearchHandler handler = new SearchHandler();

        /**
         * Private; instances come only from create, which ties the UI to the panel passed in.
         */
        private SearchComboBoxUI(JComponent owner) {
            this.owner = owner;
        }

        /**
         * Takes the owning panel, not the combo box being installed; the combo box reaches the UI
         * through comboBox once it is installed.
         */
        public static ComponentUI create(JComponent c) {
            return new SearchComboBoxUI(c);
        }

        /**
         * Every popup this UI makes is a SearchPopup placed against the owner panel.
         */
        protected final ComboPopup createPopup() {
            return new SearchPopup(comboBox, owner);
        }

        /**
         * A plain JButton replaces the basic arrow so configureArrowButton can restyle it as a
         * clear button.
         */
        protected final JButton createArrowButton() {
            return new JButton();
        }

        /**
         * 将箭头按钮配置为清除按钮。
         */
        public final void configureArrowButton() {
            // Starts hidden; SearchHandler makes it visible only while the editor holds text.
            // Clicking it runs actionPerformed, which empties the text.
            if (arrowButton != null) {
                // 初始化“清除”按钮
                arrowButton.setVisible(false);
                arrowButton.setFocusable(false);
                arrowButton.setRequestFocusEnabled(false);
                arrowButton.setInheritsPopupMenu(true);
                arrowButton.setBorder(null);
                arrowButton.setContentAreaFilled(false);
                arrowButton.setIcon(new ImageIcon(WCSearchInputField.class.getResource("/org/bridemex/resources/icons/clearButton12.png")));
                arrowButton.addActionListener(handler);
            }

        }

        /**
         * Removes only the action listener; the look set in configureArrowButton stays on the
         * button.
         */
        public final void unconfigureArrowButton() {
            arrowButton.removeActionListener(handler);
        }

        /**
         * 当前选中项目所占的区域并不是整个检索输入组件的边界，而是减去箭头按钮的区域。
         */
        protected final Rectangle rectangleForCurrentValue() {
            // The editor area leaves room for the clear button only while it is visible. With
            // width 200, zero insets and a visible 12-pixel button, left-to-right gives (0, 0,
            // 188, h) and right-to-left gives (12, 0, 188, h).
            int width = comboBox.getWidth();
            int height = comboBox.getHeight();
            Insets ins = getInsets();
            int x = 0;

            // 如果“清除”按钮可见，则计算出“清除”按钮的宽度
            if (arrowButton != null && arrowButton.isVisible()) {
                x = arrowButton.getWidth();
            }

            // 判断当前语言环境为从左到右显示方式
            if (comboBox.getComponentOrientation().isLeftToRight()) {
                return new Rectangle(ins.left, ins.top, width - (ins.left + ins.right + x), height - (ins.top + ins.bottom));
            }

            return new Rectangle(ins.left + x, ins.top, width - (ins.left + ins.right + x), height - (ins.top + ins.bottom));
        }

        /**
         * 配置用于编辑项目的编辑组件。
         */
        protected final void configureEditor() {
            // super.configureEditor sets up the editor first; the key listener is then added to
            // that editor. Making it non-opaque lets the panel's white background show.
            super.configureEditor();
            editor.addKeyListener(handler);
            ((JTextComponent) editor).setOpaque(false);
        }

        /**
         * 返回检索输入组件的下拉列表的项目选择监听器。
         */
        protected final ItemListener createItemListener() {
            // Returning the shared handler means picking a history item also updates the clear
            // button.
            return handler;
        }

        /**
         * 撤消配置用于编辑项目的编辑组件。
         */
        protected final void unconfigureEditor() {
            // Removes the key listener added in configureEditor so a replaced editor no longer
            // reports to this handler.
            super.unconfigureEditor();
            editor.removeKeyListener(handler);
        }

        /**
         * 事件处理器定义类。
         *
         */
        private final class SearchHandler implements ActionListener, ItemListener, KeyListener {

            public final void keyPressed(KeyEvent e) {
            }

            /**
             * Updates the clear button on every release. With text present, Escape clicks the
             * clear button, which empties the text and hides the button. A printable, non-control
             * character shows the button.
             */
            public final void keyReleased(KeyEvent e) {
                JTextComponent textComponent = ((JTextComponent) comboBox.getEditor().getEditorComponent());
                String text = textComponent.getText();

                updateClearButton();
                if (text.length() == 0) {
                    return;
                }

                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    arrowButton.doClick();
                } else if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(e.getKeyChar())) {
                    arrowButton.setVisible(true);
                }
            }

            public final void keyTyped(KeyEvent e) {
            }

            /**
             * Reacts only to the clear button: empties the editor and hides the button.
             */
            public final void actionPerformed(ActionEvent e) {
                if (e.getSource() == arrowButton) {
                    JTextComponent textComponent = ((JTextComponent) comboBox.getEditor().getEditorComponent());
                    textComponent.setText("");
                    arrowButton.setVisible(false);
                }
            }

            /**
             * Acts on SELECTED only, so the button follows the newly selected text; DESELECTED
             * events are ignored.
             */
            public final void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateClearButton();
                }
            }

            /**
             * Visible exactly when the editor text is non-empty.
             */
            private void updateClearButton() {
                JTextComponent textComponent = ((JTextComponent) comboBox.getEditor().getEditorComponent());
                arrowButton.setVisible(textComponent.getText().length() != 0);
            }
        }
    }
}
