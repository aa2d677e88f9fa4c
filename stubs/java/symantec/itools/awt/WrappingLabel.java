/*
 * Stand-in for Symantec's itools class symantec.itools.awt.WrappingLabel, which no package
 * registry serves. Only the members this project calls: a label that wraps its text at word
 * boundaries to its width.
 */
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class WrappingLabel extends Canvas {
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTERED = 1;
	public static final int ALIGN_RIGHT = 2;

	protected String text = "";
	protected int align_style = ALIGN_LEFT;

	public void setText(String text) throws PropertyVetoException {
		this.text = text;
		invalidate();
		repaint();
	}

	public String getText() {
		return text;
	}

	public void setAlignStyle(int style) throws PropertyVetoException {
		align_style = style;
		repaint();
	}

	/*
	 * Breaks the text at spaces into lines no wider than width. A word wider than width stands
	 * on a line of its own.
	 */
	protected Vector wrap(FontMetrics fm, int width) {
		Vector lines = new Vector();
		String line = "";
		String[] words = text.split(" ");
		for (int i = 0; i < words.length; i++) {
			String longer = line.length() == 0 ? words[i] : line + " " + words[i];
			if (line.length() > 0 && fm.stringWidth(longer) > width) {
				lines.addElement(line);
				line = words[i];
			} else {
				line = longer;
			}
		}
		lines.addElement(line);
		return lines;
	}

	/*
	 * Room kept free on each side of the text, for subclasses that draw a border.
	 */
	protected int getTextInset() {
		return 0;
	}

	protected FontMetrics getMetrics() {
		Font font = getFont();
		return getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
	}

	public void paint(Graphics g) {
		FontMetrics fm = getMetrics();
		g.setFont(fm.getFont());
		g.setColor(getForeground());
		int inset = getTextInset();
		int width = getSize().width - 2 * inset;
		Vector lines = wrap(fm, width);
		int y = inset + fm.getAscent();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int x = inset;
			if (align_style == ALIGN_CENTERED) {
				x += (width - fm.stringWidth(line)) / 2;
			} else if (align_style == ALIGN_RIGHT) {
				x += width - fm.stringWidth(line);
			}
			g.drawString(line, x, y);
			y += fm.getHeight();
		}
	}

	/*
	 * The text's width on one line, and the height of its lines wrapped to the current width
	 * once laid out.
	 */
	public Dimension getPreferredSize() {
		FontMetrics fm = getMetrics();
		int inset = getTextInset();
		int width = fm.stringWidth(text);
		int wrap_width = getSize().width > 0 ? getSize().width - 2 * inset : width;
		return new Dimension(width + 2 * inset, wrap(fm, wrap_width).size() * fm.getHeight() + 2 * inset);
	}
}
