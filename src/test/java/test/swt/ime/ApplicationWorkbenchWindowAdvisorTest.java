/*
 * Checks ApplicationWorkbenchWindowAdvisor without a running workbench, using dynamic proxies for
 * the window and its configurer. The configurer proxy returns the window from getWindow and
 * records every other call's argument by method name, so preWindowOpen is checked through the
 * recorded setter values. postWindowOpen is checked through the pixels of the image it puts on the
 * shell, and disposing the shell must then dispose that image too.
 */
package test.swt.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.junit.Test;

public class ApplicationWorkbenchWindowAdvisorTest {

	@Test
	public void windowHasItsTitleNoBarsAndTheDrawnImage() {
		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		final IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> shell);
		final Map<String, Object> set = new HashMap<>();
		IWorkbenchWindowConfigurer configurer = (IWorkbenchWindowConfigurer) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IWorkbenchWindowConfigurer.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getWindow"))
						return window;
					// Only the first argument is kept, and a later call to the same method
					// replaces it.
					set.put(method.getName(), args[0]);
					return null;
				});
		ApplicationWorkbenchWindowAdvisor advisor = new ApplicationWorkbenchWindowAdvisor(configurer);

		advisor.preWindowOpen();
		assertEquals(" IMEテスト-Eclipse SWT Shell", set.get("setTitle"));
		assertEquals(false, set.get("setShowCoolBar"));
		assertEquals(false, set.get("setShowStatusLine"));

		advisor.postWindowOpen();
		Image image = shell.getImage();
		ImageData data = image.getImageData();
		boolean white = false, blue = false, green = false, red = false;
		for (int x = 0; x < data.width; x++)
			for (int y = 0; y < data.height; y++) {
				// getPixel gives a palette index or a direct pixel value, and the palette turns
				// either one into RGB, so the scan works for indexed and direct images alike.
				RGB c = data.palette.getRGB(data.getPixel(x, y));
				// The thresholds accept near-pure colours so that slightly shifted values still
				// count; for example, (20, 40, 230) counts as blue.
				white |= c.red == 255 && c.green == 255 && c.blue == 255;
				blue |= c.blue > 200 && c.red < 100 && c.green < 100;
				green |= c.green > 100 && c.red < 100 && c.blue < 100;
				red |= c.red > 200 && c.green < 100 && c.blue < 100;
			}
		assertTrue(white && blue && green && red);

		shell.dispose();
		// The image the advisor set must have its lifetime tied to the shell, so it is gone once
		// the shell is.
		assertTrue(image.isDisposed());
		display.dispose();
	}
}
