/*
 * Swing tests of WindowMenu over an MDIDesktopPane, each run on the event dispatch thread through
 * invokeAndWait. Each test calls show once to build a fresh window, with the menu in its menu bar
 * and one internal frame per title on the desktop. The test then selects the menu so that it fills
 * its items, and close disposes the window afterwards. The tests check the items and their order,
 * selecting and arranging frames, disabled items when no frames exist, status text on hover, and
 * that MDIChildFrameListener clears a closed frame's slot in a shared array.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class WindowMenuTest {

    private JFrame frame;
    private final MDIDesktopPane desktop = new MDIDesktopPane();
    private final JLabel status = new JLabel();
    private WindowMenu menu;

    /**
     * Replaces frame and menu, so each test calls it once; with no titles it returns an empty
     * array and leaves the desktop empty. Every internal frame starts at the same bounds (10, 10,
     * 200x150), so the apart-check later passes only if an arrange item has moved them.
     */
    private JInternalFrame[] show(String... titles) {
        JInternalFrame[] frames = new JInternalFrame[titles.length];
        frame = new JFrame();
        menu = new WindowMenu(desktop, status);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        frame.setJMenuBar(bar);
        frame.getContentPane().add(desktop);
        for (int i = 0; i < titles.length; i++) {
            frames[i] = new JInternalFrame(titles[i], true, true);
            frames[i].setBounds(10, 10, 200, 150);
            frames[i].setVisible(true);
            desktop.add(frames[i]);
        }
        frame.setSize(600, 450);
        frame.setVisible(true);
        return frames;
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * The area is the desktop's size at origin 0,0; a frame must lie wholly inside it, the two
     * must not share a top-left corner, and the failure message carries the bounds.
     */
    private static void assertInsideAndApart(MDIDesktopPane desktop, JInternalFrame a, JInternalFrame b) {
        Rectangle area = new Rectangle(desktop.getSize());
        assertTrue(a.getBounds() + " in " + area, area.contains(a.getBounds()));
        assertTrue(b.getBounds() + " in " + area, area.contains(b.getBounds()));
        assertNotEquals(a.getLocation(), b.getLocation());
    }

    @Test
    public void listsSelectsAndArrangesTheFrames() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame[] frames = show("Първи", "Втори");
            menu.setSelected(true);
            // Five items: the two arrange items at 0 and 1, a separator that getItem returns as
            // null at 2, then one check box per frame at 3 and 4.
            assertEquals(5, menu.getItemCount());
            assertEquals("Каскадно", menu.getItem(0).getText());
            assertEquals("Хоризонтално", menu.getItem(1).getText());
            assertTrue(menu.getItem(0).isEnabled());
            assertNull(menu.getItem(2));
            JCheckBoxMenuItem first = (JCheckBoxMenuItem) menu.getItem(3);
            JCheckBoxMenuItem second = (JCheckBoxMenuItem) menu.getItem(4);
            // The frame added first is expected to be the checked one when the menu opens.
            assertTrue(first.getState());
            assertFalse(second.getState());
            assertEquals("Втори", second.getText());

            second.doClick();
            assertTrue(frames[1].isSelected());
            assertSame(frames[1], desktop.getSelectedFrame());

            menu.getItem(1).doClick();
            assertInsideAndApart(desktop, frames[0], frames[1]);
            // The horizontal item is expected to give each frame the desktop's full width.
            assertEquals(desktop.getWidth(), frames[0].getWidth());
            menu.getItem(0).doClick();
            assertInsideAndApart(desktop, frames[0], frames[1]);

            // A minimised frame is not arranged: the other one alone fills the desktop.
            try {
                frames[0].setIcon(true);
            } catch (PropertyVetoException e) {
                throw new AssertionError(e);
            }
            // Runs both arrange items in turn; with frame 0 iconified, each must give frame 1
            // exactly the desktop's whole area.
            for (int item = 0; item < 2; item++) {
                menu.getItem(item).doClick();
                assertEquals(new Rectangle(desktop.getSize()), frames[1].getBounds());
            }

            // Deselecting is expected to empty the menu, so its items exist only while it is
            // selected.
            menu.setSelected(false);
            assertEquals(0, menu.getItemCount());
        });
    }

    @Test
    public void withoutFramesTheItemsAreDisabled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            show();
            menu.setSelected(true);
            // With no frames, only the two arrange items remain, with no separator.
            assertEquals(2, menu.getItemCount());
            assertFalse(menu.getItem(0).isEnabled());
            assertFalse(menu.getItem(1).isEnabled());
        });
    }

    @Test
    public void hoverShowsTheLongDescription() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            show("Първи");
            menu.setSelected(true);
            JMenuItem cascade = menu.getItem(0);
            // Dispatching the event directly reaches the item's mouse listeners without a real
            // pointer; entering sets the status label, and exiting must reset it to empty text.
            cascade.dispatchEvent(new MouseEvent(cascade, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            assertEquals("Подрежда отворените прозорци каскадно, един под друг с отстъп", status.getText());
            cascade.dispatchEvent(new MouseEvent(cascade, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
            assertEquals("", status.getText());
        });
    }

    @Test
    public void closingAFrameNullsItsSlot() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame[] frames = show("0", "1", "2");
            // owned is a separate array for the listeners to change, while frames keeps all three
            // references to compare against.
            JInternalFrame[] owned = frames.clone();
            for (int i = 0; i < frames.length; i++)
                frames[i].addInternalFrameListener(new MDIChildFrameListener(owned, i));
            // Closes only the middle frame, so only the listener built with index 1 should null
            // its slot.
            frames[1].doDefaultCloseAction();
            assertSame(frames[0], owned[0]);
            assertNull(owned[1]);
            assertSame(frames[2], owned[2]);
        });
    }
}
