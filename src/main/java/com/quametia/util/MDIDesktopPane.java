package com.quametia.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop that WindowMenu arranges: cascade sets each frame a step down and right of the last,
 * tile lays the frames out as horizontal strips, one under another, filling the desktop. Minimised
 * frames are left as they are.
 */
public class MDIDesktopPane extends JDesktopPane
{
	private static final int CASCADE_STEP = 25;

	public void cascadeFrames()
	{
		JInternalFrame[] frames = openFrames();
		int offset = CASCADE_STEP * (frames.length - 1);
		int width = Math.max(getWidth() - offset, getWidth() / 2);
		int height = Math.max(getHeight() - offset, getHeight() / 2);
		for (int i = 0; i < frames.length; i++) {
			// The first frame returned is the front one, so it gets the last step.
			int step = CASCADE_STEP * (frames.length - 1 - i);
			frames[i].setBounds(step, step, width, height);
		}
	}

	/** The frames that are not minimised. */
	private JInternalFrame[] openFrames()
	{
		List<JInternalFrame> open = new ArrayList<>();
		for (JInternalFrame frame : getAllFrames())
			if (!frame.isIcon())
				open.add(frame);
		return open.toArray(new JInternalFrame[0]);
	}

	public void tileFrames()
	{
		JInternalFrame[] frames = openFrames();
		if (frames.length == 0)
			return;
		int height = getHeight() / frames.length;
		for (int i = 0; i < frames.length; i++)
			frames[i].setBounds(0, i * height, getWidth(), height);
	}
}
