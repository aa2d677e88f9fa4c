import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A Canvas that paints one image, such as the dialogs' exclamation mark.
 */
class IconCanvas extends Canvas
{
  protected Image image;

  public IconCanvas(
	Image image)
  {
    this.image = image;
  }

  public void paint(
	Graphics g)
  {
    g.drawImage(image, 0, 0, this);
  }
}
