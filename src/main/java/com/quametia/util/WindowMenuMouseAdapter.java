/*
 * Forwards mouse-enter and mouse-exit events from menu items to their WindowMenu, which updates
 * its status label.
 */
package com.quametia.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WindowMenuMouseAdapter extends MouseAdapter
{
    private final WindowMenu menu;

    WindowMenuMouseAdapter(WindowMenu menu)
    {
        this.menu = menu;
    }

    public void mouseEntered(MouseEvent e)
    {
        menu.menuMouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
        menu.menuMouseExited(e);
    }
}
