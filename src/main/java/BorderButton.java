/*
 * Wraps a single AWT Button in a BorderPanel with no bevel, zero internal padding and one pixel of
 * top and left padding. A 1x1 GridLayout makes the button fill the panel. The panel's preferred
 * size is the button's preferred size plus one pixel each way, and its minimum size equals its
 * preferred size. The String constructor runs the no-argument constructor first, so the button
 * exists before its label is set.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.GridLayout;

import symantec.itools.awt.BorderPanel;

class BorderButton extends BorderPanel {

	Button button;	
	public BorderButton() {
		super();
		// Each setter has its own try block, so a vetoed change is ignored and the settings after
		// it are still applied.
		try {
			setBevelStyle(BEVEL_NONE);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setIPadBottom( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setIPadSides( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setPaddingRight(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setPaddingBottom(0);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setPaddingTop(1);
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setIPadTop( 0 );
		} catch (java.beans.PropertyVetoException e) {
		}
		try {
			setPaddingLeft(1);
		} catch (java.beans.PropertyVetoException e) {
		}
		setLayout(new GridLayout(1,1,5,5));
		setSize(104,20);
		button = new Button();
		button.setBounds(0, 0, 104, 20);
		add(button);
	}
	
	public BorderButton(String str) {
		this();
		button.setLabel(str);
	}
	
	public void setDefault() {
		this.setBackground(this.getParent().getBackground());
	}

	public void setNotDefault() {
		this.setBackground(this.getParent().getBackground());
	}

	public Button getButton() {
		return(button);
	}

	public void addNotify() {
		// Only passes on to the superclass when a parent is attached, so no peer is created for an
		// unparented panel.
		if (getParent() != null) {
			super.addNotify();
		}
	}
	
	public Dimension getPreferredSize() {
		Dimension dim = button.getPreferredSize();
		// Adds one pixel each way to the button's size; for example, an 80x24 button gives an
		// 81x25 panel.
		return new Dimension(dim.width+1,dim.height+1);
	}
	
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
}
