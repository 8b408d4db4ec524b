/*
 * Builds a demo view whose radio and check buttons choose an input method mode for the shell.
 * createPartControl lays out a description, a text field, the button group from createButtonField,
 * an image canvas, a link and a footer in a five-column grid. Each button click and each focus
 * gain of the text field calls checkImeStyle, which rebuilds the shared style field, logs it and
 * passes it to Shell.setImeInputMode. The image and the font are freed by dispose listeners.
 */
package test.swt.ime;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class ViewPart1 extends ViewPart{
	public static final String ID = "test.swt.ime.view1";
	/**
	 * Reset to SWT.NONE on each checkImeStyle call and read by printImeStyle right after.
	 */
	private int style = SWT.NONE;
	/**
	 * These stay null until createButtonField runs; checkImeStyle tests them for null before
	 * reading selections.
	 */
	private Button radio1 = null ;
	private Button radio2 = null ;
	private Button radio3 = null ;
	private Button radio4 = null ;
	private Button radio5 = null ;
	private Button check1 = null ;
	private Button check2 = null ;
	
	/**
	 * Drawn by the canvas paint listener and disposed with the top composite; stays null if
	 * loading fails.
	 */
	private Image image = null ;
	String description ="Eclipse SWT - Shell ではIMEの状態を変更するためのメソッドが用意されています。"
		+"これを使用すれば例えば半角英数のみのテキストの入力画面"
		+"でユーザが半角英数にIMEを手動で変更しなくても自動で入力"
		+"できるといったことができます。"
		+"以下にサンプル例を紹介!";
	/**
	 * Placeholder shown in the text field; it is cleared on default selection only while the text
	 * still equals it.
	 */
	String initial = "ここにインプットの文字を入力";
	
	public void createPartControl(Composite parent) {
		//全体のコンポ
		final Composite top = new Composite(parent,SWT.NULL ) ;
		top.setBackground(top.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		GridLayout grid = new GridLayout();
		grid.marginTop = 10 ;
		grid.marginLeft = 5 ;
		grid.marginRight = 5 ;
	    grid.marginBottom = 10 ;
	    grid.numColumns = 5 ;
	    grid.verticalSpacing = 25 ;
	    grid.horizontalSpacing = 5 ;
	    top.setLayout(grid);
	    
	    // ラベル説明
	    final Label label = new Label(top,SWT.WRAP);
	    label.setText(description);
	    GridData labeldata =new GridData();
	    labeldata.horizontalSpan= 5;
	    labeldata.widthHint =450;
	    label.setLayoutData(labeldata);
	    // Created by this view, so the label's dispose listener frees it when the view's widgets
	    // go away.
	    final Font font = new Font(top.getDisplay(),"MS ゴシック",10,SWT.BOLD);
	    label.setFont(font);
	    label.setForeground(top.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
	    label.setBackground(top.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	    label.addDisposeListener(new DisposeListener(){
	    	public void widgetDisposed(DisposeEvent e){
	    		font.dispose();
	    	}
	    });
	    // テキスト入力部分
	    final Text text = new Text(top,SWT.SINGLE | SWT.BORDER);
	    text.setText(initial);
	    text.selectAll();
	    GridData data = new GridData();
	    data.widthHint= 200;
	    data.horizontalSpan= 5;
	    text.setLayoutData(data);
	    
	    // ボタングループ 
	    final Group group = new Group(top,SWT.NULL);
	    group.setText("IMEとスタイル定数");
	    group.setBackground(top.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	    GridLayout grid2 = new GridLayout();
	    grid2.marginTop = 20 ;
		grid2.marginLeft = 5 ;
		grid2.marginRight = 5 ;
	    grid2.marginBottom = 10 ;
	    grid2.numColumns = 5 ;
	    grid2.verticalSpacing = 20 ;
	    grid2.horizontalSpacing = 5 ;
	    group.setLayout(grid2);
	    // The buttons must exist before the text field's focus listener can run, since
	    // checkImeStyle reads their selection.
	    createButtonField(group);
	    
	    //テキスト入力のリスナー
	    text.addFocusListener(new FocusAdapter(){
	    	public void focusGained(FocusEvent e){
	    		// Reapplies the current button choice to the active shell each time the field
	    		// gains focus.
	    		e.display.getActiveShell().setImeInputMode(checkImeStyle());
	    	}
	    });
	    text.addSelectionListener(new SelectionAdapter(){
	    	public void widgetDefaultSelected(SelectionEvent e){
	    		// Default selection in a single-line Text comes from the Enter key; the
	    		// placeholder is wiped only if unchanged, so typed input is kept.
	    		if ( text.getText().equals(initial))
	    			text.setText("");
	    	}
	    });
	    
	    Label space = new Label(top, SWT.NULL);
	    GridData spacedata =new GridData();
	    spacedata.heightHint = 25;
	    spacedata.horizontalSpan = 5 ;
	    space.setLayoutData(spacedata);
	    
	    // イメージ
	    final Canvas canvas = new Canvas(top,SWT.NULL);
	    final GridData data2 = new GridData();
	    data2.widthHint = 200 ;
	    data2.horizontalSpan = 5;
	    canvas.setLayoutData(data2);
	    // try-with-resources closes the stream; any loading exception is only logged, leaving
	    // image null and the canvas blank at its 200-pixel hint.
	    try (InputStream in = this.getClass().getResourceAsStream("/test/swt/ime/Ime.jpg")) {
	      image = new Image(canvas.getDisplay(), in);
	    } catch(Exception e) {
	      System.out.println("Image error");
	    }
	    
	    // リンクラベル
	    final Link link = new Link(top,SWT.NULL);
	    link.setText("SWTのより詳しい情報は  <A href=\"http://www.sample-site.example/swt/Control/index1.html\">www.sample-site.example</A>  まで");
	    link.setBackground(top.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	    GridData linkdata = new GridData();
	    linkdata.verticalSpan = 3;
	    linkdata  .widthHint = 450;
	    linkdata.horizontalSpan = 5;
	    link.setLayoutData(linkdata);
	    link.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e){
	    		// For a link selection e.text holds the anchor's href, which Program.launch hands
	    		// to the platform's associated program, typically a web browser.
	    		Program.launch(e.text);
	    	}
	    });
	    
	    Label label2 = new Label(top,SWT.WRAP);
	    label2.setText("(C) 2007 A.Sample. All Rights Reserved.");
	    GridData labeldata2 =new GridData();
	    labeldata2.horizontalSpan= 5;
	    labeldata2.verticalSpan= 4;
	    labeldata2.widthHint =450;
	    label2.setLayoutData(labeldata2);
    
	    /**
	     * イメージcanvasの設定
	     * これはウィンドウ作成と関係なしに 
	     * Eventがイベントループで動き出してきた時に呼ばれる。
	     */
	    canvas.addPaintListener(new PaintListener(){
	      public void paintControl(PaintEvent e){
	        if(image != null) {
	          e.gc.drawImage(image, 1,1);
	          // The hint adds 2 so the image drawn at 1,1 keeps a one-pixel margin: a 100 by 60
	          // image gives 102 by 62, applied by top.layout().
	          data2.widthHint = image.getBounds().width+2;
	          data2.heightHint = image.getBounds().height+2;
	          top.layout();
	        }
	      }
	    });
	    
	    
	    
	    top.addDisposeListener(new DisposeListener() {
	      public void widgetDisposed(DisposeEvent e) {
	        if(image != null) image.dispose();
	      }
	    });
	}
	
	public void setFocus(){
	}

	/**
	 * Creates seven buttons in the group's five-column grid, so the five radios fill the first row
	 * and the two checks wrap to the second; every listener recomputes and applies the mode.
	 */
	private void createButtonField(final Composite compo) {
		
		/*IME */
		radio1 = new Button(compo,SWT.RADIO);
		radio1.setText("SWT.PHONETIC");
		GridData radio1Data = new GridData();
		radio1Data.horizontalSpan =1;
		radio1.setLayoutData(radio1Data);
		radio2 = new Button(compo,SWT.RADIO);
		radio2.setText("SWT.NATIVE");
		GridData radio2Data = new GridData();
		radio2Data.horizontalSpan =1;
		radio2.setLayoutData(radio2Data);
		radio3 = new Button(compo,SWT.RADIO);
		radio3.setText("SWT.ALPHA");
		GridData radio3Data = new GridData();
		radio3Data.horizontalSpan =1;
		radio3.setLayoutData(radio3Data);
		radio4 = new Button(compo,SWT.RADIO);
		radio4.setText("SWT.NONE");
		GridData radio4Data = new GridData();
		radio4Data.horizontalSpan =1;
		radio4.setLayoutData(radio4Data);
		radio4.setSelection(true);
		radio5 = new Button(compo,SWT.RADIO);
		radio5.setText("SWT.DOCS");
		GridData radio5Data = new GridData();
		radio5Data.horizontalSpan =1;
		radio5.setLayoutData(radio5Data);
		check1 = new Button(compo,SWT.CHECK);
		check1.setText("SWT.DBCS");
		GridData checkData = new GridData();
		checkData.horizontalSpan =1;
		check1.setLayoutData(checkData);
		check2 = new Button(compo,SWT.CHECK);
		check2.setText("SWT.ROMAN");
		GridData check2Data = new GridData();
		check2Data.horizontalSpan =1;
		check2.setLayoutData(check2Data);
		
		// リスナー
		radio1.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    // Radio buttons send a selection event to both the deselected and the newly
			    // selected button, so the guard lets only the newly selected one act.
			    if ( !radio1.getSelection() ) return;
			    else {
			    	check1.setEnabled(true);
			    	check2.setEnabled(true);
			    	compo.getShell().setImeInputMode(checkImeStyle());
			    }
			}
		});
		radio2.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    if ( !radio2.getSelection() ) return;
			    else {
			    	check1.setEnabled(true);
			    	check2.setEnabled(true);
			    	compo.getShell().setImeInputMode(checkImeStyle());
			    }
			}
		});
		radio3.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    if ( !radio3.getSelection() ) return;
			    else {
			    	check1.setEnabled(true);
			    	check2.setEnabled(true);
			    	compo.getShell().setImeInputMode(checkImeStyle());
			    }
			}
		});
		radio4.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    if ( !radio4.getSelection() ) return;
			    else {
			    	// Clearing and disabling both checks makes the SWT.NONE choice yield a style
			    	// of exactly SWT.NONE.
			    	check1.setSelection(false);
			    	check2.setSelection(false);
			    	check1.setEnabled(false);
			    	check2.setEnabled(false);
			    	compo.getShell().setImeInputMode(checkImeStyle());
			    }
			}
		});
		radio5.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    if ( !radio5.getSelection() ) return;
			    else {
			    	// This choice already contributes SWT.DBCS, so the DBCS check is cleared and
			    	// disabled while the ROMAN check is cleared but left usable.
			    	check1.setSelection(false);
			    	check2.setSelection(false);
			    	check1.setEnabled(false);
			    	check2.setEnabled(true);
			    	compo.getShell().setImeInputMode(checkImeStyle());
			    }
			}
		});
		check1.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				compo.getShell().setImeInputMode(checkImeStyle());
			}
		});
		check2.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				compo.getShell().setImeInputMode(checkImeStyle());
			}
		});
	}
	/**
	 * Rebuilds style from the buttons: at most one radio adds its flag, the SWT.NONE radio adds
	 * none, and each ticked check ORs in its flag. For example, SWT.NATIVE with SWT.ROMAN ticked
	 * gives SWT.NATIVE | SWT.ROMAN.
	 */
	private int checkImeStyle(){
		style =SWT.NONE;
		// True only while all five listed buttons are null, which is the case before
		// createButtonField runs.
		boolean noButtons =	radio1 == null & radio2== null & radio3 == null 
		&check1== null & check2 == null;
		if ( !noButtons) {
			if ( radio1.getSelection()) 
				style = style | SWT.PHONETIC;
			else if ( radio2.getSelection())
				style = style | SWT.NATIVE;
			else if ( radio3.getSelection())
				style = style | SWT.ALPHA;
			else if ( radio5.getSelection())
				style = style |SWT.DBCS;
			// Checks are tested independently of the radio chain, so their flags combine with
			// whichever radio flag was set.
			if ( check1.getSelection()) 
				style = style |SWT.DBCS ;
			if (check2.getSelection()) 
				style = style |SWT.ROMAN ;
		}
		printImeStyle();
		return style ;
	}
	private void printImeStyle(){
		// Prints the numeric value followed by the name of each set flag; for SWT.PHONETIC with
		// SWT.DBCS the line ends with ': SWT.PHONETIC : SWT.DBCS'.
		String str ="[スタイルビット]  "+style+" --- ";
		if (style == SWT.NONE)  str += ": SWT.NONE ";
    	if ((style&SWT.PHONETIC) != 0) str += ": SWT.PHONETIC ";
    	if ((style&SWT.NATIVE) != 0) str += ": SWT.NATIVE";
    	if ((style&SWT.ALPHA) != 0) str += ": SWT.ALPHA";
    	if ((style&SWT.DBCS) != 0) str += ": SWT.DBCS";
    	if ((style&SWT.ROMAN) != 0) str += ": SWT.ROMAN";
    	System.out.println(str);
	}
}
