/*
 * Builds the startup layout: the editor area is hidden and ViewPart1.ID is added as an untitled
 * standalone view filling the page to its left.
 */
package test.swt.ime;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	/**
	 * 見えるperspectiveviewはすべて、standaloneviewにする。
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false); // editorをperspectiveに追加しない。
		layout.addStandaloneView(
				ViewPart1.ID,       
				false, 
				IPageLayout.LEFT, 
				1.0f, 
				layout.getEditorArea()); // 1つ目のperspectiveview
	}

}
