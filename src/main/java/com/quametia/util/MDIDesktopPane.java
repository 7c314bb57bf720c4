package com.quametia.util;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop that WindowMenu arranges: cascade sets each frame a step down and right of the last,
 * tile lays the frames out as horizontal strips, one under another, filling the desktop.
 */
public class MDIDesktopPane extends JDesktopPane
{
	private static final int CASCADE_STEP = 25;

	public void cascadeFrames()
	{
		JInternalFrame[] frames = getAllFrames();
		int offset = CASCADE_STEP * (frames.length - 1);
		int width = Math.max(getWidth() - offset, getWidth() / 2);
		int height = Math.max(getHeight() - offset, getHeight() / 2);
		for (int i = 0; i < frames.length; i++) {
			// The first frame returned is the front one, so it gets the last step.
			int step = CASCADE_STEP * (frames.length - 1 - i);
			frames[i].setBounds(step, step, width, height);
		}
	}

	public void tileFrames()
	{
		JInternalFrame[] frames = getAllFrames();
		if (frames.length == 0)
			return;
		int height = getHeight() / frames.length;
		for (int i = 0; i < frames.length; i++)
			frames[i].setBounds(0, i * height, getWidth(), height);
	}
}
