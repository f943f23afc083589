/*
 * Shows an SWT dialog where the user picks workflow statuses, a regular expression for the
 * workflow name and an optional time constraint, then turns those choices into a WorkflowFilter.
 * createWorkflowFilter builds the shell with createWorkflowActionConfig and runs the display's
 * event loop until the shell is disposed. While the loop runs, the OK handler copies widget state
 * into the fields, checks the typed dates and times, and either leaves the calendars null or
 * accepts and closes through doExit. After the loop, createWorkflowFilter encodes the fields into
 * integer flag sums and adjusts the calendars. The fields outlive each dialog and seed the widgets
 * the next time it opens. activate keeps the date and time controls enabled to match the chosen
 * options.
 */
package org.melbeza.rcp.servicebrowser.filter;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Create a GUI to enter criteria, according to which the workflows are filtered. 
 * These criteria include the workflow status (successful, running, failed) and a 
 * String (regular expression). Only workflows with a certain status or name are displayed.
 */
public class UserDefinedWorkflowFilterConfiguration {
    /**
     * The dialog's shell, kept in a field so showWarningBox can parent its message boxes on it and
     * doExit can close it; each createWorkflowActionConfig call replaces it with a new shell.
     */
    Shell shell;

    private Button selectAll;

    private Button deSelectAll;

    private Button ok;

    private Button cancel;

    /**
     * Set by doExit before it closes the shell, so the shellClosed event raised by shell.close()
     * does not call doExit a second time; nothing sets it back to false.
     */
    boolean isClosing;

    private Button checkRunningWorkflow;

    private Button checkFailedWorkflow;

    private Button checkSuccessfulWorkflow;

    private Label textLabel;

    private Label textLabel2;

    private Text textbox;

    /**
     * The regular expression text read from the textbox on OK; it is written into the next
     * dialog's textbox and passed unchanged to WorkflowFilter.
     */
    private String criteria = "";

    /**
     * All three status flags start true, so the first dialog opens with every status ticked; each
     * OK press overwrites them from the check boxes.
     */
    private boolean workflowRunning = true;

    private boolean workflowSucessful = true;

    private boolean workflowFailed = true;
    
    private Composite whatTime;
    
    private Button optNoneTime;
    private Button optSubmissionTime;
    private Button optTerminationTime;
    private Button optBefore;
    private Button optAfter;
    private Button optExact;
    private Button optBetween;
    
    private Button checkTime1;
    private Button checkTime2;
    private Button btDate1SetToday;
    private Button btTime1SetNow;
    private Button btDate2SetToday;
    private Button btTime2SetNow;
    
    
    private Text txDate1;
    private Text txTime1;
    private Text txDate2;
    private Text txTime2;
    
    private Label labDate1Desc;
    private Label labTime1Desc;
    private Label labDate2Desc;
    private Label labTime2Desc;
    private Label labDate1;
    private Label labDate2;
    
    
    /**
     * These are null until OK is accepted; createWorkflowFilter returns null while they are.
     */
    Calendar time1;
    Calendar time2;
    

    /**
     * The radio and check-box states copied on OK; they drive the flag encoding in
     * createWorkflowFilter and preselect the widgets of the next dialog. At first only noneTime is
     * true and no kind of comparison is chosen.
     */
    boolean submissionTime = false;
    boolean terminationTime = false;
    boolean noneTime = true;
    boolean after = false;
    boolean before = false;
    boolean between = false;
    boolean exact = false;
    boolean tickTime1 = false;
    boolean tickTime2 = false;
    
    /**
     * Raw date and time text, stored only after an OK passes every check and written back into the
     * text fields when the dialog is built again.
     */
    String strDate1 = "";
    String strDate2 = "";
    String strTime1 = "";
    String strTime2 = "";
    

