import java.awt.Component;

import symantec.itools.awt.SplitterPanel;

/*
*	FixedSplitterPanel is a SplitterPanel that reports its inner components.
*/

class FixedSplitterPanel extends SplitterPanel { 	
	public FixedSplitterPanel() {
		super();
	}

	/**
	 * With isOuter cleared, the superclass reports its inner components; the previous value is
	 * restored before returning.
	 */
	public int getComponentCount() {
	// clear isOuter while asking the superclass, then restore it
		boolean oldIsOuter = super.isOuter;
		super.isOuter = false;
		int c = super.getComponentCount();
		super.isOuter = oldIsOuter;
		return c;
	}
	
	public Component getComponent(int i) {
		// Same isOuter toggle as getComponentCount, so the indexes match those counts.
		boolean oldIsOuter = super.isOuter;
		super.isOuter = false;
		Component c = super.getComponent(i);
		super.isOuter = oldIsOuter;
		return c;
	}
}
