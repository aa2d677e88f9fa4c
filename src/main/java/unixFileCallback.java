/**
 * UnixFilespecDialog passes the Selection field text here when OK is pressed.
 */
interface unixFileCallback
{
  public void fileSelectedCallback(
          String string_file);

};
