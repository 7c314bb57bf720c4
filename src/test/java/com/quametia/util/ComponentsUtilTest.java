/*
 * Exercises the ComponentsUtil helpers that wire listeners onto Swing components: default-button
 * switching, select-on-focus, combo and table type-ahead, column lookup and row location, and
 * accelerator text in tooltips, plus CharLimitedDocument. Focus and key events reach the installed
 * listeners by direct calls instead of through the focus manager, so no real focus or visible
 * window is needed. Each component sits inside a nested panel to show the helpers walk down into
 * child containers.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.borland.primetime.ui.DefaultDialog;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ComponentsUtilTest {

    /** Hands the event to the component's focus listeners, as the focus manager would. */
    private static void focus(Component c, int id) {
        // Builds a fresh event for each listener and calls focusGained or focusLost by id; any id
        // other than FOCUS_GAINED counts as a loss.
        for (FocusListener l : c.getFocusListeners())
            if (id == FocusEvent.FOCUS_GAINED)
                l.focusGained(new FocusEvent(c, id));
            else
                l.focusLost(new FocusEvent(c, id));
    }

    @Test
    public void defaultButtonFollowsTheFocus() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultDialog dialog = new DefaultDialog();
            JButton ok = new JButton("OK"), other = new JButton("Друг");
            JPanel inner = new JPanel();
            inner.add(other);
            dialog.getContentPane().add(ok, "North");
            dialog.getContentPane().add(inner, "South");
            // ok becomes the root pane's default button at once, while other, one panel deeper,
            // only gets listeners.
            ComponentsUtil.addButtonsFocusListners(dialog, dialog.getContentPane(), ok);
            assertSame(ok, dialog.getRootPane().getDefaultButton());
            // Focusing another button makes it the default, and losing focus hands the role back
            // to ok.
            focus(other, FocusEvent.FOCUS_GAINED);
            assertSame(other, dialog.getRootPane().getDefaultButton());
            focus(other, FocusEvent.FOCUS_LOST);
            assertSame(ok, dialog.getRootPane().getDefaultButton());
            dialog.dispose();
        });
    }

    @Test
    public void textFieldSelectsItsTextOnFocus() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel(), inner = new JPanel();
            JTextField field = new JTextField("текст");
            inner.add(field);
            panel.add(inner);
            // The field is two panels down; on focus gain its whole text must be selected.
            ComponentsUtil.addTextFieldsFocusListners(panel);
            focus(field, FocusEvent.FOCUS_GAINED);
            assertEquals("текст", field.getSelectedText());
        });
    }

    @Test
    public void comboTypeAhead() throws Exception {
        // Runs off the event thread; the key selection manager is reached only through
        // selectWithKeyChar.
        JComboBox combo = new JComboBox(new String[] {"alpha", "beta", "blue", "gamma"});
        JPanel panel = new JPanel(), inner = new JPanel();
        inner.add(combo);
        panel.add(inner);
        ComponentsUtil.addKeySelectionManager(panel);

        // With nothing selected, 'b' picks the first item starting with b, beta at index 1.
        combo.setSelectedIndex(-1);
        combo.selectWithKeyChar('b');
        assertEquals(1, combo.getSelectedIndex());
        // Within the typing window 'L' extends the prefix case-insensitively, so bl finds blue at
        // index 2.
        combo.selectWithKeyChar('L');
        assertEquals("bl extends the prefix", 2, combo.getSelectedIndex());
        // Pausing 700 ms lets the typing window lapse, so 'a' starts a fresh prefix; only alpha
        // matches, reached by wrapping to index 0.
        Thread.sleep(700);
        combo.selectWithKeyChar('a');
        assertEquals("wraps to the start", 0, combo.getSelectedIndex());
        Thread.sleep(700);
        // 'z' matches no item and the selection stays where it was.
        combo.selectWithKeyChar('z');
        assertEquals("no match keeps the selection", 0, combo.getSelectedIndex());
    }

    /**
     * Sends a key press carrying only the character, with no key code, to every key listener on
     * the table.
     */
    private static void type(JTable table, char c) {
        for (KeyListener l : table.getKeyListeners())
            l.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    @Test
    public void tableTypeAheadAndLocate() {
        JTable table = new JTable(new Object[][] {{"1", "Анна"}, {"2", "Борис"}, {"3", "Богдан"}, {"4", "Вера"}},
            new Object[] {"No", "Име"});
        ComponentsUtil.addjTableKeyPressedListener(table);
        // Type-ahead searches the selected column, here the names in column 1.
        table.setColumnSelectionInterval(1, 1);
        // Lower and upper case б both match rows starting with Б; each press moves to the next
        // match, row 1, then 2, then back to 1 after the last.
        type(table, 'б');
        assertEquals(1, table.getSelectedRow());
        type(table, 'Б');
        assertEquals(2, table.getSelectedRow());
        type(table, 'б');
        assertEquals("wraps to the top", 1, table.getSelectedRow());

        // Column lookup by header text is case-sensitive and gives -1 when no header matches.
        assertEquals(1, ComponentsUtil.getTableColIndex(table, "Име"));
        assertEquals(-1, ComponentsUtil.getTableColIndex(table, "име"));
        try {
            // locateTableRow declares a checked exception, turned here into a test failure; it
            // must select row 3, where that column holds the value.
            ComponentsUtil.locateTableRow(table, "Име", "Вера");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals(3, table.getSelectedRow());
    }

    @Test
    public void tooltipGetsTheAcceleratorText() {
        JButton save = new JButton();
        save.setToolTipText("Запис");
        // The accelerator goes in a subscript after the tooltip text, inside an html tooltip
        // padded with non-breaking spaces.
        ComponentsUtil.addToolTipAcceleratorText(save, "Ctrl+S");
        assertEquals("<html>&nbsp;Запис&nbsp;<sub>Ctrl+S&nbsp;</sub></html>", save.getToolTipText());
        JButton blank = new JButton();
        // A tooltip of a single space is left unchanged.
        blank.setToolTipText(" ");
        ComponentsUtil.addToolTipAcceleratorText(blank, "Ctrl+S");
        assertEquals(" ", blank.getToolTipText());

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("a", null, new JPanel(), "Данни");
        // The tab form rewrites the tab's tooltip in the same format.
        ComponentsUtil.addToolTipAcceleratorTextAt(tabs, 0, "F2");
        assertEquals("<html>&nbsp;Данни&nbsp;<sub>F2&nbsp;</sub></html>", tabs.getToolTipTextAt(0));
    }

    @Test
    public void charLimitedFieldKeepsTheFirstCharacters() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The document keeps at most 5 characters: typed one by one, f and g are dropped, and
            // a longer insert is cut to its first 5.
            JTextField field = new JTextField(new CharLimitedDocument(5), "", 10);
            for (char c : "abcdefg".toCharArray())
                field.replaceSelection(String.valueOf(c));
            assertEquals("abcde", field.getText());
            field.setText("");
            field.replaceSelection("123456789");
            assertEquals("12345", field.getText());
            // With 4 characters present, a 3-character insert at the start keeps only the 1 that
            // fits, giving X1234.
            field.setText("1234");
            field.setCaretPosition(0);
            field.replaceSelection("XYZ");
            assertEquals("X1234", field.getText());
        });
    }
}
