/*
 * Builds ViewPart1's controls in a plain shell without a workbench, then checks what the controls
 * print and how they change. Before each test, standard output goes into a buffer and the view is
 * built, sized, opened and made active. After each test, output is restored and the display
 * disposed. Most events are fired straight into listeners. The link gets real posted key events
 * instead. settle pumps the event loop so that focus, paint and key handling take effect before
 * the last printed line is read.
 */
package test.swt.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewPart1Test {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private Display display;
	private Shell shell;

	@Before
	public void openView() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		display = Display.getDefault();
		shell = new Shell(display);
		new ViewPart1().createPartControl(shell);
		shell.setSize(600, 700);
		shell.open();
		// Making the shell active and pumping events lets the initial focus events reach the view
		// before any test runs.
		shell.forceActive();
		settle();
	}

	@After
	public void closeView() {
		System.setOut(stdout);
		display.dispose();
	}

	@Test
	public void enterEmptiesTheFieldOnlyWhileItHoldsThePlaceholder() {
		Text text = find(Text.class, null);
		// At start the placeholder is fully selected, which getSelectionText reports.
		assertEquals("ここにインプットの文字を入力", text.getSelectionText());
		text.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("", text.getText());
		text.setText("abc");
		text.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("abc", text.getText());
	}

	@Test
	public void buttonsPrintTheChosenModeAndFocusAppliesItAgain() {
		Button check1 = find(Button.class, "SWT.DBCS");
		Button check2 = find(Button.class, "SWT.ROMAN");
		choose("SWT.PHONETIC");
		check1.setSelection(true);
		check1.notifyListeners(SWT.Selection, new Event());
		check2.setSelection(true);
		check2.notifyListeners(SWT.Selection, new Event());
		// The expected line is the OR of the three mode bits followed by their names in that
		// order.
		String all = (SWT.PHONETIC | SWT.DBCS | SWT.ROMAN) + " --- : SWT.PHONETIC : SWT.DBCS: SWT.ROMAN";
		assertTrue(lastLine(), lastLine().endsWith(all));

		check2.setFocus();
		settle();
		// The buffer is cleared after focus has left, so the line checked next can only come from
		// the text field gaining focus.
		out.reset();
		find(Text.class, null).setFocus();
		settle();
		assertTrue(lastLine(), lastLine().endsWith(all));

		choose("SWT.NONE");
		assertTrue(lastLine(), lastLine().endsWith(" 0 --- : SWT.NONE "));
		assertFalse(check1.getSelection() || check2.getSelection() || check1.isEnabled() || check2.isEnabled());

		choose("SWT.DOCS");
		// The button labelled SWT.DOCS prints the SWT.DBCS bit on its own.
		assertTrue(lastLine(), lastLine().endsWith(" " + SWT.DBCS + " --- : SWT.DBCS"));
		assertFalse(check1.isEnabled());
		assertTrue(check2.isEnabled());
	}

	@Test
	public void canvasTakesTheImageSizePlusTwo() {
		Canvas canvas = find(Canvas.class, null);
		// The classpath resource Ime.jpg is read only for its size. For example, a 100x50 image
		// must give hints of 102x52.
		ImageData image = new ImageData(getClass().getResourceAsStream("/test/swt/ime/Ime.jpg"));
		// A paint is forced before the layout data is read.
		canvas.redraw();
		canvas.update();
		GridData data = (GridData) canvas.getLayoutData();
		assertEquals(image.width + 2, data.widthHint);
		assertEquals(image.height + 2, data.heightHint);
	}

	/** The surefire configuration points XDG_DATA_HOME and XDG_CONFIG_HOME under target/xdg. */
	@Test
	public void linkHandsItsHrefToTheDefaultBrowser() throws Exception {
		File xdg = new File("target/xdg").getAbsoluteFile();
		File launched = new File(xdg, "launched-url");
		File recorder = new File(xdg, "record-url");
		new File(xdg, "data/applications").mkdirs();
		new File(xdg, "config").mkdirs();
		// File.length is 0 for a missing file, so deleting the old record lets the wait loop below
		// see only this run's launch.
		launched.delete();
		// The script writes its first argument, the URL, into launched-url. The desktop entry and
		// mimeapps.list make it the default http handler under the XDG directories.
		Files.writeString(recorder.toPath(), "#!/bin/sh\necho \"$1\" > " + launched + "\n");
		recorder.setExecutable(true);
		Files.writeString(new File(xdg, "data/applications/record-url.desktop").toPath(),
				"[Desktop Entry]\nType=Application\nName=record-url\nExec=" + recorder
				+ " %u\nMimeType=x-scheme-handler/http;\n");
		Files.writeString(new File(xdg, "config/mimeapps.list").toPath(),
				"[Default Applications]\nx-scheme-handler/http=record-url.desktop\n");

		Link link = find(Link.class, null);
		link.setFocus();
		settle();
		// Enter is posted as native key down and key up events to the focused link.
		post(SWT.KeyDown);
		post(SWT.KeyUp);
		// Polls for up to 10 seconds, pumping events, until the script has written the URL.
		long deadline = System.currentTimeMillis() + 10000;
		while (launched.length() == 0 && System.currentTimeMillis() < deadline)
			settle();
		assertEquals("http://www.sample-site.example/swt/Control/index1.html\n", Files.readString(launched.toPath()));
	}

	private void post(int type) {
		Event key = new Event();
		key.type = type;
		key.keyCode = SWT.CR;
		display.post(key);
		settle();
	}

	/**
	 * setSelection sends no event, so all five mode buttons are set by hand to leave just one
	 * chosen. Selection is then fired on that button only.
	 */
	private void choose(String mode) {
		for (String name : new String[] { "SWT.PHONETIC", "SWT.NATIVE", "SWT.ALPHA", "SWT.NONE", "SWT.DOCS" })
			find(Button.class, name).setSelection(name.equals(mode));
		find(Button.class, mode).notifyListeners(SWT.Selection, new Event());
	}

	private String lastLine() {
		// split drops trailing empty strings, so a final newline does not yield an empty last
		// line. Empty output gives the single line "".
		String[] lines = new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n");
		return lines[lines.length - 1];
	}

	private void settle() {
		// Runs the event loop for about 100 ms, yielding whenever no event is pending.
		long end = System.currentTimeMillis() + 100;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.yield();
	}

	private <T extends Control> T find(Class<T> type, String text) {
		return find(shell, type, text);
	}

	/**
	 * Searches depth-first in child order and returns the first match, or null. A non-null text
	 * casts the match to Button to compare its label, so text suits Button types only.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText())))
				return type.cast(child);
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
