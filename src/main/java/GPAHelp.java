/*
 * Loads the native GPAHelp library when the class is initialised; each instance keeps its frame's
 * title and a help file name and passes them to the native help calls.
 */
import java.awt.Frame;

public class GPAHelp
{
    /* load the native help library */
    static
    {
	System.loadLibrary("GPAHelp");
    }

	protected String parent;
	protected String file;

    /* constructors */
    public GPAHelp(Frame parent, String file)
    {
        // The title is read once here, so a later change to the frame's title does not reach the
        // native calls.
        this.parent = new String(parent.getTitle());
		this.file = file;
    }

	public void setFile(String file)
	{
		this.file = file;
	}

    public void helpOn(long subject)
    {
	    showHelp(parent,file,subject);
    }

	public void helpOn()
	{
	    showHelp(parent,file,0);
	}

	public void helpContext(long subject)
	{
	    contextHelp(parent,file,subject);
	}

	public void helpQuit()
	{
	    quitHelp(parent);
	}

    protected native void showHelp(String parent, String file, long subject);
    protected native void contextHelp(String parent, String file, long subject);
    protected native void quitHelp(String parent);
}
