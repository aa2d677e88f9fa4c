/*
 * Stand-in for Symantec's itools class symantec.itools.awt.SplitterPanel, which no package
 * registry serves. Only what this project uses: a Panel that lays the panes a caller adds side
 * by side, with a bar between each two that the mouse drags. When isOuter is true,
 * getComponentCount and getComponent report the panel's own children, bars included; when
 * false, only the caller's panes.
 */
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

public class SplitterPanel extends Panel {
	protected static final int BAR_WIDTH = 4;

	protected boolean isOuter = true;
	protected Vector panes = new Vector();
	protected Vector bars = new Vector();
	/* x position of each bar, or -1 until the panes are first laid out */
	protected Vector splits = new Vector();

	public SplitterPanel() {
		setLayout(null);
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		if (!bars.contains(comp)) {
			if (panes.size() > 0) {
				addBar();
			}
			panes.addElement(comp);
		}
		super.addImpl(comp, constraints, index);
	}

	protected void addBar() {
		final Canvas bar = new Canvas();
		final int n = bars.size();
		bar.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		bar.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				splits.setElementAt(Integer.valueOf(bar.getX() + e.getX()), n);
				doLayout();
			}
		});
		bars.addElement(bar);
		splits.addElement(Integer.valueOf(-1));
		add(bar);
	}

	public int getComponentCount() {
		return isOuter ? super.getComponentCount() : panes.size();
	}

	public Component getComponent(int n) {
		return isOuter ? super.getComponent(n) : (Component) panes.elementAt(n);
	}

	/*
	 * Bars not yet placed share the width evenly; each pane fills the room between its bars.
	 */
	public void doLayout() {
		Dimension d = getSize();
		Insets in = getInsets();
		int width = d.width - in.left - in.right;
		int height = d.height - in.top - in.bottom;
		int x = in.left;
		for (int i = 0; i < panes.size(); i++) {
			int end = in.left + width;
			if (i < bars.size()) {
				int split = ((Integer) splits.elementAt(i)).intValue();
				if (split < 0) {
					split = in.left + width * (i + 1) / panes.size();
				}
				end = Math.max(x, Math.min(split, in.left + width - BAR_WIDTH));
				((Component) bars.elementAt(i)).setBounds(end, in.top, BAR_WIDTH, height);
			}
			((Component) panes.elementAt(i)).setBounds(x, in.top, end - x, height);
			x = end + BAR_WIDTH;
		}
	}
}
