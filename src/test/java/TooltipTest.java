/*
 * Sends synthetic mouse events to a button that carries a SimpleTooltip, then looks among the open
 * windows for a showing SimpleTooltipWindow. None is expected right after the mouse moves, one
 * after a half-second rest, and none again after a click.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class TooltipTest {
	static Window shownTip() {
		for (Window window : Window.getWindows()) {
			if (window instanceof SimpleTooltipWindow && window.isShowing()) {
				return window;
			}
		}
		return null;
	}

	static void mouse(Button button, int id) {
		// The event sits at (10, 10), inside the button's bounds.
		button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), 0, 10, 10, 0, false));
	}

	@Test
	void restingMouseRaisesTheTipAndAClickLowersIt() throws Exception {
		Frame frame = new Frame("Tooltip");
		Button button = new Button("File...");
		frame.add(button);
		frame.setBounds(100, 100, 200, 100);
		frame.setVisible(true);
		new SimpleTooltip(button, "Choose a file");
		mouse(button, MouseEvent.MOUSE_ENTERED);
		mouse(button, MouseEvent.MOUSE_MOVED);
		assertNull(shownTip());
		Thread.sleep(500);
		Window tip = shownTip();
		assertNotNull(tip);
		mouse(button, MouseEvent.MOUSE_CLICKED);
		Thread.sleep(500);
		assertFalse(tip.isShowing());
		frame.dispose();
	}
}
