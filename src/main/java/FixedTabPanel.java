import java.io.Serializable;

import symantec.itools.awt.TabPanel;

/**
 * A TabPanel whose tab scroll buttons are shrunk to one pixel.
 */
public class FixedTabPanel extends TabPanel implements Serializable {
	public FixedTabPanel() {

		// shrink the tab scroll buttons
		dbLeft.setSize(1,1);
		dbRight.setSize(1,1);
	}
}
