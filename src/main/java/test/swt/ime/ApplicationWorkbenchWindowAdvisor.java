package test.swt.ime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench window advisor influences the look and feel of each
 * window of the application.
 * 
 * In this case, it hides or shows certain parts of the window,
 * and also creates an action advisor which influences the actions
 * added to the action bars.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}
	
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// toolbarとstatusbarを消す。
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(false);
		configurer.setTitle(" IMEテスト-Eclipse SWT Shell");
	}
	/*トレー用のイメージを作成し、シェル破棄時に解放する*/
	public void postWindowOpen(){
		
		IWorkbenchWindow window = getWindowConfigurer().getWindow();
		// The 14x14 image is owned by this window and freed only by the shell dispose listener
		// below, so it lives exactly as long as the shell.
		final Image image = new Image(window.getShell().getDisplay(),14,14);
		decorationTrayImage(image);
		window.getShell().setImage(image);
		window.getShell().addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});
	}
	/*トレー用のイメージを s, w, t の文字から作成*/
	private void decorationTrayImage(Image image){
	    Device device = image.getDevice();
	    GC gc = new GC(image);
	    // The GC and font are freed at the end of this method; the image keeps the drawn pixels
	    // after both are gone.
	    Font font = new Font(device,"Arial",8,SWT.NORMAL);
	    
	    gc.setBackground(device.getSystemColor(SWT.COLOR_WHITE));
	    gc.fillRectangle(image.getBounds());
	    gc.setFont(font);
	    gc.setForeground(device.getSystemColor(SWT.COLOR_BLUE));
	    // Negative y offsets lift "s" and "t" so all three letters fit in the 14 pixel height; "w"
	    // sits lower, between them.
	    gc.drawText("s", 0, -3, true);
	    gc.setForeground(device.getSystemColor(SWT.COLOR_GREEN));
	    gc.drawText("w", 4, 4, true);
	    gc.setForeground(device.getSystemColor(SWT.COLOR_RED));
	    gc.drawText("t", 9, -3, true);
	    gc.dispose();
	    font.dispose();
	}

}
