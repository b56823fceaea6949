package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

/**
 * Barcode printer controller, holding the instruction interfaces of the barcode printer.
 */

public class BarPrinter {
	/**
	 * All six interfaces stay null until buildInstruction sets them, so the getters return null
	 * before then.
	 */
	private ILabelConfig   mLabelConfig = null;
	private ILabelControl mLabelControl = null;
	private ILabelEdit    mLabelEdit = null;
	private ILabelFormat  mLabelFormat = null;
	private ILabelImageAndFont  mLabelImageAndFont = null;
	private ILabelQuery   mLabelQuery = null;
	
	/**
	 * This constructor is private, so a BarPrinter can only be created through BarPrinterBuilder.
	 */
	private BarPrinter(){		
	}
	
	@Override
	protected void finalize(){
	}
	
	/** Set ILabelConfig.
	 * @param labelConfig
	 */
	protected void setLabelConfig(ILabelConfig labelConfig){
		this.mLabelConfig = labelConfig;
	}

	/** Set ILabelControl.
	 * @param labelControl
	 */
	protected void setLabelControl(ILabelControl labelControl) {
		this.mLabelControl = labelControl;
	}

	/**   Settings ILabelEdit
	 * @param labelEdit
	 */
	protected void setLabelEdit(ILabelEdit labelEdit) {
		this.mLabelEdit = labelEdit;
	}

	/** Settings ILabelFormat
	 * @param labelFormat
	 */
	protected void setLabelFormat(ILabelFormat labelFormat) {
		this.mLabelFormat = labelFormat;
	}  

	/**  Settings : ILabelImageAndFont
	 * @param labelImageAndFont
	 */
	protected void setLabelImageAndFont(ILabelImageAndFont labelImageAndFont) {
		this.mLabelImageAndFont = labelImageAndFont;
	}

	/** Settings : ILabelQuery
	 * @param labelQurey
	 */
	protected void setLabelQuery(ILabelQuery labelQurey) {
		this.mLabelQuery = labelQurey;
	}

	/**   Get value of attribute  ILabelConfig
	 * @return ILabelConfig
	 */
	public ILabelConfig labelConfig() {
		return mLabelConfig;
	}

	/**   Get value of attribute  ILabelControl
	 * @return  ILabelControl
	 */
	public ILabelControl labelControl() {
		return mLabelControl;
	}

	/** Get value of attribute  ILabelEdit 
	 * @return  ILabelEdit
	 */
	public ILabelEdit labelEdit() {
		return mLabelEdit;
	}

	/**  Get value of attribute  ILabelFormat
	 * @return  ILabelFormat
	 */
	public ILabelFormat labelFormat() {
		return mLabelFormat;
	}
	
	/** Get value of attribute  ILabelImageAndFont
	 * @return  ILabelImageAndFont
	 */
	public ILabelImageAndFont labelImageAndFont() {
		return mLabelImageAndFont;
	}

	/**  Get value of attribute  ILabelQuery
	 * @return  ILabelQuery
	 */
	public ILabelQuery labelQuery() {
		return mLabelQuery;
	}
	
	/**	Static Nested Classes Tag Printer<br>
	 * Instructions for creating Label Printer:<br>
	 * BarPrinterBuilder builder = new BarPrinterBuilder();<br>
	 * This is the only way to create object;
	 */
	public static class BarPrinterBuilder{
		/**
		 * The builder creates exactly one BarPrinter. getBarPrinter returns that same instance
		 * every time, so a later buildInstruction also changes a printer that was already
		 * returned.
		 */
		private BarPrinter   mBarPrinter;
		private DeviceConnect  mConnect;		
		private InstructionType mInstruction = null; //Not set yet
		
		public BarPrinterBuilder(){
			this.mBarPrinter = new BarPrinter();
		}
		
		/**
		 * Call this before buildInstruction, because buildInstruction passes the connection held
		 * at that moment to the command builder.
		 */
		public void buildDeviceConnenct(DeviceConnect connect){
			
			this.mConnect = connect;
		}
		
