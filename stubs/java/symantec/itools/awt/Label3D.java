/*
 * Stand-in for Symantec's itools class symantec.itools.awt.Label3D, which no package registry
 * serves. Only the members this project calls: a label drawn inside a bevelled or bordered frame.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class Label3D extends WrappingLabel {
	protected Color bordered_color = Color.black;
	protected int border_indent = 0;
	protected int bevel_style = BorderPanel.BEVEL_LOWERED;

	public void setBorderedColor(Color color) throws PropertyVetoException {
		bordered_color = color;
		repaint();
	}

	public void setBorderIndent(int indent) throws PropertyVetoException {
		border_indent = indent;
		invalidate();
	}

	public void setBevelStyle(int style) throws PropertyVetoException {
		bevel_style = style;
		invalidate();
	}

	/*
	 * The bevel, the indent and two pixels of space.
	 */
	protected int getTextInset() {
		return BorderPanel.bevelWidth(bevel_style) + border_indent + 2;
	}

	/*
	 * The text stays on one line.
	 */
	protected Vector wrap(FontMetrics fm, int width) {
		Vector lines = new Vector();
		lines.addElement(text);
		return lines;
	}

	public void paint(Graphics g) {
		BorderPanel.paintBevel(g, bevel_style, 0, 0, getSize().width, getSize().height,
			getBackground(), bordered_color);
		super.paint(g);
	}
}
