/**
 * Receives pressed button index; UnixFilespecDialog uses 1 OK, 2 Filter, 3 Cancel.
 */
interface multiButtonCallback
{
  public void MultiButton_Clicked(
          int i);

};
