package com.ralvedex.sdk.barcode.BarInstructionImpl;

/** 
 * Printer status flags parsed from the printer's status reply.
 */

public class BarPrintQuery {
	/**
	 * All fields are public and written directly by status parsers. A flag value of 1 means the
	 * condition is present, and 0 is both the default and the value after init.
	 */
	public int InterfaceSettings=0;				//Interface Settings,     1byte: Acknowledge Negative Acknowledge(ACK-NAK) Network error, in ZPL can not correct this status
	public int PaperOutFlag=0;					//Paper Out Flag |                1=Out of Paper, 0=Paper Present
	public int PauseFlag=0;						//Pause Flag     |                1=Paused, 0=Not Paused
	public int LabelLength=0;					//Label Length,           4bytes: Current Label Length
	public int NumberOfFormats=0;				//Number of Formats ,     3bytes: Number of Formats in Receive Buffer
	public int BufferFull=0;					//Buffer Full Flag        1=Receive Buffer is Full, 0=Not Full This flag is not tested in ZPL
	public int ComDiagnosticModeFlag=0;			//Communications Diagnostic Mode Flag 1=Communications Diagnostic Mode Enabled
	public int PartialFormatFlag=0;				//Partial Format Flag     1=Partial Format (error occurred while a format is downloading, or expecting) Set when host sends an invalid format. 0=Format OK
	public int Unused=0;						//Unused
	public int CorruptRAMFlag=0;				//Corrupt RAM Flag        1=Flashing"!" in the warning field, using bad RAM,perform a "Restore"
	public int UnderTemperatureRange=0;			//Under Temperature range Indicator       1=Under Temperature
	public int OverTemperatureRange=0;			//Over Temperature Range Indicator:       1=Over Temperature, 0=Normal
	public int FunctionSetting=0;				//Function Setting        1byte: 0=No Pause, 1=Pause After Label, 2=Pause After Error.
	public int Unused1=0;				
	public int PrintHeadPutUp=0;				//Print Head Up Flag      1=Print Head Up, 0=Print Head Down
	public int RibbonFlag=0;					//Ribbon-out Flag         1=Out of Ribbon, 0=Ribbon Present.
	public int PrintModeFlag=0;					//Print Mode Flag         1=Printer in Option Mode 0=Normal Print Mode.
	public int PrintMode=0;						//Print Mode              1byte: Print Mode Capabilities: 0=DT, 1=T.
	public int PrintWidth=0;					//Print Width
	public int LabelWaitFlag=0;					//Label Waiting Flag      1=Label Waiting, 0=No Labels Waiting
	public int AvailableLabelLength=0;			//Available Label Length  3-digit ASCII value (mode=0) (internal measurements, not pixels) 
	public int PrintWhilePrinting=0;			//Print Count While Printing if != 0 the printer is currently printing a label. 0： label is not printing  ！=0 label is print 
	public int NumOfRAMImage=0;					//Number of RAM images stored
	/**
	 * init does not reset this field, so it keeps its value across queries until someone assigns
	 * it.
	 */
	public int CutterError=0;					//Cutter error?	1: Cutter Error
	/**
	 * This stays null until assigned, and init never touches it.
	 */
	public int [] PassWord;						//Password bytes
	public int	IsBattery=0;					//Is battery									
	
	/**
	 * Call this before applying a new status so flags from an earlier reply do not carry over.
	 * CutterError and PassWord are the only fields it leaves unchanged.
	 */
	public void init(){
		InterfaceSettings=0;    				//Interface Settings,     1byte: Acknowledge Negative Acknowledge(ACK-NAK) Network error, in ZPL can not correct this status
		PaperOutFlag=0;							//Paper Out Flag |                1=Out of Paper, 0=Paper Present
		PauseFlag=0;							//Pause Flag     |                1=Paused, 0=Not Paused
		LabelLength=0;							//Label Length,           4bytes: Current Label Length
		NumberOfFormats=0;						//Number of Formats ,     3bytes: Number of Formats in Receive Buffer
		BufferFull=0;							//Buffer Full Flag        1=Receive Buffer is Full, 0=Not Full This flag is not tested in ZPL
		ComDiagnosticModeFlag=0;				//Communications Diagnostic Mode Flag 1=Communications Diagnostic Mode Enabled
		PartialFormatFlag=0;					//Partial Format Flag     1=Partial Format (error occurred while a format is downloading, or expecting) Set when host sends an invalid format. 0=Format OK
		Unused=0;								//Unused
		CorruptRAMFlag=0;						//Corrupt RAM Flag        1=Flashing"!" in the warning field, using bad RAM,perform a "Restore"
		UnderTemperatureRange=0;				//Under Temperature range Indicator       1=Under Temperature
		OverTemperatureRange=0;					//Over Temperature Range Indicator:       1=Over Temperature, 0=Normal
		FunctionSetting=0;						//Function Setting        1byte: 0=No Pause, 1=Pause After Label, 2=Pause After Error.
		Unused1=0;				
		PrintHeadPutUp=0;						//Print Head Up Flag      1=Print Head Up, 0=Print Head Down
		RibbonFlag=0;							//Ribbon-out Flag         1=Out of Ribbon, 0=Ribbon Present.
		PrintModeFlag=0;						//Print Mode Flag         1=Printer in Option Mode 0=Normal Print Mode.
		PrintMode=0;							//Print Mode              1byte: Print Mode Capabilities: 0=DT, 1=T.
		PrintWidth=0;							//Print Width
		LabelWaitFlag=0;						//Label Waiting Flag      1=Label Waiting, 0=No Labels Waiting
		AvailableLabelLength=0;					//Available Label Length  3-digit ASCII value (mode=0) (internal measurements, not pixels) 
		PrintWhilePrinting=0;					//Print Count While Printing if != 0 the printer is currently printing a label. 0： label is not printing  ！=0 label is print 
		NumOfRAMImage=0;						//Number of RAM images stored									
		IsBattery=0;
	}
}
