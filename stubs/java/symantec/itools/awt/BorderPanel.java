/*
 * Stand-in for Symantec's itools class symantec.itools.awt.BorderPanel, which no package
 * registry serves. Only the members this project calls: a Panel framed by a bevel, with padding
 * outside the bevel and internal padding inside it.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyVetoException;

public class BorderPanel extends Panel {
	public static final int BEVEL_LOWERED = 0;
	public static final int BEVEL_RAISED = 1;
	public static final int BEVEL_LINE = 2;
	public static final int BEVEL_NONE = 3;

	protected int bevel_style = BEVEL_LOWERED;
	protected int padding_top = 5, padding_bottom = 5, padding_left = 5, padding_right = 5;
	protected int ipad_top = 5, ipad_bottom = 5, ipad_sides = 5;

	public void setBevelStyle(int style) throws PropertyVetoException {
		bevel_style = style;
		invalidate();
	}

	public void setPaddingTop(int pad) throws PropertyVetoException {
		padding_top = pad;
		invalidate();
	}

	public void setPaddingBottom(int pad) throws PropertyVetoException {
		padding_bottom = pad;
		invalidate();
	}

	public void setPaddingLeft(int pad) throws PropertyVetoException {
		padding_left = pad;
		invalidate();
	}

	public void setPaddingRight(int pad) throws PropertyVetoException {
		padding_right = pad;
		invalidate();
	}

	public void setIPadTop(int pad) throws PropertyVetoException {
		ipad_top = pad;
		invalidate();
	}

	public void setIPadBottom(int pad) throws PropertyVetoException {
		ipad_bottom = pad;
		invalidate();
	}

	public void setIPadSides(int pad) throws PropertyVetoException {
		ipad_sides = pad;
		invalidate();
	}

	public Insets getInsets() {
		int bevel = bevelWidth(bevel_style);
		return new Insets(padding_top + bevel + ipad_top, padding_left + bevel + ipad_sides,
			padding_bottom + bevel + ipad_bottom, padding_right + bevel + ipad_sides);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		paintBevel(g, bevel_style, padding_left, padding_top, d.width - padding_left - padding_right,
			d.height - padding_top - padding_bottom, getBackground(), getForeground());
		super.paint(g);
	}

	static int bevelWidth(int style) {
		if (style == BEVEL_NONE) {
			return 0;
		}
		return style == BEVEL_LINE ? 1 : 2;
	}

	/*
	 * A line in line_color, or two 3D rectangles shaded from the background.
	 */
	static void paintBevel(Graphics g, int style, int x, int y, int w, int h, Color background, Color line_color) {
		if (style == BEVEL_LINE) {
			g.setColor(line_color);
			g.drawRect(x, y, w - 1, h - 1);
		} else if (style != BEVEL_NONE) {
			g.setColor(background);
			g.draw3DRect(x, y, w - 1, h - 1, style == BEVEL_RAISED);
			g.draw3DRect(x + 1, y + 1, w - 3, h - 3, style == BEVEL_RAISED);
		}
	}
}
