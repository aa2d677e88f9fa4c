/**
 * One callback method that receives an integer key index.
 */
interface registerCallback
{
  public void doRegisterCallback(
          int key_index);

};
