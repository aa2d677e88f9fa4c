import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A row of BorderButtons, one per label. Pressing the button at position i calls
 * caller.MultiButton_Clicked(i + 1), so indexes are 1-based.
 */
class MultiButton extends Panel implements ActionListener
{
  protected multiButtonCallback caller;
  protected BorderButton buttons[];

  public MultiButton(
	multiButtonCallback caller,
	String labels[])
  {
    this.caller = caller;
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
    buttons = new BorderButton[labels.length];
    for (int i = 0; i < labels.length; i++)
    {
      buttons[i] = new BorderButton(labels[i]);
      buttons[i].getButton().addActionListener(this);
      add(buttons[i]);
    }
  }

  public void actionPerformed(
	ActionEvent ae)
  {
    for (int i = 0; i < buttons.length; i++)
    {
      if (ae.getSource() == buttons[i].getButton())
        caller.MultiButton_Clicked(i + 1);
    }
  }

  /**
   * n is 1-based like the click indexes; 0 marks no button as the default.
   */
  public void setDefaultButton(
	int n)
  {
    for (int i = 0; i < buttons.length; i++)
    {
      if (i + 1 == n)
        buttons[i].setDefault();
      else
        buttons[i].setNotDefault();
    }
  }
}
