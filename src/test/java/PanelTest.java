/*
 * Checks that FixedSplitterPanel keeps the two added panes in order, and that FixedTabPanel, once
 * laid out in a frame, sizes its scroll buttons to one pixel.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;

import org.junit.jupiter.api.Test;

class PanelTest {
	@Test
	void fixedSplitterPanelReportsTheCallersPanes() {
		FixedSplitterPanel panel = new FixedSplitterPanel();
		Label left = new Label("left");
		Label right = new Label("right");
		panel.add(left);
		panel.add(right);
		assertEquals(2, panel.getComponentCount());
		assertSame(left, panel.getComponent(0));
		assertSame(right, panel.getComponent(1));
	}

	@Test
	void fixedTabPanelScrollButtonsStayOnePixel() {
		// An anonymous subclass's initializer runs the check from inside the class, where dbLeft
		// and dbRight are reachable.
		FixedTabPanel panel = new FixedTabPanel() {
			{
				Frame frame = new Frame("Tabs");
				frame.add(this);
				frame.setSize(300, 200);
				frame.validate();
				assertEquals(new Dimension(1, 1), dbLeft.getSize());
				assertEquals(new Dimension(1, 1), dbRight.getSize());
				frame.dispose();
			}
		};
	}
}
