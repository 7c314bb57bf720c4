/*
 * Tests MessageBox by letting a background thread act on the dialog once it shows, while the test
 * thread blocks in the modal call and then checks the returned id. whenShown polls the window list
 * every 50 ms, waits 300 ms more and runs the action on the event thread. find and button locate
 * components inside a dialog by type and by text; find is public static so other tests reuse it to
 * search any container.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Every dialog is closed by code once it shows. */
public class MessageBoxTest {

    /**
     * Button flags combine with bitwise or; this asks for Yes, No and Cancel.
     */
    private static final int YES_NO_CANCEL = MessageBox.MB_YES | MessageBox.MB_NO | MessageBox.MB_CANCEL;

    private static void whenShown(Consumer<JDialog> action) {
        new Thread(() -> {
            try {
                JDialog shown = null;
                // Polls until any JDialog is showing; if several show, the last one in the window
                // list is taken.
                while (shown == null) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing())
                            shown = (JDialog) w;
                }
                Thread.sleep(300);
                JDialog dialog = shown;
                // dialog is a fixed copy for the lambda because shown changes inside the loop.
                SwingUtilities.invokeAndWait(() -> action.accept(dialog));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    /** Every component of the type inside c, depth first. */
    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        // Walks the tree depth first, listing a matching container before its own children.
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(find((Container) k, type));
        }
        return found;
    }

    /**
     * Package-private so other tests in this package can press buttons by label; fails naming the
     * text when no button has it.
     */
    static JButton button(Container c, String text) {
        for (JButton b : find(c, JButton.class))
            if (b.getText().equals(text))
                return b;
        throw new AssertionError("no button " + text);
    }

    private static Consumer<JDialog> press(String text) {
        return d -> button(d, text).doClick();
    }

    /**
     * A WINDOW_CLOSING event acts like the title-bar close box, so no button is pressed.
     */
    private static final Consumer<JDialog> CLOSE = d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));

    @Test
    public void returnsThePressedButton() {
        String[] texts = {"Да", "Не", "Отказ"};
        int[] ids = {MessageBox.IDYES, MessageBox.IDNO, MessageBox.IDCANCEL};
        // Each button text maps to the id in the same position.
        for (int i = 0; i < texts.length; i++) {
            whenShown(press(texts[i]));
            assertEquals(texts[i], ids[i], MessageBox.showMessage("Запис?", "Въпрос", YES_NO_CANCEL, JOptionPane.QUESTION_MESSAGE));
        }
    }

    @Test
    public void closingWithoutAPressGivesCancelOrTheDefault() {
        // Closing with Cancel present gives IDCANCEL even with DEFBUTTON2; without Cancel it gives
        // the default button, here No; an OK-only detailed box gives IDOK.
        whenShown(CLOSE);
        assertEquals(MessageBox.IDCANCEL, MessageBox.showMessage("a", "t", YES_NO_CANCEL, JOptionPane.QUESTION_MESSAGE, MessageBox.DEFBUTTON2));
        whenShown(CLOSE);
        assertEquals(MessageBox.IDNO, MessageBox.showMessage("a", "t", MessageBox.MB_YES | MessageBox.MB_NO, JOptionPane.QUESTION_MESSAGE, MessageBox.DEFBUTTON2));
        whenShown(CLOSE);
        assertEquals(MessageBox.IDOK, MessageBox.showDetailedMessage("a", "t", "d", MessageBox.MB_OK, JOptionPane.ERROR_MESSAGE));
    }

    @Test
    public void oneLabelPerLineAndTheDefaultButton() {
        // Only labels without an icon are counted, so the message's two lines give exactly two
        // labels; DEFBUTTON2 makes the second button, No, the root pane default.
        List<String> labels = new ArrayList<>();
        String[] defaultButton = new String[1];
        whenShown(d -> {
            for (JLabel l : find(d, JLabel.class))
                if (l.getIcon() == null)
                    labels.add(l.getText());
            defaultButton[0] = d.getRootPane().getDefaultButton().getText();
            button(d, "Да").doClick();
        });
        MessageBox.showMessage(null, "Първи ред\nВтори ред", "t", MessageBox.MB_YES | MessageBox.MB_NO, JOptionPane.INFORMATION_MESSAGE, MessageBox.DEFBUTTON2);
        assertEquals(2, labels.size());
        assertEquals("Първи ред", labels.get(0));
        assertEquals("Втори ред", labels.get(1));
        assertEquals("Не", defaultButton[0]);
    }

    /** A box with no OK button has the narrower buttons, and the details label fits them. */
    @Test
    public void detailsGrowAndShrinkTheDialog() {
        // Sizes captured on the event thread: dialog height before, during and after the details
        // are shown, and the details button's preferred and actual width.
        int[] heights = new int[3];
        int[] widths = new int[2];
        whenShown(d -> {
            heights[0] = d.getHeight();
            JButton details = button(d, "Още >>");
            widths[0] = details.getUI().getPreferredSize(details).width;
            widths[1] = details.getWidth();
            details.doClick();
            heights[1] = d.getHeight();
            button(d, "Още <<").doClick();
            heights[2] = d.getHeight();
            button(d, "Да").doClick();
        });
        assertEquals(MessageBox.IDYES, MessageBox.showDetailedMessage("Грешка", "t", "подробности", MessageBox.MB_YES | MessageBox.MB_NO, JOptionPane.ERROR_MESSAGE));
        // The details button must be at least as wide as its UI's preferred size, and showing
        // details must add exactly 120 pixels of height, which hiding takes away again.
        assertTrue(widths[0] + " > " + widths[1], widths[0] <= widths[1]);
        assertEquals(heights[0] + 120, heights[1]);
        assertEquals(heights[0], heights[2]);
    }
}
