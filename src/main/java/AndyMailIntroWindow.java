/*
 * Shows an undecorated 400x310 window near the screen centre, with a graphics pane linked to the
 * main window as its content, then repaints it.
 */
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JWindow;

public class AndyMailIntroWindow extends JWindow
{
AndyMailWindowGraphics mainPane;
AndyMailMainWindow parentFrame;

public AndyMailIntroWindow(AndyMailMainWindow frame)
{
parentFrame=frame;

mainPane=new AndyMailWindowGraphics(parentFrame);

Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
int centx=(dim.width)/2;

// Shifts left by half the 400-pixel width, so a 1920-wide screen gives x=760.
centx=centx-200;

int centy=(dim.height)/2;
centy=centy-130;

setBounds(centx,centy,400,310);

setContentPane(mainPane);

setVisible(true);
mainPane.repaint();
}
}
