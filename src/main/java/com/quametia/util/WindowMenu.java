/*
 * A Swing menu that lists the internal frames of an MDI desktop and offers cascade and tile
 * commands for them. Its items are rebuilt each time it opens: on selection buildChildMenus adds
 * the two fixed command items, then a separator and one check-box item per frame, and on
 * deselection every item is removed. The command items' actions call the desktop's cascadeFrames
 * or tileFrames. Hovering a command item shows its action's long description in the status label,
 * through WindowMenuMouseAdapter, and leaving the item clears the label.
 */
package com.quametia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenu extends JMenu
{
    private MDIDesktopPane desktop;

    /**
     * Key under which each action stores its button text from the bundle.
     */
    private final String BUTTON_TEXT = "BUTTON_TEXT";

    /**
     * Fixed command items, created once and re-added on every open.
     */
    private JMenuItem cascade;
    private JMenuItem tile;
    private TileHorizontalyAction tileHorAction;
    private CascadeAction cascadeAction;

    // Icons for menu
    public ImageIcon imgTileHor;
    public ImageIcon imgCascade;

    /**
     * Must be non-null, since both hover handlers call setText on it.
     */
    private JLabel sbStatus;
    /**
     * The constructor reads its keys from this bundle, so a missing key there throws
     * MissingResourceException.
     */
    private ResourceBundle res = ResourceBundle.getBundle("com.quametia.util.util");

    public WindowMenu(MDIDesktopPane desktop, JLabel sbStatus)
    {
        this.desktop = desktop;
        this.sbStatus = sbStatus;

        setText(res.getString("window.menu.caption"));
        addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                // Rebuilding on each open keeps the list in step with the frames currently on the
                // desktop.
                buildChildMenus();
            }

            public void menuDeselected(MenuEvent e)
            {
                // Clearing on close stops the next open from adding duplicates; the command items
                // survive as fields.
                removeAll();
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });

        // Create icons for menu
        try
        {
            // Any exception is caught below, so an icon not yet assigned stays null and its action
            // gets no icon.
            imgTileHor = new ImageIcon(WindowMenu.class.getResource("tilehor.gif"));
            imgCascade = new ImageIcon(WindowMenu.class.getResource("cascade.gif"));
        }
        catch(Exception e)
        {
            System.out.println("Main menu: some image files were not found!");
        }

        // Menu items for this menu
        cascade = new JMenuItem(new CascadeAction(this, res.getString("window.menu.cascade.caption"), imgCascade, res.getString("window.menu.cascade.hint.short"), res.getString("window.menu.cascade.hint.long"), res.getString("window.menu.cascade.btn")));
        tile = new JMenuItem(new TileHorizontalyAction(this, res.getString("window.menu.vertical.caption"), imgTileHor, res.getString("window.menu.vertical.hint.short"), res.getString("window.menu.vertical.hint.long"), res.getString("window.menu.vertical.btn")));

        // The action sets the tooltip from its short description; clearing it leaves the status
        // label as the only hint.
        cascade.setToolTipText(null);
        tile.setToolTipText(null);

        // One adapter serves both command items; the frame items get no hover text.
        WindowMenuMouseAdapter wmma = new WindowMenuMouseAdapter(this);
        cascade.addMouseListener(wmma);
        tile.addMouseListener(wmma);
    }

    /**
     * The look and feel changes globally, but only the command items are refreshed, since frame
     * items are recreated on each open. Any exception is ignored.
     */
    public void setLookAndFeel(String L_and_F)
    {
        try
        {
            UIManager.setLookAndFeel(L_and_F);
            SwingUtilities.updateComponentTreeUI(cascade);
            SwingUtilities.updateComponentTreeUI(tile);
        }
        catch (Exception exc) {}
    }

    public void menuMouseEntered(MouseEvent e)
    {
        // The cast assumes the source is a button, which holds for the two items this adapter is
        // attached to.
        AbstractButton jb = (AbstractButton)e.getSource();
        Action act = jb.getAction();

        if(act != null)
        {
            String longDescription = (String)act.getValue(Action.LONG_DESCRIPTION);

            sbStatus.setText(longDescription);
        }
    }

    public void menuMouseExited(MouseEvent e)
    {
        sbStatus.setText("");
    }

    private void buildChildMenus()
    {
        JInternalFrame[] array = desktop.getAllFrames();

        add(cascade);
        add(tile);
        // With zero frames the menu holds just the two commands, both disabled.
        if(array.length > 0)
            addSeparator();

        cascade.setEnabled(array.length > 0);
        tile.setEnabled(array.length > 0);

        for (int i = 0; i < array.length; i++)
        {
            ChildMenuItem menu = new ChildMenuItem(this, array[i]);
            // Only the first frame in getAllFrames order is checked; with three frames, the first
            // is checked and the other two are not.
            menu.setState(i == 0);
            menu.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    JInternalFrame frame =
                        ((ChildMenuItem)ae.getSource()).getFrame();
                    // The frame is raised before selection, so a vetoed selection leaves it in
                    // front but unselected, with the trace printed.
                    frame.moveToFront();
                    try
                    {
                        frame.setSelected(true);
                    }
                    catch (PropertyVetoException e2)
                    {
                        e2.printStackTrace();
                    }
                }
            });
            menu.setIcon(array[i].getFrameIcon());
            add(menu);
        }
    }

    // A menu item for window selection

    static class ChildMenuItem extends JCheckBoxMenuItem
    {
        /**
         * The item's caption is this frame's title at the moment the menu was built.
         */
        private JInternalFrame frame;
        private final WindowMenu menu;

        public ChildMenuItem(WindowMenu menu, JInternalFrame frame)
        {
            super(frame.getTitle());
            this.menu = menu;
            this.frame = frame;
        }

        public JInternalFrame getFrame()
        {
            return frame;
        }
    }

    // "Tile horizontaly" action listener

    private static class TileHorizontalyAction extends AbstractAction
    {
        private final WindowMenu menu;

        public TileHorizontalyAction(WindowMenu menu, String caption, ImageIcon img, String hintShort, String hintLong, String btnText)
        {
            // The superclass stores the caption and the icon, which may be null.
            super(caption, img);
            this.menu = menu;
            putValue(SHORT_DESCRIPTION, hintShort);
            putValue(LONG_DESCRIPTION, hintLong);
            putValue(menu.BUTTON_TEXT, btnText);
        }

        public void actionPerformed(ActionEvent e)
        {
            menu.desktop.tileFrames();
        }
    }

    // "Cascade frames" action listener

    private static class CascadeAction extends AbstractAction
    {
        private final WindowMenu menu;

        public CascadeAction(WindowMenu menu, String caption, ImageIcon img, String hintShort, String hintLong, String btnText)
        {
            super(caption, img);
            this.menu = menu;
            putValue(SHORT_DESCRIPTION, hintShort);
            putValue(LONG_DESCRIPTION, hintLong);
            putValue(menu.BUTTON_TEXT, btnText);
        }

        public void actionPerformed(ActionEvent e)
        {
            menu.desktop.cascadeFrames();
        }
    }
}