		/**
		 * @param type  Instruction Type
		 *
		 */
		public void buildInstruction(InstructionType type) {

			ILabelConfig   labelConfig = null;
			ILabelControl  labelControl = null;
			ILabelEdit     labelEdit = null;
			ILabelFormat   labelFormat = null;
			ILabelImageAndFont labelImageAndFont = null;
			ILabelQuery    labelQuery = null;
			
			// The type is recorded before the switch. A type that reaches the default branch still
			// passes the check in getBarPrinter, even though every interface is then null.
			this.mInstruction = type;
			
			// A null type throws NullPointerException here, and mInstruction has already been set
			// to null by then.
			switch (type){
			case BPLZ:{
				//InstructionType.BPLZ uses the BPLZ instruction implementations
				CommondMethedBPLZ commandMethod = CommondMethedBPLZ.builder(this.mConnect);

				// Every interface is an inner instance of the same commandMethod, so all six share
				// one command object and its connection.
				labelConfig = commandMethod.new LabelConfigBPLZ();
				labelControl = commandMethod.new LabelControlBPLZ();
				labelEdit = commandMethod.new LabelEditBPLZ();
				labelFormat = commandMethod.new LabelFormatBPLZ();
				labelImageAndFont = commandMethod.new LabelImageAndFontBPLZ();
				labelQuery = commandMethod.new LabelQueryBPLZ();
				
				break;				
			}
			case BPLE:{
				// CommondMethedBPLE
				CommondMethedBPLE commandMethod = CommondMethedBPLE.builder(this.mConnect);

				labelConfig = commandMethod.new LabelConfigBPLE();
				labelControl = commandMethod.new LabelControlBPLE();
				labelEdit = commandMethod.new LabelEditBPLE();
				labelFormat = commandMethod.new LabelFormatBPLE();
				labelImageAndFont = commandMethod.new LabelImageAndFontBPLE();
				labelQuery = commandMethod.new LabelQueryBPLE();
				
				break;		
				
			}
			case BPLT:{
	            //InstructionType.BPLT uses the BPLT instruction implementations
				CommondMethedBPLT commandMethod = CommondMethedBPLT.builder(this.mConnect);

				labelConfig = commandMethod.new LabelConfigBPLT();
				labelControl = commandMethod.new LabelControlBPLT();
				labelEdit = commandMethod.new LabelEditBPLT();
				labelFormat = commandMethod.new LabelFormatBPLT();
				labelImageAndFont = commandMethod.new LabelImageAndFontBPLT();
				labelQuery = commandMethod.new LabelQueryBPLT();
				
				break;				
				
			}
			case BPLC:{
				//InstructionType.BPLC uses the BPLC instruction implementations
				CommondMethedBPLC commandMethod = CommondMethedBPLC.builder(this.mConnect);

				labelConfig = commandMethod.new LabelConfigBPLC();
				labelControl = commandMethod.new LabelContolBPLC();
				labelEdit = commandMethod.new LabelEditBPLC();
				labelFormat = commandMethod.new LabelFormatBPLC();
				labelImageAndFont = commandMethod.new LabelImageAndFontBPLC();
				labelQuery = commandMethod.new LabelQueryBPLC();
				
				break;						
			}
			case BPLA:{
				//InstructionType.BPLA uses the BPLA instruction implementations
				CommandMethodBPLA commandMethod = CommandMethodBPLA.builder(this.mConnect);

				labelConfig = commandMethod.new LabelConfigBPLA();
				labelControl = commandMethod.new LabelControlBPLA();
				labelEdit = commandMethod.new LabelEditBPLA();
				labelFormat = commandMethod.new LabelFormatBPLA();
				labelImageAndFont = commandMethod.new LabelImageAndFontBPLA();
				labelQuery = commandMethod.new LabelQueryBPLA();
				
				break;					
			}
			// For an unhandled type all six locals stay null, and the calls below still write
			// them, clearing any interfaces set earlier.
			default: break;			
			}
			// These setters run unconditionally, so each buildInstruction call replaces all six
			// interfaces together.
			this.mBarPrinter.setLabelConfig(labelConfig);
			this.mBarPrinter.setLabelControl(labelControl);
			this.mBarPrinter.setLabelEdit(labelEdit);
			this.mBarPrinter.setLabelFormat(labelFormat);
			this.mBarPrinter.setLabelImageAndFont(labelImageAndFont);
			this.mBarPrinter.setLabelQuery(labelQuery);
		}
		
          /**  Get Barcode Printer Instance, Manufacturing Barcode Printer
		   *   before you must perform the following:<br>
		   *   Call buildDeviceConnenct and buildInstruction.
		   *
		   * @return  BarPrinter
		   * @exception  IllegalArgumentException:<br>
		   *             1. No device connection has been set<br>
		   *             2. No instruction type has been set
		   */
		public BarPrinter getBarPrinter(){
			
			// This checks only that the connection and instruction type were set. It does not
			// check that the interfaces are non-null.
			if(this.mConnect == null)
				throw new IllegalArgumentException();
			else if(this.mInstruction == null)
				throw new IllegalArgumentException();
						
			return this.mBarPrinter;
		}			
	}
}
