import java.awt.Dialog;

/**
 * Helpers shared by the dialogs.
 */
class MiscUtils
{
  /**
   * Centres the dialog over its parent window when that is showing, else on the screen.
   */
  public static void locateDialog(
	Dialog dialog)
  {
    dialog.setLocationRelativeTo(dialog.getOwner());
  }
}
