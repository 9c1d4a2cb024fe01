/*
 * Tests part-wise editing of the time spinner in a 12-hour US format and a 24-hour German format.
 * open() sets the JVM default locale before building the spinner, so its editor formats in that
 * locale, and close() restores the saved default. A mouse release selects the time part at the
 * caret, Left and Right move the selection between parts, Up and Down spin the selected part, and
 * a typed digit replaces it.
 */
package org.bridemex.view;

import static org.bridemex.view.Gui.key;
import static org.bridemex.view.Gui.mouse;
import static org.bridemex.view.Gui.onEdt;
import static org.bridemex.view.Gui.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

public class WCTimeSpinnerTest {
    /**
     * Saved when the test instance is created, before open() changes the default that every later
     * test would otherwise see.
     */
    private final Locale locale = Locale.getDefault();
    private WCTimeSpinner spinner;
    private JFormattedTextField text;

    @After
    public void close() throws Exception {
        Locale.setDefault(locale);
        Gui.closeAll();
    }

    /** Shows a spinner at 15:45 in the given default locale. */
    private void open(Locale l) {
        Locale.setDefault(l);
        spinner = new WCTimeSpinner();
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.JANUARY, 5, 15, 45);
        spinner.setValue(time.getTime());
        show(spinner);
        text = ((JSpinner.DateEditor) spinner.getEditor()).getTextField();
    }

    /**
     * Only a MOUSE_RELEASED event is sent. The method returns the selection that event makes, or
     * null when nothing is selected.
     */
    private String clickAt(int caret) {
        text.setCaretPosition(caret);
        mouse(text, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        return text.getSelectedText();
    }

    private String press(int code) {
        key(text, code, KeyEvent.CHAR_UNDEFINED);
        return text.getSelectedText();
    }

    @Test
    public void clickSelectsAPartThatUpAndDownSpin() throws Exception {
        onEdt(() -> {
            open(Locale.US);
            assertEquals("3:45 PM", text.getText());
            // In "3:45 PM", caret 3 lies between 4 and 5, inside the minutes.
            assertEquals("45", clickAt(3));
            press(KeyEvent.VK_UP);
            assertEquals("3:46 PM", text.getText());
            assertEquals("3", clickAt(0));
            press(KeyEvent.VK_DOWN);
            // Down on the selected hour turns 3 into 2 and leaves the minutes at 46.
            assertEquals("2:46 PM", text.getText());
        });
    }

    @Test
    public void clickRightAndLeftSelectPartsInTwelveHourTime() throws Exception {
        onEdt(() -> {
            open(Locale.US);
            assertEquals("PM", clickAt(6));
            // Caret 1 sits right after "3", before the colon, and still selects the hour.
            assertEquals("3", clickAt(1));
            assertEquals("45", press(KeyEvent.VK_RIGHT));
            assertEquals("PM", press(KeyEvent.VK_RIGHT));
            assertEquals("45", press(KeyEvent.VK_LEFT));
            assertEquals("3", press(KeyEvent.VK_LEFT));
        });
    }

    @Test
    public void clickRightAndLeftSelectPartsInTwentyFourHourTime() throws Exception {
        onEdt(() -> {
            open(Locale.GERMANY);
            assertEquals("15:45", text.getText());
            assertEquals("45", clickAt(4));
            // In "15:45", caret 2 is at the end of the hour, so "15" is selected.
            assertEquals("15", clickAt(2));
            assertEquals("45", press(KeyEvent.VK_RIGHT));
            assertEquals("15", press(KeyEvent.VK_LEFT));
        });
    }

    @Test
    public void typingADigitOverAPartKeepsTheCaretBeforeTheSeparator() throws Exception {
        onEdt(() -> {
            open(Locale.GERMANY);
            clickAt(0);
            key(text, KeyEvent.VK_9, '9');
            assertEquals("9:45", text.getText());
            // The new "9" is one char shorter than "15", and the caret stays at 1, just before the
            // colon.
            assertEquals(1, text.getCaretPosition());
        });
    }

    @Test
    public void newEditorGetsTheBehaviourUntilItIsRemoved() throws Exception {
        onEdt(() -> {
            open(Locale.US);
            JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "h:mm a");
            spinner.setEditor(editor);
            text = editor.getTextField();
            assertEquals("45", clickAt(3));
            spinner.removeTextComponentListeners(editor);
            // After removeTextComponentListeners, the same click selects nothing.
            assertNull(clickAt(3));
        });
    }
}
