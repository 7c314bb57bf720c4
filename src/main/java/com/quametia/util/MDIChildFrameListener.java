package com.quametia.util;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Implements a listener for iMDI child window when it is closed to set corresponding element in frames array to null.
 */

public class MDIChildFrameListener extends InternalFrameAdapter {
    // Frames collection
    JInternalFrame[] frames;
    // Id of the frame corresponding to current listener
    int frameId;

    /**
     * The array is kept by reference, so the owner sees the change made on closing.
     */
    public MDIChildFrameListener(JInternalFrame[] mdiChildFrames, int mdiFrameId) {
    	frames = mdiChildFrames;
        frameId = mdiFrameId;
    }

    /**
     * Overrides parent class default implementation.
     */

    public void internalFrameClosing(InternalFrameEvent e) {
        // Runs when closing starts; frameId must be a valid index into frames.
        frames[frameId] = null;
    }
}
