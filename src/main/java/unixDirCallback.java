/**
 * One callback method that receives a directory path string.
 */
interface unixDirCallback
{
  public void dirSelectedCallback(
          String string_dir);

};
