/**
 * Callbacks for connection result, output and error lines, and command exit.
 */
interface connectCallback
{
  public void doConnectCallback(boolean good_connect);

  public void processOutputLine(String s);

  public void processErrorLine(String s);

  public void commandExited();

};
