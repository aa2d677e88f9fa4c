/*
 * Stand-in for Symantec's itools class symantec.itools.awt.TabPanel, which no package registry
 * serves. Only what this project uses: a Panel that shows one of the components a caller adds at
 * a time, with the scroll buttons dbLeft and dbRight at its top right stepping to the previous
 * and next one. The buttons keep the size they are given.
 */
package symantec.itools.awt;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Panel;

public class TabPanel extends Panel {
	protected Button dbLeft = new Button("<");
	protected Button dbRight = new Button(">");
	protected CardLayout cards = new CardLayout();
	protected Panel pages = new Panel(cards);

	public TabPanel() {
		setLayout(null);
		dbLeft.setSize(20, 20);
		dbRight.setSize(20, 20);
		add(dbLeft);
		add(dbRight);
		add(pages);
		dbLeft.addActionListener(e -> cards.previous(pages));
		dbRight.addActionListener(e -> cards.next(pages));
	}

	/*
	 * The caller's components become pages.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp == dbLeft || comp == dbRight || comp == pages) {
			super.addImpl(comp, constraints, index);
		} else {
			pages.add(comp, String.valueOf(pages.getComponentCount()));
		}
	}

	public void doLayout() {
		int width = getSize().width;
		int bar = Math.max(dbLeft.getHeight(), dbRight.getHeight());
		dbRight.setLocation(width - dbRight.getWidth(), 0);
		dbLeft.setLocation(dbRight.getX() - dbLeft.getWidth(), 0);
		pages.setBounds(0, bar, width, getSize().height - bar);
	}
}
