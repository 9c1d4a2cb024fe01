/*
 * Builds a spinner over a date model that shows only the time, formatted with the default locale's
 * short time pattern. A listener on the editor's text field turns clicks and arrow keys into
 * selecting a whole field: the hour, the minutes, or a part divided off by a space, such as an
 * AM/PM marker. Fields are found from the first ':' and the last ' ' in the text, not from the
 * format pattern. keyTyped records the selection length before an alphanumeric key; keyReleased
 * then uses it to move the caret back onto a separator.
 */
package org.bridemex.view;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.JTextComponent;

public class WCTimeSpinner extends JSpinner {
    /**
     * One listener instance serves every editor, so the same object can be removed again by
     * removeTextComponentListeners.
     */
    private SelectionListener listener = new SelectionListener();

    public WCTimeSpinner() {
        super(new SpinnerDateModel());

        // The cast requires the locale's short time format to be a SimpleDateFormat, which gives
        // toPattern.
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT);
        String pattern = format.toPattern();
        DateEditor editor = new DateEditor(this, pattern);
        setEditor(editor);
    }

    /**
     * An overload, not an override of JSpinner.setEditor(JComponent), so only calls with a
     * DateEditor argument attach the listeners. The previous editor's listeners stay until
     * removeTextComponentListeners is called for it.
     */
    public void setEditor(DateEditor editor) {
        super.setEditor(editor);
        editor.getTextField().addMouseListener(listener);
        editor.getTextField().addKeyListener(listener);
    }

    /**
     * Detaches the listeners that setEditor attached to this editor's text field.
     */
    public void removeTextComponentListeners(DateEditor editor) {
        editor.getTextField().removeMouseListener(listener);
        editor.getTextField().removeKeyListener(listener);
    }

    final class SelectionListener implements KeyListener, MouseListener {
        private int selectionLength;

        public final void mouseClicked(MouseEvent e) {}

        public final void mousePressed(MouseEvent e) {}

        /**
         * Acts only when nothing is selected (dot equals mark), so selections made by dragging are
         * kept. In "3:45 PM" (colon 1, space 4), a caret at 0-1 selects "3", at 2-4 selects "45"
         * and at 5 or later selects "PM".
         */
        public final void mouseReleased(MouseEvent e) {
            JTextComponent textComponent = (JTextComponent) e.getSource();
            int caretPos = textComponent.getCaret().getDot();
            if (caretPos != textComponent.getCaret().getMark()) return;
            String date = textComponent.getText();
            int endHour = date.indexOf(':');
            if (caretPos <= endHour) {
                // 开始选择小时
                textComponent.select(0, endHour);
            } else {
                int endMin = date.lastIndexOf(' ');
                // With no space, or a space only before the colon as in "PM 3:45", everything
                // after the colon is selected.
                if (endMin < 0 || endMin < endHour) {
                    textComponent.select(endHour + 1, date.length());
                } else {
                    if (caretPos <= endMin) {
                        // 开始选择分钟
                        textComponent.select(endHour + 1, endMin);
                    } else {
                        // 开始选择空格后的最后一段
                        textComponent.select(endMin + 1, date.length());
                    }
                }
            }
        }

        public final void mouseEntered(MouseEvent e) {}
        public final void mouseExited(MouseEvent e) {}

        /**
         * Stores how many characters were selected when a digit or letter is typed; keyReleased
         * reads it.
         */
        public final void keyTyped(KeyEvent e) {
            if (isAlphanumeric(e)) {
                JTextComponent textComponent = (JTextComponent) e.getComponent();
                selectionLength = Math.abs(textComponent.getCaret().getDot() - textComponent.getCaret().getMark());
            }
        }

        public final void keyPressed(KeyEvent e) {}

        public final void keyReleased(KeyEvent e) {
            // 如果是输入了大小写字符或数字，且所选择为时间表达式某一段
            // 根据当前光标进行相关调整，根据上一次选择内容进行调整
            if (isAlphanumeric(e)) {
                JTextComponent textComponent = (JTextComponent) e.getComponent();
                int caretPos = textComponent.getCaret().getDot();
                String date = textComponent.getText();
                // When the typed key replaced a selection and the caret ends just past the colon
                // or just past the last space, the caret is pulled back onto that separator as an
                // empty selection.
                if (selectionLength > 0) {
                    int endHour = date.indexOf(':');
                    int endMin = date.lastIndexOf(' ');
                    if (caretPos == endHour + 1) {
                        textComponent.select(endHour, endHour);
                    } else if (endMin > 0 && caretPos == endMin + 1) {
                        textComponent.select(endMin, endMin);
                    }
                }
            }

            /*
             * 如果是向右方向键、向左方向键被按下，需要做相关调整。
             */
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                JTextComponent textComponent = (JTextComponent) e.getComponent();
                int caretPos = textComponent.getCaret().getDot();
                String date = textComponent.getText();
                int endHour = date.indexOf(':');
                int endMin = date.lastIndexOf(' ');
                // True when a space comes before the colon. In "PM 3:45" (space 2, colon 4), a
                // caret at 0-2 selects "3" and a caret at 3-4 selects "PM".
                boolean hasPrefix = endMin != -1 && endMin < endHour;
                if (caretPos <= endHour) { // 光标在冒号之前
                    if (hasPrefix) { // 冒号之前有以空格分隔的前缀
                        if (caretPos <= endMin) { // 选择空格与冒号之间的部分
                            textComponent.select(endMin + 1, endHour);
                        } else { // 选择空格之前的部分
                            textComponent.select(0, endMin);
                        }
                    } else { // 冒号之前没有空格
                        textComponent.select(0, endHour);
                    }
                } else { // 光标在冒号之后
                    // No space after the colon, so everything after the colon is the minute field.
                    // The return skips the minute and suffix cases below.
                    if (endMin <= endHour) {
                        // 冒号之后没有空格
                        textComponent.select(endHour + 1, date.length());
                        return;
                    }

                    // In "3:45 PM", a caret at 2-3 selects "45" and a caret at 4 or later selects
                    // "PM".
                    if (caretPos < endMin) // 选择分
                    {
                        textComponent.select(endHour + 1, endMin);
                    } else // 选择空格后的最后一段
                    {
                        textComponent.select(endMin + 1, date.length());
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                JTextComponent textComponent = (JTextComponent) e.getComponent();
                int caretPos = textComponent.getCaret().getDot();
                String date = textComponent.getText();
                int endHour = date.indexOf(':');
                int endMin = date.lastIndexOf(' ');
                // For example, in "3:45 PM" a caret before 4 selects "3", and a caret at 4 or
                // later selects "45". In "PM 3:45" a caret at 0-3 selects "PM", and a later one "3".
                if (endMin != -1 && endMin < endHour) { // 冒号之前有以空格分隔的前缀
                    if (caretPos <= endMin + 1) { // 选择空格之前的部分
                        textComponent.select(0, endMin);
                    } else { // 选择空格与冒号之间的部分
                        textComponent.select(endMin + 1, endHour);
                    }
                } else if (endMin < 0 || caretPos < endMin)// 选择小时
                {
                    textComponent.select(0, endHour);
                } else // 选择分
                {
                    // Reached only when a space follows the colon and the caret is at or after it.
                    textComponent.select(endHour + 1, endMin);
                }
            }
        }

        /**
         * 只判断特定大小写字符及数字
         */
        private static boolean isAlphanumeric(KeyEvent e) {
            // True only for ASCII digits and Latin letters; other letters, punctuation and control
            // keys return false.
            char ch = e.getKeyChar();
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                return true;
            }

            return false;
        }
    }
}