    /**
     * Create concrete WorkflowFilter.
     * 
     * @return the WorkflowFilter read from the dialog, or null if the dialog was cancelled
     */
    public WorkflowFilter createWorkflowFilter() {
        // Those of an earlier dialog must not count for this one.
        time1 = null;
        time2 = null;
        Shell workflowConfig = createWorkflowActionConfig();
        workflowConfig.setActive();

        workflowConfig.pack();
        workflowConfig.open();

        // The loop dispatches workbench display events until the shell is disposed, so this call
        // blocks until OK is accepted, Cancel is pressed or the window is closed; the results
        // arrive only through the fields the OK handler sets.
        Display display = PlatformUI.getWorkbench().getDisplay();
        while (!workflowConfig.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        //TODO this null check is not beautiful
        if ( (time1==null) || (time2==null)) {
        	// time1 and time2 are kept only when this dialog's OK is accepted. While they are still
        	// null the caller gets null, as with a dialog closed without OK.
        	return null;
        }
        else {
	        //interpret status
	        int status = 0;
	        // Status is a sum of flags: running 8, successful 16, failed 32. For example, running
	        // and failed ticked give 8 + 32 = 40. The OK handler rejects a dialog with no status
	        // ticked, so any filter returned has at least one of these bits.
	        if (workflowRunning) status += 8;
	        if (workflowSucessful) status += 16;
	        if (workflowFailed) status += 32;
	
	        //interpret time criteria
	        //first which time
	        int timeCriteria = 0; 
	        // The low bits name which time is compared: submission 4, termination 2, none 1. The
	        // three radio buttons share one composite and form one group, so exactly one of these
	        // bits is set.
	        if (submissionTime) timeCriteria += 4;
	        if (terminationTime) timeCriteria += 2;
	        if (noneTime) timeCriteria += 1;
	        //then what kind 
	        if (after) {
	           timeCriteria += 32;
	           // Without a ticked time, the OK handler left time1 at midnight. Moving it to
	           // 23:59:59 of Date1 makes "after" mean after the whole day.
	           if (!tickTime1) {
	               time1.set(Calendar.HOUR_OF_DAY,23);
		           time1.set(Calendar.MINUTE,59);
		           time1.set(Calendar.SECOND,59);        	   
	           }
	        }
	        if (before) {
	           timeCriteria += 16;
	           // Pins time1 to 00:00:00 of Date1 when no time was ticked, so "before" excludes the
	           // whole of that day.
	           if (!tickTime1) {
	               time1.set(Calendar.HOUR_OF_DAY,0);
		           time1.set(Calendar.MINUTE,0);
		           time1.set(Calendar.SECOND,0);        	   
	           }
	        }
	        if (between) {
	           timeCriteria += 64;
	           // Without ticked times the range widens to whole days: time1 starts Date1 at
	           // 00:00:00 and time2 ends Date2 at 23:59:59. Each end is widened on its own, so a
	           // ticked Time1 keeps its value while an unticked Time2 still moves to 23:59:59.
	           if (!tickTime1) {
	               time1.set(Calendar.HOUR_OF_DAY,0);
		           time1.set(Calendar.MINUTE,0);
		           time1.set(Calendar.SECOND,0);        	   
	           }
	           if (!tickTime2) {
	               time2.set(Calendar.HOUR_OF_DAY,23);
		           time2.set(Calendar.MINUTE,59);
		           time2.set(Calendar.SECOND,59);        	   
	           }
	        }
	        if (exact) {
	           timeCriteria += 8;
	           // Exact uses only Date1. time2 takes time1's instant, replacing whatever the Date2
	           // fields gave it, and the two calendars are then pushed apart to form a window
	           // around that instant.
	           time2.setTime(time1.getTime());
	           // With a ticked time the window is one second on each side; for example, 10:00:00
	           // becomes 09:59:59 to 10:00:01.
	           if (tickTime1) {
	        	   //the lenient calendar carries an out-of-range second over into minutes and hours
	        	   int seconds = time1.get(Calendar.SECOND);
	        	   time1.set(Calendar.SECOND,seconds-1);
	        	   time2.set(Calendar.SECOND,seconds+1);
	           }
	           else {
	               // Without a ticked time the window covers all of Date1, from 00:00:00 to
	               // 23:59:59.
	               time1.set(Calendar.HOUR_OF_DAY,0);
		           time1.set(Calendar.MINUTE,0);
		           time1.set(Calendar.SECOND,0);       	               
		           time2.set(Calendar.HOUR_OF_DAY,23);
			       time2.set(Calendar.MINUTE,59);
			       time2.set(Calendar.SECOND,59);        	   		        	   
	           }
	        }
	               
	        //TODO case: Submission or termination time == null.
	        WorkflowFilter newFilter = new WorkflowFilter(status, criteria, timeCriteria, time1, time2);
	        return newFilter;
        }
	}

    /**
     * Here we create the filter dialog. We will have a text field where the user can
     * define what the name the workflows have to have to pass the filter. Furthermore
     * we have three checkboxes with which the user can set the status of the workflows
     * he wants to see. 
     */
    private Shell createWorkflowActionConfig() {
        // A top-level shell on the workbench display with close and resize trim, created without a
        // parent shell.
        shell = new Shell(PlatformUI.getWorkbench().getDisplay(), SWT.CLOSE | SWT.RESIZE);
        shell.setText("Configure Workflow Filter");

		//define layout
        GridLayout shellLayout = new GridLayout();
        shellLayout.makeColumnsEqualWidth = false;
        // Six columns. Every row below is filled to six cells, with empty labels where a cell
        // stays blank, so each widget lands in its intended column; adding or removing any widget
        // or filler shifts every later one.
        shellLayout.numColumns = 6;
        shell.setLayout(shellLayout);
                
        //STATUS
        textLabel2 = new Label(shell, SWT.NONE);
        textLabel2.setText("Select desired workflow status");
        textLabel2.setAlignment(SWT.CENTER);
        GridData leftGridData = new GridData(GridData.FILL_HORIZONTAL);
		leftGridData.horizontalSpan = 2;
		textLabel2.setLayoutData(leftGridData);
        // The font is created here and disposed by the listener when the label is disposed, so
        // each opening of the dialog creates and frees its own font. Its height is the shell
        // font's height plus 5.
        textLabel2.setFont(new Font(null, "sans-serif", (shell.getFont()
                .getFontData()[0].getHeight() + 5), SWT.BOLD));
        textLabel2.addDisposeListener(e -> textLabel2.getFont().dispose());

        // Four fillers complete the first row after the two-column label.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);

        
        
        checkSuccessfulWorkflow = new Button(shell, SWT.CHECK);
        checkSuccessfulWorkflow.setText("Successful workflows");
        checkSuccessfulWorkflow.setSelection(workflowSucessful);
        GridData check2GridData = new GridData();
        check2GridData.grabExcessHorizontalSpace = false;
        check2GridData.grabExcessVerticalSpace = false;
        check2GridData.horizontalAlignment = SWT.FILL;
        checkSuccessfulWorkflow.setLayoutData(check2GridData);       
        new Label(shell, SWT.NONE);

        // whichTime spans the last four columns of the Successful row. Its three radio buttons
        // share this parent, so selecting one clears the others.
        Composite whichTime = new Composite(shell,SWT.NONE);
        GridLayout timeLayout = new GridLayout();
        timeLayout.numColumns = 4;
        GridData whichTimegridData = new GridData();
        whichTimegridData.horizontalSpan = 4;
        whichTime.setLayout(timeLayout);        
        whichTime.setLayoutData(whichTimegridData);
        
        // Each radio button and time check box calls activate, so the date and time fields are
        // enabled or disabled as soon as the choice changes.
        optNoneTime = new Button(whichTime, SWT.RADIO);
        optNoneTime.setText("No time constraint");
        optNoneTime.setSelection(noneTime);
        optNoneTime.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();  
            }           
        });
        
        optSubmissionTime = new Button(whichTime, SWT.RADIO);
        optSubmissionTime.setText("Submission Time");
        optSubmissionTime.setSelection(submissionTime);
        optSubmissionTime.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();                
            }           
        });
               
        
        optTerminationTime = new Button(whichTime, SWT.RADIO);
        optTerminationTime.setText("Termination Time");
        optTerminationTime.setSelection(terminationTime);
        optTerminationTime.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();                
            }           
        });

        
        
        
        checkFailedWorkflow = new Button(shell, SWT.CHECK);
        checkFailedWorkflow.setText("Failed workflows");
        checkFailedWorkflow.setSelection(workflowFailed);
        GridData check1GridData = new GridData();
        check1GridData.grabExcessHorizontalSpace = false;
        check1GridData.grabExcessVerticalSpace = false;
        check1GridData.horizontalAlignment = SWT.FILL;
        checkFailedWorkflow.setLayoutData(check1GridData);
        
        new Label(shell, SWT.NONE);

        
        // whatTime holds the comparison radios in the Failed row. Because they have a different
        // parent, they form a group separate from whichTime.
        whatTime = new Composite(shell,SWT.NONE);
        GridLayout whatTimeLayout = new GridLayout();
        whatTimeLayout.numColumns = 4;
        GridData whatTimegridData = new GridData();
        whatTimegridData.horizontalSpan = 4;
        whatTime.setLayout(whatTimeLayout);        
        whatTime.setLayoutData(whatTimegridData);
        
        optExact = new Button(whatTime, SWT.RADIO);
        optExact.setText("exact");
        optExact.setSelection(exact);
        optExact.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();              
            }           
        });
        optBefore = new Button(whatTime, SWT.RADIO);
        optBefore.setText("before");
        optBefore.setSelection(before);
        optBefore.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();              
            }           
        });
        optAfter = new Button(whatTime, SWT.RADIO);
        optAfter.setText("after");
        optAfter.setSelection(after);
        optAfter.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();              
            }           
        });
        optBetween = new Button(whatTime, SWT.RADIO);
        optBetween.setText("between Date1 and Date2");
        optBetween.setSelection(between);        
        optBetween.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                activate();              
            }           
        });
        
        
        checkRunningWorkflow = new Button(shell, SWT.CHECK);
        checkRunningWorkflow.setText("Running workflows");
        checkRunningWorkflow.setSelection(workflowRunning);
        GridData check3GridData = new GridData();
        check3GridData.grabExcessHorizontalSpace = false;
        check3GridData.grabExcessVerticalSpace = false;
        check3GridData.horizontalAlignment = SWT.FILL;
        checkRunningWorkflow.setLayoutData(check3GridData);
        
        // The seven fillers take the five free cells after Running workflows and the first two
        // cells of the next row, so the Date1 label starts in column three. Select all and
        // Deselect all then fall into columns one and two of the following row, under the status
        // check boxes.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        
        
        
        //first row of time interval
        labDate1 = new Label(shell, SWT.NONE);
        labDate1.setText("Date1:");
        labDate1Desc = new Label(shell, SWT.NONE);
        labDate1Desc.setText("Enter dd/mm/yyyy");
        GridData gridDataTxDate1 = new GridData(GridData.FILL_HORIZONTAL);
        // Starts with the text from the last accepted OK, or empty the first time.
        txDate1= new Text(shell,SWT.BORDER);
        txDate1.setText(strDate1);
        txDate1.setLayoutData(gridDataTxDate1);
        GridData gridDataBtDate1SetToday = new GridData(GridData.FILL_HORIZONTAL);
        
        btDate1SetToday = new Button(shell, SWT.NONE);
        btDate1SetToday.setText("Set date today");
        btDate1SetToday.setLayoutData(gridDataBtDate1SetToday);    
        // Writes today's date as dd/mm/yyyy with zero padding, the format the OK handler reads by
        // fixed positions. Calendar months count from zero, hence the +1; for example, a day of 7
        // becomes 07 and a Calendar month of 2 becomes 03.
        btDate1SetToday.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH) ;
                int month = c.get(Calendar.MONTH)+1 ; 
                int year = c.get(Calendar.YEAR);
                String today = "";
                if (day<10) today = "0"+day;
                else today = day+"";
                today = today+"/";
                if (month<10) today = today + "0" + month;
                else today = today+month;
                today = today + "/" + year;
                txDate1.setText(today);
            }           
        });
        
        selectAll = new Button(shell, SWT.NONE);
        selectAll.setText("Select all");
        GridData buttonAllGridData = new GridData();
        buttonAllGridData.grabExcessHorizontalSpace = false;
        buttonAllGridData.grabExcessVerticalSpace = false;
        buttonAllGridData.horizontalAlignment = SWT.FILL;
        selectAll.setLayoutData(buttonAllGridData);


        deSelectAll = new Button(shell, SWT.NONE);
        deSelectAll.setText("Deselect all");
        GridData buttonNoneGridData = new GridData();
        buttonNoneGridData.grabExcessHorizontalSpace = false;
        buttonNoneGridData.grabExcessVerticalSpace = false;
        buttonNoneGridData.horizontalAlignment = SWT.FILL;
        deSelectAll.setLayoutData(buttonNoneGridData);


        
        //second row of time interval
        this.checkTime1 = new Button(shell, SWT.CHECK);
        this.checkTime1.setText("Time:");
        this.checkTime1.setSelection(tickTime1);
        this.checkTime1.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	activate();
            }            
        });  
        labTime1Desc = new Label(shell, SWT.NONE);
        labTime1Desc.setText("Enter hh:mm:ss");
        GridData gridDatatxTime1 = new GridData(GridData.FILL_HORIZONTAL);
        txTime1= new Text(shell,SWT.BORDER);
        txTime1.setText(strTime1);
        txTime1.setLayoutData(gridDatatxTime1);
        GridData gridDatabtTime1SetNow = new GridData(GridData.FILL_HORIZONTAL);
        btTime1SetNow = new Button(shell, SWT.NONE);
        btTime1SetNow.setText("Set time now");
        btTime1SetNow.setLayoutData(gridDatabtTime1SetNow);                
        // Writes the current time as hh:mm:ss with each part padded to two digits, matching the
        // fixed positions the OK handler reads. For example, 9 h, 5 min and 30 s give 09:05:30.
        btTime1SetNow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY) ;
                int minute = c.get(Calendar.MINUTE) ; 
                int second = c.get(Calendar.SECOND);
                String now = "";
                if (hour<10) now = "0"+hour;
                else now = hour+"";
                now = now+":";
                if (minute<10) now = now + "0" + minute;
                else now = now+minute;
                now = now + ":";
                if (second<10) now = now + "0" + second;
                else now = now+second;
                txTime1.setText(now);
            }           
        });
        // Eight fillers: six make a blank row, and the last two take the first cells of the Date2
        // row, so Date2 lines up under Date1.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);

        //third row of time interval
        labDate2 = new Label(shell, SWT.NONE);
        labDate2.setText("Date2:");
        labDate2Desc = new Label(shell, SWT.NONE);
        labDate2Desc.setText("Enter dd/mm/yyyy");
        GridData gridDatatxDate2 = new GridData(GridData.FILL_HORIZONTAL);
        txDate2= new Text(shell,SWT.BORDER);
        txDate2.setText(strDate2);
        txDate2.setLayoutData(gridDatatxDate2);
        GridData gridDatabtDate2SetToday = new GridData(GridData.FILL_HORIZONTAL);
        btDate2SetToday = new Button(shell, SWT.NONE);
        btDate2SetToday.setText("Set date today");
        btDate2SetToday.setLayoutData(gridDatabtDate2SetToday);    
        btDate2SetToday.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH) ;
                int month = c.get(Calendar.MONTH)+1 ; 
                int year = c.get(Calendar.YEAR);
                String today = "";
                if (day<10) today = "0"+day;
                else today = day+"";
                today = today+"/";
                if (month<10) today = today + "0" + month;
                else today = today+month;
                today = today + "/" + year;
                txDate2.setText(today);
            }           
        });        

        // Two fillers put checkTime2 in column three, under checkTime1.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);

        //fourth row of time interval
        this.checkTime2 = new Button(shell, SWT.CHECK);
        this.checkTime2.setText("Time:");
        this.checkTime2.setSelection(tickTime2);
        this.checkTime2.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	activate();
            }            
        });          
        labTime2Desc = new Label(shell, SWT.NONE);
        labTime2Desc.setText("Enter hh:mm:ss");
        GridData gridDatatxTime2 = new GridData(GridData.FILL_HORIZONTAL);
        txTime2= new Text(shell,SWT.BORDER);
        txTime2.setText(strTime2);
        txTime2.setLayoutData(gridDatatxTime2);
        GridData gridDatabtTime2SetNow = new GridData(GridData.FILL_HORIZONTAL);
        btTime2SetNow = new Button(shell, SWT.NONE);
        btTime2SetNow.setText("Set time now");
        btTime2SetNow.setLayoutData(gridDatabtTime2SetNow);                
        btTime2SetNow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY) ;
                int minute = c.get(Calendar.MINUTE) ; 
                int second = c.get(Calendar.SECOND);
                String now = "";
                if (hour<10) now = "0"+hour;
                else now = hour+"";
                now = now+":";
                if (minute<10) now = now + "0" + minute;
                else now = now+minute;
                now = now + ":";
                if (second<10) now = now + "0" + second;
                else now = now+second;
                txTime2.setText(now);
            }           
        });
        
        
        
        

        
        
        
                       
         
        
        
        
        
        
        
        // Here we define the Label that advertises the criteria.
        textLabel = new Label(shell, SWT.NONE);
        textLabel
                .setText("Enter regular expression to check the workflows name:");
        textLabel.setAlignment(SWT.CENTER);
        // Same font handling as the status label, with a height two points above the shell font.
        textLabel.setFont(new Font(null, "sans-serif", (shell
                .getFont().getFontData()[0].getHeight() + 2), SWT.BOLD));
        textLabel.addDisposeListener(e -> textLabel.getFont().dispose());
		GridData leftGridData1 = new GridData(GridData.FILL_HORIZONTAL);
		leftGridData1.horizontalSpan = 2;
		textLabel.setLayoutData(leftGridData1);

        // Four fillers complete the row after the two-column label.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        

        // Text field to enter the criteria.
        textbox = new Text(shell, SWT.BORDER);
        textbox.setText(criteria);
        GridData textboxGridData = new GridData(
                GridData.FILL_HORIZONTAL);
        textboxGridData.horizontalSpan = 2;
        textbox.setLayoutData(textboxGridData);
        
        // Four fillers complete the textbox row, so OK and Cancel start a new row.
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        
        ok = new Button(shell, SWT.NONE);
        GridData buttonOKGridData = new GridData();
        buttonOKGridData.grabExcessHorizontalSpace = false;
        buttonOKGridData.grabExcessVerticalSpace = false;
        buttonOKGridData.horizontalAlignment = SWT.FILL;
        ok.setLayoutData(buttonOKGridData);
        ok.setText("OK");

        cancel = new Button(shell, SWT.NONE);
        GridData buttoncancelGridData = new GridData();
        buttoncancelGridData.grabExcessHorizontalSpace = false;
        buttoncancelGridData.grabExcessVerticalSpace = false;
        buttoncancelGridData.horizontalAlignment = SWT.FILL;

        cancel.setLayoutData(buttoncancelGridData);
        cancel.setText("Cancel");

        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
        new Label(shell, SWT.NONE);
       
        // The status check boxes and the textbox are copied into the fields before any check. A
        // rejected OK therefore still changes them, and those values preselect the next dialog
        // even if this one is then cancelled.
        ok.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                boolean anyStatus = false;
            	workflowFailed = checkFailedWorkflow.getSelection();
                if (workflowFailed) anyStatus = true;
                workflowSucessful = checkSuccessfulWorkflow.getSelection();
                if (workflowSucessful) anyStatus = true;
                workflowRunning = checkRunningWorkflow.getSelection();
                if (workflowRunning) anyStatus = true;               
                criteria = textbox.getText();
                
                // Both calendars are created before the input is checked; a rejected OK sets them
                // back to null, so that a later Cancel still gives null.
                time1 = Calendar.getInstance();
                time2 = Calendar.getInstance();
                
                // Like the status flags, these states are copied before validation and stay
                // changed if the checks below fail.
                submissionTime = optSubmissionTime.getSelection();
                terminationTime = optTerminationTime.getSelection();
                noneTime = optNoneTime.getSelection();
                after = optAfter.getSelection();
                before = optBefore.getSelection();
                between = optBetween.getSelection();
                exact = optExact.getSelection();
                
                tickTime1 = checkTime1.getSelection();
                tickTime2 = checkTime2.getSelection();
                

           	 	boolean invDate1 = false;             	 	
           	 	boolean invDate2 = false;             	 	
           	 	boolean invTime1 = false;             	 	
           	 	boolean invTime2 = false;             	 	
                // The zero defaults remain for every field that is disabled and so not parsed. For
                // example, with no time ticked, the hour, minute and second all stay 0.
                int day1 = 0;
                int month1 = 0;
                int year1 = 0;
                int hour1 = 0;
                int minute1 = 0;
                int second1 = 0;
                int day2 = 0;
                int month2 = 0;
                int year2 = 0;
                int hour2 = 0;
                int minute2 = 0;
                int second2 = 0;

                // Only enabled fields are read, so activate decides what is required. With No time
                // constraint every field is skipped, and Date2 and Time2 are read only when
                // between is selected.
                if (txDate1.getEnabled()) {
                   	if ("".equals(txDate1.getText())) {
                   		invDate1 = true;
                   	}
                   	else {
	                   	try {
	           	       	 	// Fixed positions: characters 0 to 1 give the day, 3 to 4 the month
	           	       	 	// and 6 to 9 the year. The characters at positions 2 and 5 are not
	           	       	 	// read, and text past the tenth character is ignored. Text that is too
	           	       	 	// short throws StringIndexOutOfBoundsException and non-digits throw
	           	       	 	// NumberFormatException; both mark the date invalid.
	           	       	 	day1 = Integer.parseInt(txDate1.getText().substring(0, 2));
	           	       	 	// One is subtracted because Calendar months count from zero, so a
	           	       	 	// typed 03 becomes 2.
	           	       	 	month1 = Integer
	           	                    .parseInt(txDate1.getText().substring(3, 5)) - 1;
	           	        	year1 = Integer.parseInt(txDate1.getText().substring(6, 10));                    	   
	                   	}
	                   	catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
	                   		invDate1 = true;
	                   	}
                   	}
                }
                if (txTime1.getEnabled()) {
                	if ("".equals(txTime1.getText())) {
                   		invTime1 = true;
                   	}
                   	else {
	                	try {
		        	       	 // Time uses positions 0 to 1, 3 to 4 and 6 to 7. For example,
		        	       	 // 09:30:15 gives 9, 30 and 15.
		        	       	 hour1 = Integer.parseInt(txTime1.getText().substring(0, 2));
		        	       	 minute1 = Integer
		        	                    .parseInt(txTime1.getText().substring(3, 5));
		        	       	 second1 = Integer
            			 		.parseInt(txTime1.getText().substring(6, 8));
		                	}
		                catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
		                	invTime1 = true;
		                }
                	}
                }
                if (txDate2.getEnabled()) {
                   	if ("".equals(txDate2.getText())) {
                   		invDate2 = true;
                   	}
                   	else {
	                	try { 
	                		day2 = Integer
                   				 .parseInt(txDate2.getText().substring(0, 2));
                   		 month2 = Integer
                   				 .parseInt(txDate2.getText().substring(3, 5)) - 1;
                   		 year2 = Integer
                				 .parseInt(txDate2.getText().substring(6, 10));	                		
	                	}
	                catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
	                	invDate2 = true;
	                }
                   	}
                }		
                if (txTime2.getEnabled()) {
                	if ("".equals(txTime2.getText())) {
                   		invTime2 = true;
                   	}
                   	else {
	                	try { 
	        	       	 hour2 = Integer
	        	                    .parseInt(txTime2.getText().substring(0, 2));
	        	       	 minute2 = Integer
	        	                    .parseInt(txTime2.getText().substring(3, 5));
	        	       	 second2 = Integer
		        	                .parseInt(txTime2.getText().substring(6, 8));
	                	}
	                catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
	                	invTime2 = true;
	                }
                	}	
                }
                
               	// Each failed check gets its own warning box, shown one after another, and both
               	// calendars go back to null. The shell stays open, so the user can correct the
               	// input and press OK again.
               	if ((invDate1 || invDate2 || invTime1 || invTime2) || (!anyStatus)) {
               		if (invDate1) showWarningBox("Date 1 is not valid",
               				"Date must have the syntax: dd/mm/yyyy");               		
               		if (invTime1) showWarningBox("Time 1 is not valid",
               				"Time must have the syntax: hh:mm:ss");
	               	if (invDate2) showWarningBox("Date 2 is not valid",
	               			"Date must have the syntax: dd/mm/yyyy");
           		    if (invTime2) showWarningBox("Time 2 is not valid",
           			        "Time must have the syntax: hh:mm:ss");               	                
	               	if (!anyStatus) showWarningBox(
	               			"Select a workflows status",
	               			"You must select at least one workflow status. Otherwise the gridbrowser won't show any elements.");
	               	time1 = null;
	               	time2 = null;
               	} else {
                    // Disabled fields contribute their zero defaults here.
                    time1.set(year1,month1,day1,hour1,minute1,second1);
                    time2.set(year2,month2,day2,hour2,minute2,second2);
                    
                    //time1 must not lie in the future
                    Calendar now = Calendar.getInstance();
                    if (time1.before(now)) {
                        // The typed text is kept only here, after every check has passed, so the
                        // next dialog starts from the last accepted input.
                        strDate1 = txDate1.getText();
                        strDate2 = txDate2.getText();
                        strTime1 = txTime1.getText();
                        strTime2 = txTime2.getText();
                    	doExit();
                    }
                    else {
                		// Rejected like a parse failure: both calendars go back to null and the
                		// dialog stays open.
                		showWarningBox("Date 1 is not valid",
           				"Date 1 must not lie in the future!");                    	
                		time1 = null;
                		time2 = null;
                    }
                }
                
            }
        });

        // Cancel leaves time1 and time2 null, either from the start of createWorkflowFilter or
        // from a rejected OK, so the caller gets null.
        cancel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doExit();
            }
        });

        // These buttons only change the check boxes; the status fields are read from the boxes
        // when OK is pressed.
        selectAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkFailedWorkflow.setSelection(true);
                checkSuccessfulWorkflow.setSelection(true);
                checkRunningWorkflow.setSelection(true);
            }
        });

        deSelectAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkFailedWorkflow.setSelection(false);
                checkSuccessfulWorkflow.setSelection(false);
                checkRunningWorkflow.setSelection(false);
            }
        });

        // Closing through the window's close button goes through doExit, which disposes the shell
        // and ends the event loop; as with Cancel, the caller gets null. When doExit itself closes
        // the shell, isClosing is already true and this listener does nothing.
        shell.addShellListener(new ShellAdapter() {
            public void shellClosed(ShellEvent e) {
                if (!isClosing) {
                    e.doit = doExit();
                }
            }
        });
       
        // activate reads the widgets, so it can run only now that all of them exist; this call
        // sets the initial enabled state from the preselected options.
        activate();             
        
        return shell;
    }
    
    /**
     * Works only from widget state, not the fields. No time constraint disables every comparison,
     * date and time control. Otherwise the comparisons, Date1 and checkTime1 are enabled, and
     * txTime1 follows checkTime1. The Date2 row is enabled only when between is selected, and its
     * time field then follows checkTime2.
     */
    private void activate() {
        if (optNoneTime.getSelection()) {
        	optAfter.setEnabled(false);
        	optBefore.setEnabled(false);
        	optExact.setEnabled(false);
        	optBetween.setEnabled(false);
        	txDate1.setEnabled(false);
 	       	btDate1SetToday.setEnabled(false);
	       	checkTime1.setEnabled(false);
	       	txTime1.setEnabled(false);
	       	btTime1SetNow.setEnabled(false);
	       	txDate2.setEnabled(false);
	       	btDate2SetToday.setEnabled(false);
	       	checkTime2.setEnabled(false);
	       	txTime2.setEnabled(false);
	       	btTime2SetNow.setEnabled(false);
        }
        else {
        	optAfter.setEnabled(true);
        	optBefore.setEnabled(true);
        	optExact.setEnabled(true);
        	optBetween.setEnabled(true);
        	txDate1.setEnabled(true);
 	       	btDate1SetToday.setEnabled(true);
	       	checkTime1.setEnabled(true);
	       	if (checkTime1.getSelection()) {
		       	txTime1.setEnabled(true);
		       	btTime1SetNow.setEnabled(true);
	       	}
	       	else {
		       	txTime1.setEnabled(false);
		       	btTime1SetNow.setEnabled(false);
	       	}
	       	
	       	if (!optBetween.getSelection()) {
		       	txDate2.setEnabled(false);
		       	btDate2SetToday.setEnabled(false);
		       	checkTime2.setEnabled(false);
		       	txTime2.setEnabled(false);
		       	btTime2SetNow.setEnabled(false);        		
	       	}
	       	else {
		       	txDate2.setEnabled(true);
		       	btDate2SetToday.setEnabled(true);
		       	checkTime2.setEnabled(true);
		       	if (checkTime2.getSelection()) {
		    	   txTime2.setEnabled(true);
		    	   btTime2SetNow.setEnabled(true);
		    	}
		    	else {
		     	   txTime2.setEnabled(false);
			       btTime2SetNow.setEnabled(false);
		    	}	       		       		        		
	       	}
        }
    }

    private void showWarningBox(String titel, String text) {
        // MessageBox.open blocks until the user dismisses the box, so several warnings from one OK
        // press appear one after another.
        MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
        messageBox.setMessage(text);
        messageBox.setText(titel);
        messageBox.open();      
    }

    private boolean doExit() {
        // Set before close so the shellClosed listener skips its own doExit call. Disposing the
        // shell ends the loop in createWorkflowFilter, and the returned true is what that listener
        // assigns to e.doit to let the close go ahead.
        isClosing = true;
        shell.close();
        shell.dispose();
        return true;
    }
}
