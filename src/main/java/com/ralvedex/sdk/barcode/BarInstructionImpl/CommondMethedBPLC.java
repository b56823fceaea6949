/*
 * Builds text commands for a label printer's command language and writes them to the printer
 * through one DeviceConnect, which builder wraps. The six non-static inner classes (config,
 * control, edit, format, image and font, query) all act on that outer instance and share its
 * fields. The edit class keeps column state: setColumn stores the column count and gap,
 * setLabelSize uses both to size the print width and records one column's width, and each repeated
 * drawing call then shifts x by gap plus that width. The expected order is therefore setColumn,
 * then setLabelSize, then the drawing calls, then print. Query methods write a request, read the
 * reply into a fixed buffer and parse it, and getPrinterStatus caches its parsed fields in one
 * shared object that the is-methods read.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.HRIPosition;
import com.ralvedex.sdk.barcode.enumeration.InstructionType;
import com.ralvedex.sdk.barcode.enumeration.PaperMode;
import com.ralvedex.sdk.barcode.enumeration.PrintMethod;
import com.ralvedex.sdk.barcode.enumeration.PrintMode;
import com.ralvedex.sdk.barcode.enumeration.PrinterDirection;
import com.ralvedex.sdk.barcode.enumeration.Rotation;
import com.ralvedex.sdk.barcode.enumeration.SensorMode;
import com.ralvedex.sdk.connect.IConnect.DeviceConnect;
import com.ralvedex.sdk.exception.BarFunctionNoSupportException;
import com.ralvedex.sdk.imageproc.GRFCompress;
import com.ralvedex.sdk.unit.PrnUnit;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 打印机的功能接口实现类
 *
 */
class CommondMethedBPLC {

	/**
	 * The single channel for every command and query; builder stores it, and all inner classes
	 * write and read through it, so they must be created from the same outer instance that owns
	 * the connection.
	 */
	private DeviceConnect mConnect = null;
	
	private int mDPI = 203;
	
	private PrnUnit mUnit = PrnUnit.Dot;
	
	/**
	 * Number of side-by-side label columns, set by setColumn. Barcode, QR, PDF417, stored-image,
	 * image, rectangle and line commands are repeated once per column.
	 */
	private int mColumn = 1;
	
	/**
	 * Spacing in dots between side-by-side columns, set by setColumn; it is added once per extra
	 * column, both to the print width in setLabelSize and to x in each repeated drawing command.
	 */
	private int mGap = 0;
	
	/**
	 * Width of one column, recorded by setLabelSize; until that call it is 0, so columns after the
	 * first are shifted by the gap alone.
	 */
	private int mLabelWidth;
	
    private CommondMethedBPLC(DeviceConnect vConnect) {
        this.mConnect = vConnect;
    }

    @Override
    public String toString() {
    	return "BPLC";
    }
    
    /**
     * 返回构造对象
     *
     * @param vConnect 需要连接的设备
     * @return 返回BPLC打印机指令，用于设备连接
     */
    public static CommondMethedBPLC builder(DeviceConnect vConnect) {
        return new CommondMethedBPLC(vConnect);
    }

	/**
	 * Sends a query string plus CRLF, reads the reply up to CRLF and returns four hex digits from
	 * it as an int; the speed, resolution, sensor, offset, mode, method and direction getters in
	 * LabelQueryBPLC all decode this value further.
	 */
	protected int getEEPValue(String eep) throws IOException,
			InterruptedException {
		mConnect.write(eep);
		mConnect.write("\r\n");

		byte[] receiveBuf = new byte[1024];
		String strStop = "\r\n";
		int readBytes = mConnect.readDataToString(receiveBuf, strStop);
		// An empty or failed read raises IllegalArgumentException instead of parsing stale buffer
		// contents.
		if (readBytes <= 0)
			throw new IllegalArgumentException();

		byte[] eepVaule = new byte[4];
		// The copied bytes start six before the end of what was read, that is, the four bytes
		// ahead of the last two; for an 8-byte reply "xx00C8" plus CRLF this gives "00C8". Replies
		// of six bytes or fewer are read from the start.
		if (readBytes > 6) {
			System.arraycopy(receiveBuf, readBytes - 6, eepVaule, 0, 4);
		} else {
			System.arraycopy(receiveBuf, 0, eepVaule, 0, 4);
		}
		receiveBuf = null;

		// The four characters are parsed as base 16, so "00C8" gives 200; anything that is not hex
		// ends in a NumberFormatException from Integer.valueOf.
		return Integer.valueOf(new String(eepVaule), 16);
	}

	/**
	 * Status cache filled by getPrinterStatus and read by the is-methods of LabelQueryBPLC; it
	 * keeps the last parsed values until the next successful parse.
	 */
	private BarPrintQuery pHSPara = new BarPrintQuery();
	
	/**
	 * 标签配置类，实现ILabelConfig接口
	 */
	public class LabelConfigBPLC implements ILabelConfig{ 

		/* 
		 *恢复出厂设置
		 */
		@Override
		public void restoreDefaults() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			mConnect.write("RECOVER-FACTORY\r\n");
		}
	
		/* 
		 * 删除Flash中指定文件
		 */
		@Override
		public void deleteFile(String fileName) throws IllegalArgumentException,
		IOException, InterruptedException,
		BarFunctionNoSupportException {
			// The name is placed verbatim into the delete command, so the same wildcard that
			// formatFlash sends would also be accepted here.
			if (fileName == null) 
				throw new IllegalArgumentException();
			
			mConnect.write(String.format("! U1 DEL %s\r\n", fileName));
		}

		/* 
		 * 格式化Flash
		 */
		@Override
		public void formatFlash() throws IOException, InterruptedException {
			mConnect.write(String.format("! U1 DEL *.*\r\n"));
		}
		
		/* 
		 * 设置时钟，可在模板中使用REALTIME标签来应用
		 */
		@Override
		public void setClock(Calendar calendar) throws IOException,
				InterruptedException {
			// Calendar.MONTH counts from 0, hence the +1; the date goes out as month-day-year and
			// the time as hour:minute:second, with no zero padding, each preceded by its own "!
			// U1" prefix line.
			mConnect.write(String.format("! U1\r\nSET-DATE %d-%d-%d\r\n! U1\r\nSET-TIME %d:%d:%d\r\n"
					,calendar.get(Calendar.MONTH) + 1
					,calendar.get(Calendar.DAY_OF_MONTH)
					,calendar.get(Calendar.YEAR)
					,calendar.get(Calendar.HOUR_OF_DAY)
					,calendar.get(Calendar.MINUTE)
					,calendar.get(Calendar.SECOND)));
		}

		@Override
		public void setPrintSpeed(int speed) throws IOException, InterruptedException {
		    // Speeds below 1 are raised to 1; there is no upper bound, so larger values are sent
		    // unchanged.
		    if(speed < 1)
		    {
		        speed = 1;
		    }
		    mConnect.write(String.format("! U1 SPEED %d\r\n",speed));
		
		}
				
		/* 
		 * 设置打印浓度，范围1-30
		 */
		@Override
		public void setPrintDensity(int printDensity) throws IOException,
				InterruptedException {
		    // Maps the 1-30 scale onto the TONE value as density*10-100: 1 gives -90, 15 gives 50
		    // and 29 gives 190. Anything at 30 or above is sent as 200, and anything at 0 or below
		    // is sent as -99.
		    if(printDensity >= 30)
		    {
		    	printDensity = 200;
		    }
		    else if (printDensity <= 0)
		    {
		    	printDensity = -99;
		    }
		    else
		    {
		    	printDensity = printDensity * 10 - 100;
		    }
		    mConnect.write(String.format("! U1 TONE %d\r\n",printDensity));
		}

		/* 
		 * 设置打印模式
		 */
		@Override
		public void setPaperMode(PaperMode paperMode) throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			String cmd = null;
			// WebSensing selects W and Continue selects N; every other value, including
			// MarkSensing and null, falls through to M.
			if (paperMode == PaperMode.WebSensing)
			{
				cmd = "! U1 MN W 0\r\n";
			}
			else if (paperMode == PaperMode.Continue)
			{
				cmd = "! U1 MN N 0\r\n";
			}
			else
			{
				cmd = "! U1 MN M 0\r\n";
			}
		    mConnect.write(cmd);
		}

		

		@Override
		public void setLabelOffset(int horizontalOffset, int verticalOffset)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		/* 
		 * 设置出纸方式和切撕模式
		 */
		@Override
		public void setPrintMode(PrintMode printMode, PrintMethod printMethod)
				throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			String cmd = null;
			// TearOff, PeelOff and Rewind map to T, P and R; any other mode, including null,
			// selects C.
			if (printMode == PrintMode.TearOff)
			{
				cmd = "! U1 PRINT-MODE T N\r\n";
			}
			else if (printMode == PrintMode.PeelOff)
			{
				cmd = "! U1 PRINT-MODE P N\r\n";
			}
			else if (printMode == PrintMode.Rewind)
			{
				cmd = "! U1 PRINT-MODE R N\r\n";
			}
			else
			{
				cmd = "! U1 PRINT-MODE C N\r\n";
			}
		    mConnect.write(cmd);
			
		}

		/* 
		 * 设置打印方向
		 */
		@Override
		public void setPrintDirection(PrinterDirection direction)
				throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			String cmd = null;
			// Only Normal sends N; any other direction, including null, sends I.
			if (direction == PrinterDirection.Normal)
			{
				cmd = "! U1 PRINT-ORIENT N\r\n";
			}
			else
			{
				cmd = "! U1 PRINT-ORIENT I\r\n";
			}
		    mConnect.write(cmd);
		}

		@Override
		public void setReference(int x, int y) throws IOException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void setPrintMode(PrintMode outPaperMode, PaperMode paperMode,
				PrintMethod printMode) throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void setPrintMode(PrintMode outPaperMode, PrintMethod printMode,
				int distance) throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

	}
	
	/**
	 * 打印机功能装置类，实现ILabelControl接口
	 */
	 public class LabelContolBPLC implements ILabelControl {

		 /* 
		  * 打印标签
		  */
		@Override
		public void print(int labelNum, int sameNum)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			// Each call sends FORM then a print command; a sameNum of 0 selects PRINT90, and every
			// other value selects plain PRINT.
			if(sameNum == 0) {
				mConnect.write("FORM\r\n");
				mConnect.write("PRINT90\r\n");
		    }
		    else {
				mConnect.write("FORM\r\n");
				mConnect.write("PRINT\r\n");
		    }
		}

		/* 
		 * 取消打印任务
		 */
		@Override
		public void cancelPrint() throws IllegalArgumentException, IOException,
				InterruptedException {
			throw new IOException("Not Supported");
		}

		/* 
		 * 走纸至下一张标签
		 */
		@Override
		public void feedLabel() throws IOException, InterruptedException {
			// A single raw byte, 0x0C, is written here rather than a CRLF-terminated text command.
			byte pszCommand[] = {0x0C};
		    mConnect.write(pszCommand);
		}

		/* 
		 * 标签纸切刀口
		 */
		@Override
		public void cut() throws IOException, InterruptedException {
			try {
				throw new BarFunctionNoSupportException("No Support");
			} catch (BarFunctionNoSupportException e) {
				e.printStackTrace();
			}
		}

		/* 
		 * 校准
		 */
		@Override
		public void calibrate() throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			mConnect.write("! U1 MEDIA-CALIBRATE\r\n");
		}
		
		/* 
		 * 重启
		 */
		@Override
		public void reboot() throws IOException, BarFunctionNoSupportException,
				InterruptedException {
			mConnect.write("! U1 do \"device.reset\" \"\"\r\n");
		}

		/* 
		 * 打印自检纸
		 */
		@Override
		public void printSelfCheckingPaper() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			// printSelfCheckingPaper and PrintConfiguration send the identical command, so both
			// produce the same printout.
			mConnect.write("! U1 PRN-CONFIG-LIST\r\n");
		}
		
	    /* 
	     * 打印配置列表
	     */	    
		@Override
		public void PrintConfiguration() throws IOException,
				BarFunctionNoSupportException, InterruptedException {
			mConnect.write("! U1 PRN-CONFIG-LIST\r\n");
		}
		
		@Override
		public void selfCheck() throws IOException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
	}

	/**
	 * 标签编辑类，实现ILabelEdit接口
	 */
	public class LabelEditBPLC implements ILabelEdit {
		/**
		 * Writes the job header line "! offset hres vres height qty" that opens a label;
		 * setLabelSize calls it with 0, 200, 200, the height and 1.
		 */
		public void bplclabelstart(int offset, int horiResolution, int vertResolution, int height, int printnum) throws IOException,
		InterruptedException{
			mConnect.write(String.format("! %d %d %d %d %d\r\n", offset, horiResolution, vertResolution, height, printnum));
		}
		
		/* 
		 * 设置标签尺寸
		 */
		@Override
		public void setLabelSize(int width, int height) throws IOException,
				InterruptedException {
			int allWidth;
			// Total print width covers every column plus the gaps between them; with 2 columns of
			// 400 dots and a gap of 16 it is 2*400 + 1*16 = 816.
			allWidth = mColumn * width + (mColumn - 1) * mGap;
			
			// The header must come before the IN-DOTS, PW and PH lines so the width and height
			// apply to the label it opens.
			bplclabelstart(0, 200, 200, height, 1);
			mConnect.write(String.format("IN-DOTS\r\nPW %d\r\n", allWidth));
			mConnect.write(String.format("PH %d\r\n", height));
			// Stored for the per-column x shift used by the barcode, image and shape methods, so
			// this call must come before them.
			mLabelWidth = width; 
		}

		/* 
		 * 打印文本
		 */
		@Override
		public void printText(int x, int y, String fontName, String content,
				Rotation angle, int horiSize, int vertSize, int Reverse)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			// Empty font names and empty content are rejected; a null argument fails earlier with
			// a NullPointerException from equals.
			if (fontName.equals("")) 
				throw new IllegalArgumentException();
		    if (content.equals(""))
		    	throw new IllegalArgumentException();
		    
	   	    // A font name containing ".TTF" or ".CSF" takes the scalable path, which sends both
	   	    // horiSize and vertSize; 90 degrees uses VSCALE-TEXT, and 180 or 270 degrees send a
	   	    // ROTATE line before SCALE-TEXT.
	   	    if (fontName.contains(".TTF") || fontName.contains(".CSF")){ //scalable Font
		    	if (angle == Rotation.Rotation0) {
			    	 mConnect.write(String.format("SCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
		    	else if (angle == Rotation.Rotation90) {
			    	 mConnect.write(String.format("VSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
			    else if (angle == Rotation.Rotation180) {
			    	 mConnect.write(String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
			    else {//270
			    	 mConnect.write(String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
		    }
		    else {
		    	// Fixed fonts take a single size, so only vertSize is sent, and the rotation is
		    	// chosen through the TEXT, TEXT90, TEXT180 or TEXT270 command name.
		    	int font_size;
			    font_size = vertSize;
			    if (angle == Rotation.Rotation0) {
			    	 mConnect.write(String.format("TEXT %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
		    	else if (angle == Rotation.Rotation90) {
			    	 mConnect.write(String.format("TEXT90 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
			    else if (angle == Rotation.Rotation180) {
			    	 mConnect.write(String.format("TEXT180 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
			    else {//270
			    	 mConnect.write(String.format("TEXT270 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
		    }
		    
		    // The header line ends with a space, and the content is written straight after it and
		    // closed with CRLF, so content containing CRLF would start a new command line.
		    mConnect.write(content);
		    mConnect.write("\r\n");
		}

		@Override
		public void printText(int x, int y, String fontName, String content,
				Rotation angle, int horiSize, int vertSize, int bold, int Reverse)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			if (fontName.equals(""))
				throw new IllegalArgumentException();
		    if (content.equals(""))
		    	throw new IllegalArgumentException();
		    
		    // Reverse and bold are switched on only when the flag equals 1, and they are sent
		    // before the text command so that they apply to it.
		    if (Reverse == 1)  {
		    	mConnect.write("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == 1) {
		    	mConnect.write("SETBOLD  1\r\n");
			}
		    
		    if (fontName.contains(".TTF") || fontName.contains(".CSF")){ //scalable Font
		    	if (angle == Rotation.Rotation0) {
			    	 mConnect.write(String.format("SCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
		    	else if (angle == Rotation.Rotation90) {
			    	 mConnect.write(String.format("VSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
			    else if (angle == Rotation.Rotation180) {
			    	 mConnect.write(String.format("ROTATE 180\r\nSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
			    else {//270
			    	 mConnect.write(String.format("ROTATE 270\r\nSCALE-TEXT %s %d %d %d %d ",
			    			 fontName, horiSize, vertSize, x , y));
			    }
		    }
		    else {
		    	int font_size;
			    font_size = vertSize;
			    if (angle == Rotation.Rotation0) {
			    	 mConnect.write(String.format("TEXT %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
		    	else if (angle == Rotation.Rotation90) {
			    	 mConnect.write(String.format("TEXT90 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
			    else if (angle == Rotation.Rotation180) {
			    	 mConnect.write(String.format("TEXT180 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
			    else {//270
			    	 mConnect.write(String.format("TEXT270 %s %d %d %d ",
			    			 fontName, font_size, x , y));
			    }
		    }
		    
		    // After the content, bold and reverse are both switched off whether or not this call
		    // set them, so the next text call starts from the off state.
		    mConnect.write(content);
		    mConnect.write("\r\n");
			
		    //begin recover
		 	mConnect.write("SETBOLD  0\r\n");
		 	mConnect.write("SET-TEXT-REVERSE  0\r\n");
		}
		
		@Override
		public void	textMulti(int x, int y, String content, int width, int fontSize,boolean bold, boolean reverse,int lineSpace) throws IOException, InterruptedException
		{
			// The starting values match the fontSize 0 row (55 is 0x37), so any fontSize outside
			// 0-16 prints with those settings.
			int height = 16, fontwidth = 16, Width = 0, size = 0,  fontType = 55;
			String str = "";
			StringBuffer strBuf = new StringBuffer();
			
			if (reverse) {
		    	strBuf.append("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == true) {
		    	strBuf.append("SETBOLD  1\r\n");
			}
		    
		    // Each fontSize picks a font type and size code for the TEXT command, plus the
		    // character cell width and line height in dots that the wrap loop below uses; for
		    // example, fontSize 9 gives a 48-dot-wide, 24-dot-high cell.
		    if(fontSize == 0)
			{
		    	fontType = 0x37;
		    	size = 0;
		    	fontwidth = 16;
		    	height = 16;
			}
		    else if(fontSize == 1)
			{
		    	fontType = 0x09;
		    	size = 0;
		    	fontwidth = 20;
		    	height = 20;
			}
		    else if(fontSize == 2)
			{
		    	fontType = 0x08;
		    	size = 0;
		    	fontwidth = 24;
		    	height = 24;
			}
		    else if(fontSize == 3)
			{
		    	fontType = 0x37;
		    	size = 3; 
		    	fontwidth = 32;
		    	height = 32;
			}
		    else if(fontSize == 4)
			{
		    	fontType = 0x08;
		    	size = 3; 
		    	fontwidth = 48;
		    	height = 48;
			}
		    else if(fontSize == 5)
			{
		    	fontType = 0x37;
		    	size = 6; 
		    	fontwidth = 64;
		    	height = 64;
			}
		    else if(fontSize == 6)
			{
		    	fontType = 0x08;
		    	size = 6; 
		    	fontwidth = 72;
		    	height = 72;
			}
		    else if(fontSize == 7)
			{
		    	fontType = 0x08;
		    	size = 8; 
		    	fontwidth = 96;
		    	height = 96;
			}
		    
			else if(fontSize == 8)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 1);
		    	fontwidth = 32;
		    	height = 16;
			}
			else if(fontSize == 9)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 2);
		    	fontwidth = 48;
		    	height = 24;
			}
			else if(fontSize == 10)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 4);
		    	fontwidth = 64;
		    	height = 32;
			}
			else if(fontSize == 11)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 5);
		    	fontwidth = 72;
		    	height = 48;
			}
			
			else if(fontSize == 12)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 2);
		    	fontwidth = 16;
		    	height = 32;
			}
			else if(fontSize == 13)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 1);
		    	fontwidth = 24;
		    	height = 48;
			}
			else if(fontSize == 14)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 5);
		    	fontwidth = 32;
		    	height = 64;
			}
			else if(fontSize == 15)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 4);
		    	fontwidth = 48;
		    	height = 72;
			}
			else if(fontSize == 16)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 7);
		    	fontwidth = 72;
		    	height = 96;
			}
		    
			// Characters are laid out one by one; only chars 0-127 survive the byte round trip
			// unchanged, so only they count as half a cell wide, and all others take a full cell.
			char array[]=content.toCharArray();
			
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					// When adding a character would pass the width, the line so far is emitted and
					// the character starts the next line, which is one line height plus lineSpace
					// lower. With a 16-dot cell and width 40, "ABCDE" fills exactly 40 dots on one
					// line, and "ABCDEF" wraps "F" onto a second line.
					if (Width>width)
					{
						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						y+=height+lineSpace;
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						y+=height+lineSpace;
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			// The last partial line is emitted here. An empty content string produces no TEXT
			// line, only the bold and reverse resets.
			if(!str.equals(""))
			{
				strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
				y+=height;
			}
			
			strBuf.append("SETBOLD  0\r\n");
			strBuf.append("SET-TEXT-REVERSE 0\r\n");
			
			String to_send = strBuf.toString();
		    try {
		    	// The whole buffer is encoded as GB18030 so that non-ASCII text reaches the
		    	// printer as multibyte characters. A write failure is printed and passed on.
		    	mConnect.write(to_send.getBytes("GB18030"));
			}catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				throw e;
			} 
			catch (UnsupportedEncodingException e) {
				// If GB18030 is not available, the exception is only printed; nothing is sent and
				// the method returns normally.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
		}

		/* 
		 * 打印一维码
		 */
		@Override
		public void printBarcode1D(int x, int y, BarCodeType barcodeType,
				Rotation rotate, byte[] data, int height,
				HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth) throws IllegalArgumentException,
				IOException, InterruptedException, BarFunctionNoSupportException {
			// Only a null data array is rejected; an empty array is still sent after the barcode
			// header.
			int ratio;
			String strBarcodeType = null;
		    if (data == null)
		    {
		    	throw new IllegalArgumentException();
		    }

	        // Maps the enum onto the printer's barcode type names; any type not listed leaves the
	        // name null.
	        switch(barcodeType)
	        {
	            case Code128:
	                strBarcodeType = "128";
	                break;
	            case Code39:
	            	strBarcodeType = "39";
	            	break;
	            case Code93:
	            	strBarcodeType = "93";
	            	break;
	            case CodeEAN8:
	            	strBarcodeType = "EAN8";
	            	break;
	            case CodeEAN13:
	            	strBarcodeType = "EAN13";
	            	break;
	            case CODABAR:
	            	strBarcodeType = "CODABAR";
	            	break;
	            case ITF25:
	            	strBarcodeType = "I2OF5C";
	            	break;
	            case UPCA:
	            	strBarcodeType = "UPCA";
	            	break;
	            case UPCE:
	            	strBarcodeType = "UPCE";
	            	break;
	            default:
	            	break;
	        }

			// The wide-to-narrow ratio is taken in tenths: 15, 20, 25, 30 and 35 become codes 0 to
			// 4 (narrow 2 and wide 5 give 25, then 2), and ratios below 20 or above 30 become 0. A
			// narrowbarWidth of 0 throws ArithmeticException.
			ratio = wideBarwidth*10/narrowbarWidth;
			if(ratio == 15 || ratio == 20 || ratio == 25 || ratio ==30 || ratio == 35)
				ratio = (ratio/5) - 3;
			else if(ratio < 20 || ratio > 30)
				ratio = 0;

		    // Repeats the barcode once per column, moving x right by gap plus label width for each
		    // extra column; with x 10, label width 400 and gap 16, three columns start at 10, 426
		    // and 842.
		    for (int i = 0; i < mColumn; i++) {
		    	if (i > 0) {
		    		x += (mGap + mLabelWidth);
		    	}

		    	// The human-readable text setting is rewritten for every column. Any position
		    	// other than None or AlignCenter throws on the first pass, before any barcode is
		    	// sent.
		    	if (hriPositon == HRIPosition.None) {
			        mConnect.write("BT OFF\r\n");
				}
				else if (hriPositon == HRIPosition.AlignCenter) {
			        mConnect.write("BT 7 0 5\r\n");
		        }
		        else {
					throw new BarFunctionNoSupportException("No Support");
			    }

		        // Rotation 0 uses BARCODE and rotation 90 uses VBARCODE; the data bytes follow on
		        // the same line, closed by CRLF.
		        if (rotate == Rotation.Rotation0) {
			        mConnect.write(String.format("BARCODE %s %d %d %d %d %d ",
			    		strBarcodeType	/*barcode type*/
			    		, narrowbarWidth				/*narrow bar bit*/
			    		, ratio				/*wide bar bit*/
			    		, height			/*barcode height*/
			    		, x					/*x-side coordinate*/
			    		, y					/*y-side coordinate*/
			    		));
		        }
			    else if (rotate == Rotation.Rotation90) {
				    mConnect.write(String.format("VBARCODE %s %d %d %d %d %d ",
				    		strBarcodeType	/*barcode type*/
				    		, narrowbarWidth				/*narrow bar bit*/
				    		, ratio				/*wide bar bit*/
				    		, height			/*barcode height*/
				    		, x					/*x-side coordinate*/
				      		, y					/*y-side coordinate*/
				      		));
			    }
			    mConnect.write(data);
			    mConnect.write("\r\n");
		    }
		}

		/* 
		 * 打印二维码
		 */
		@Override
		public void printBarcodeQR(int x, int y, Rotation rotate,
				String content, String ECCLever, int CellWidth,
				int Model) throws IllegalArgumentException,
				IOException, InterruptedException {
			// Each column gets "B QR x y M model U cellWidth", then a line made of the ECC level
			// followed by "A," and the content, then ENDQR. Any rotation other than 0 or 90 throws
			// on the first column, before anything is written.
			if (content.equals(""))
			    throw new IllegalArgumentException();

		    for (int i = 0; i < mColumn; i++) {
		    	if (i > 0) {
		    		x += ((mGap + mLabelWidth));
		    	}
		    	
			    if (rotate == Rotation.Rotation0) {
			    	mConnect.write(String.format("B QR %d %d M %d U %d\r\n%sA,",
			    			x					/*x-side coordinate*/
			    	      	, y					/*y-side coordinate*/
			    	      	, Model				/*mode*/
			    	      	, CellWidth			/*cell width*/
			    	      	, ECCLever
			    	      	));
			      	mConnect.write(content);
			      	mConnect.write("\r\nENDQR\r\n");
			    }
			    else if (rotate == Rotation.Rotation90) {
				    mConnect.write(String.format("VB QR %d %d M %d U %d\r\n%sA,",
				    		x					/*x-side coordinate*/
				      		, y					/*y-side coordinate*/
				      		, Model				/*mode*/
				      		, CellWidth			/*cell width*/
				      		, ECCLever
				      	));
				      	mConnect.write(content);
				      	mConnect.write("\r\nENDQR\r\n");
			    }
			    else {
				    throw new IllegalArgumentException();  
			    }
		    }
		}

		/* 
		 * 打印PDF417码
		 */
		@Override
		public void printBarcodePDF417(int x, int y, Rotation rotate,
				String content, int securityEvel, int width, int height, int rows,
				int columns) throws IllegalArgumentException, IOException,
				InterruptedException {
			if (content.equals(""))
			    throw new IllegalArgumentException();

		    for (int i = 0; i < mColumn; i++) {
		    	if (i > 0) {
		    		x += (mGap + mLabelWidth);
		    	}
		    	
			    // PDF417 uses the same block shape as QR: a header carrying the module sizes,
			    // column count and security level, then the content, then ENDPDF; VB selects the
			    // 90-degree form.
			    if (rotate == Rotation.Rotation0) {
			    	mConnect.write(String.format("B PDF-417 %d %d XD %d YD %d C %d S %d\r\n",
			    			x					/*x-side coordinate*/
			    	      	, y					/*y-side coordinate*/
			    	      	, width				/*module width*/
			    	      	, height			/*module height*/
			    	      	, columns			/*columns*/
			    	      	, securityEvel				/*security level*/
			    	      	));
			      	mConnect.write(content);
			      	mConnect.write("\r\nENDPDF\r\n");
			    }
			    else if (rotate == Rotation.Rotation90) {
				    mConnect.write(String.format("VB PDF-417 %d %d XD %d YD %d C %d S %d\r\n",
				    		x					/*x-side coordinate*/
				      		, y					/*y-side coordinate*/
				      		, width				/*module width*/
				      		, height			/*module height*/
				      		, columns			/*columns*/
				      		, securityEvel				/*security level*/
				      	));
				      	mConnect.write(content);
				      	mConnect.write("\r\nENDPDF\r\n");
			    }
		    }
		}

		/* 
		 * 打印MaxiCode码
		 */
		@Override
		public void printBarcodeMaxiCode(int x, int y, String content, int mode)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		/* 
		 * 打印DataMatrix码
		 */
		@Override
		public void printBarcodeDataMatrix(int x, int y, Rotation rotate, String content, int row, int col, int ModuleSize)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");

		}

		/* 
		 * 打印已存储在打印机的PCX图片
		 */
		@Override
		public void printStoredImage(int x, int y, String imageName)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			int read_idx;
			if (imageName.equals(""))
				throw new IllegalArgumentException();
				
			// The name must contain ".PCX" after at least one character, so "LOGO.PCX" passes
			// while ".PCX" and "LOGO.BMP" are rejected.
			read_idx = imageName.indexOf(".PCX");//find pcx file
		    if (read_idx <= 0)
		    {
		    	throw new IllegalArgumentException();
		    }
		    for (int i = 0; i < mColumn; i++) {
		    	if (i > 0) {
		    		x += (mGap + mLabelWidth);
		    	}
			    // Each column prints the stored file by name with "PCX x y !<name", shifted like
			    // the other column-repeated commands.
			    mConnect.write(String.format("PCX %d %d !<%s\r\n",
			    		x					/*x-side coordinate*/
			      		, y					/*y-side coordinate*/
			      		, imageName			/*stored image name*/
					    ));
		    }
		}
		
		/*
	     * 打印本地图片文件
	     * imagePath:本地图片文件路径地址,包含文件名
	     */
		@Override
		public void printImage(int x,int y,String imagePath)
							throws FileNotFoundException, IOException, InterruptedException
		{
			// Loads a file from device storage, decodes it with BitmapFactory, closes the stream
			// and hands the Bitmap to the overload below; a missing file throws
			// FileNotFoundException, and an undecodable file throws IllegalArgumentException.
			FileInputStream temp_stream = null;
			temp_stream = new FileInputStream(imagePath);
			if(temp_stream == null)
				throw new IllegalArgumentException();
			Bitmap image = BitmapFactory.decodeStream(temp_stream);
			temp_stream.close();
			if(image == null)
				throw new IllegalArgumentException();
			printImage(x, y, image);
		}
		
		/*
	     * 打印图片
	     */
		@Override
		public void printImage(int x,int y,Bitmap cg_image)
				throws IllegalArgumentException,IOException,InterruptedException
		{
			// Converts the Bitmap to a 1-bit raster in GRFCompress, inverts it, clears the padding
			// bits, flips the rows top to bottom, hex-encodes the result and sends it with one EG
			// command per column.
			if(cg_image == null)
			{
				throw new IllegalArgumentException();
			}
			int error_code = 0;
			int width = cg_image.getWidth();
			int height = cg_image.getHeight();
			
			// Each row is padded to a multiple of 32 pixels and counted in bytes: a width of 100
			// gives (131/32)*32/8 = 16 bytes, and a height of 50 then needs 800 bytes.
			int WidthBytes = (((width)+31)/32*32/8);
			int image_data_len=(height*WidthBytes);
			byte[] bitampData = new byte[image_data_len];
			Arrays.fill(bitampData, (byte)0);  
			// Each raster byte becomes two ASCII hex characters, so this buffer is twice the
			// raster size.
			byte [] bitmapAsciiData = new byte [2*image_data_len];
			//0     1     2     3    4    5    6    7    8    9 
			//48	49 	  50	51 	52 	 53   54   55 	56 	 57
			//A	  	B	  C		D	 E	  F
			//65	66	  67	68	 69	  70
			byte [] HexArray={(byte)0x30,0x31,(byte)0x32,(byte)0x33,(byte)0x34,(byte)0x35,(byte)0x36,(byte)0x37,(byte)0x38,(byte)0x39,0x41,0x42,0x43,0x44,0x45,0x46};
			
			// GRFCompress fills the zeroed raster from the Bitmap; a negative return code is
			// reported as IllegalArgumentException.
			GRFCompress grf = new GRFCompress();
			error_code = grf.ImageFormatConvert(cg_image, bitampData);
			if(error_code < 0)
			{
				throw new IllegalArgumentException();
			}
			
			//invert bits
    		for(int i=0;i<bitampData.length;i++)
    		{
    			// The XOR with 0xFFFFFFFF flips all eight bits of each byte once it is cast back,
    			// so 0x0F becomes 0xF0.
    			bitampData[i] = (byte) (bitampData[i] ^ 0xFFFFFFFF);
    		}
    		
    		//clear padding bits on the right
			byte [] BitMask1 = {(byte) 0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01};//2^7 2^6....2^0
			byte [] BitMask0 = {0x7F,(byte) 0xBF,(byte) 0xDF,(byte) 0xEF,(byte) 0xF7,(byte) 0xFB,(byte) 0xFD,(byte) 0xFE}; //0111111   1011111、、、

			// Bits past the image width in each padded row are forced to 0 after the inversion;
			// for width 100 and 16-byte rows, bit columns 100 to 127 are cleared, for example
			// column 100 in byte 12 through the mask 0xF7.
			for (int row = 0; row < height; row++)
			{
				for (int col = width; col < WidthBytes * 8; col++)
				{
					 bitampData[row * WidthBytes + col / 8] &= BitMask0[col & 0x7];
				}
			}
    		
			byte[] temp;
			//mirror
			for (int row = 0; row < height / 2; row++)  
			{	
				// Swaps row r with row height-1-r through a temporary row, which reverses the row
				// order; with an odd height the middle row stays in place.
				temp = new byte[WidthBytes];
				System.arraycopy(bitampData, (height - row - 1) * WidthBytes, temp, 0, WidthBytes);
				System.arraycopy(bitampData, (row) * WidthBytes, bitampData, (height - row - 1) * WidthBytes, WidthBytes);
				System.arraycopy(temp, 0, bitampData, (row) * WidthBytes, WidthBytes);
			}
			
			// The high nibble comes first, so the byte 0xA5 is sent as the characters 'A' and '5'.
			for(int i=0;i<bitampData.length;i++)
    		{
				bitmapAsciiData[2*i] = HexArray[(bitampData[i] & 0xF0) >> 4];//front 4bit
				bitmapAsciiData[2*i + 1] = HexArray[bitampData[i] & 0x0F];//back 4bit
    		}
			
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += (mGap + mLabelWidth);
				}

				// The EG header carries the row length in bytes and the row count, which fixes the
				// size of the hex data that follows: 16 bytes by 50 rows gives 1600 characters.
				mConnect.write(String.format("EG %d %d %d %d ", WidthBytes,
						height, x, y));
				mConnect.write(bitmapAsciiData);
				mConnect.write("\r\n");
				Log.i("write",String.format("Data Length is %d", bitmapAsciiData.length));
			}
			
			bitampData = null;
			bitampData = null;
		}
		
		/* 
		 * 打印矩形框
		 */
		@Override
		public void printRectangle(int x, int y, int width, int height, int thickness)
				throws IOException, InterruptedException {
			// Corners are passed as start and end points; x 10, y 20, width 100 and height 50 give
			// "BOX 10 20 110 70".
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					x += (mGap + mLabelWidth);
				}
				mConnect.write(String.format("BOX %d %d %d %d %d\r\n", x, y, x + width, y + height, thickness));
			}
		}
		
		@Override
		public void printEllipse(int x, int y, int horiRadius, int vertRadios, int thickness)
				throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
		
		/* 
		 * 打印直线，每列的起点和终点一起右移
		 */
		@Override
		public void printLine(int startX, int startY, int endX, int endY, int thickness)
				throws IOException, InterruptedException {
			// Both ends move together for each extra column, so every copy of the line keeps its
			// length and slope.
			for (int i = 0; i < mColumn; i++) {
				if (i > 0) {
					startX += (mGap + mLabelWidth);
					endX += (mGap + mLabelWidth);
				}
				mConnect.write(String.format("LINE %d %d %d %d %d\r\n", startX, startY, endX, endY, thickness));
			}
		}
		
		@Override
		public void printDottedLine(int startX, int startY, int endX, int endY, int thickness)
				throws IOException, InterruptedException {
			throw new IllegalArgumentException("Not Supported");
		}
		
		/* 
		 * 打印三角形，三条边分别用printLine画出
		 */
		@Override
		public void printTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int thickness)
				throws IOException, InterruptedException {
			// Each edge goes through printLine, so each of the three edges is repeated across all
			// columns.
			printLine(x1, y1, x2, y2, thickness);
			printLine(x1, y1, x3, y3, thickness);
			printLine(x2, y2, x3, y3, thickness);
		}
		
		/* 
		 * 设置列数和列间距
		 */
		@Override
		public void setColumn(int column, int gap) throws IOException {
			// No range check is made; a column count of 0 or less makes the column-repeated
			// drawing loops send nothing. Call this before setLabelSize, which reads both values.
			mColumn = column;
			mGap = gap;
		}
		
		@Override
		public void setMeasuringUnit(PrnUnit unit) throws IOException {
			mUnit = unit;
		}
		
		@Override
		public void clearPrintBuffer() throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
		
		/* 
		 * 获取列
		 */
		@Override
		public int getColumn() {
			return mColumn;
		}

		/* 
		 * 获取间隙
		 */
		@Override
		public int getGap() {
			return mGap;
		}

		/* 
		 * 获取标签宽度
		 */
		@Override
		public int getLabelWidth() {
			return mLabelWidth;
		}
		
		/* 
		 * 选择打印机码页
		 */
		@Override
		public void selectPrinterCodepage(int codepage) throws IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
		
		/* 
		 * 设置ASCII字符集字体
		 */
		@Override
		public int setEnglishFont(String enfont_name, int yAddjust)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		/* 
		 * 打印水印(合并之背景)
		 */
		@Override
		public void printWaterMark(int x, int y, String fontName, int fontSize,
				String content, int horiSize, int vertSize, int blackness)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			// The whole watermark goes in a single write: the background level, bold,
			// magnification, the BKT text line, and resets for bold and magnification. Unlike the
			// wrapping text methods, it is not encoded as GB18030.
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(String.format("BACKGROUND %d\r\n",blackness));
			strBuf.append("SETBOLD  1\r\n");
			strBuf.append(String.format("SETMAG %d %d\r\n",horiSize, vertSize));
			strBuf.append(String.format("BKT %s %d %d %d %s\r\n",fontName, fontSize, x , y, content));
			strBuf.append(("SETBOLD  0\r\n"));
			strBuf.append(("SETMAG 0 0\r\n"));
			
			mConnect.write(strBuf.toString());
		}
		
		@Override
		public void textMulti(int x, int y, String content, int width,
				int height, int fontSize, boolean bold, boolean reverse,
				int lineSpace) throws IllegalArgumentException, IOException,
				InterruptedException {

			// Wraps text like the shorter textMulti overload, but stops when the lines would pass
			// the given height; h keeps the starting y, so y - h is the height used so far.
			int fontheight = 16, fontwidth = 16, Width = 0, size = 0,  fontType = 55;
			String str = "";
			StringBuffer strBuf = new StringBuffer();
			
			if (reverse) {
		    	strBuf.append("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == true) {
		    	strBuf.append("SETBOLD  1\r\n");
			}
		    
		    if(fontSize == 0)
			{
		    	fontType = 0x37;
		    	size = 0;
		    	fontwidth = 16;
		    	fontheight = 16;
			}
		    else if(fontSize == 1)
			{
		    	fontType = 0x09;
		    	size = 0;
		    	fontwidth = 20;
		    	fontheight = 20;
			}
		    else if(fontSize == 2)
			{
		    	fontType = 0x08;
		    	size = 0;
		    	fontwidth = 24;
		    	fontheight = 24;
			}
		    else if(fontSize == 3)
			{
		    	fontType = 0x37;
		    	size = 3; 
		    	fontwidth = 32;
		    	fontheight = 32;
			}
		    else if(fontSize == 4)
			{
		    	fontType = 0x08;
		    	size = 3; 
		    	fontwidth = 48;
		    	fontheight = 48;
			}
		    else if(fontSize == 5)
			{
		    	fontType = 0x37;
		    	size = 6; 
		    	fontwidth = 64;
		    	fontheight = 64;
			}
		    else if(fontSize == 6)
			{
		    	fontType = 0x08;
		    	size = 6; 
		    	fontwidth = 72;
		    	fontheight = 72;
			}
		    else if(fontSize == 7)
			{
		    	fontType = 0x08;
		    	size = 8; 
		    	fontwidth = 96;
		    	fontheight = 96;
			}
		    
			else if(fontSize == 8)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 1);
		    	fontwidth = 32;
		    	fontheight = 16;
			}
			else if(fontSize == 9)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 2);
		    	fontwidth = 48;
		    	fontheight = 24;
			}
			else if(fontSize == 10)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 4);
		    	fontwidth = 64;
		    	fontheight = 32;
			}
			else if(fontSize == 11)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 5);
		    	fontwidth = 72;
		    	fontheight = 48;
			}
			
			else if(fontSize == 12)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 2);
		    	fontwidth = 16;
		    	fontheight = 32;
			}
			else if(fontSize == 13)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 1);
		    	fontwidth = 24;
		    	fontheight = 48;
			}
			else if(fontSize == 14)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 5);
		    	fontwidth = 32;
		    	fontheight = 64;
			}
			else if(fontSize == 15)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 4);
		    	fontwidth = 48;
		    	fontheight = 72;
			}
			else if(fontSize == 16)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 7);
		    	fontwidth = 72;
		    	fontheight = 96;
			}
		    
			char array[]=content.toCharArray();
			int h=y;
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					if (Width>width)
					{
						// A font taller than the box stops wrapping at the first line break, so no
						// TEXT line is produced before it.
						if(fontheight > height)
							break;
						
						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						y+=fontheight+lineSpace;
						// Once the next line would start more than height below the first, the
						// loop stops; the line that was just emitted stays, and the rest of the
						// content is dropped. With 16-dot lines, lineSpace 4 and height 40, two
						// lines fit, and the third start, at 60, stops the loop.
						if(y - h > height)
							break;
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						y+=fontheight+lineSpace;
						if(y - h > height)
							break;
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			if(!str.equals(""))
			{
				// The last partial line is printed only if it starts inside the box and the font
				// is shorter than the box.
				if(y - h < height && fontheight < height)
				{
					strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
					y+=fontheight;
				}
			}
			
			strBuf.append("SETBOLD  0\r\n");
			strBuf.append("SET-TEXT-REVERSE 0\r\n");
			
			String to_send = strBuf.toString();
		    try {
		    	mConnect.write(to_send.getBytes("GB18030"));
			}catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				throw e;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
		
		}

		@Override
		public void setTextArea(int x1, int y1, int x2, int y2, Area area,
				int fontSize, String content, int bold, int Reverse)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			// Prints one unwrapped line aligned in the box from (x1,y1) to (x2,y2). Width is the
			// summed cell width of the whole content, counted with the same half-width rule as
			// textMulti.
			int x = 0,y = 0,areaX = 0,areaY = 0;
			areaX = x2 - x1;
			areaY = y2 - y1;
			
			int fontheight = 16, fontwidth = 16, Width = 0, size = 0,  fontType = 55;
			StringBuffer strBuf = new StringBuffer();
			
			if (Reverse == 1) {
		    	strBuf.append("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == 1) {
		    	strBuf.append("SETBOLD  1\r\n");
			}
		    
		    if(fontSize == 0)
			{
		    	fontType = 0x37;
		    	size = 0;
		    	fontwidth = 16;
		    	fontheight = 16;
			}
		    else if(fontSize == 1)
			{
		    	fontType = 0x09;
		    	size = 0;
		    	fontwidth = 20;
		    	fontheight = 20;
			}
		    else if(fontSize == 2)
			{
		    	fontType = 0x08;
		    	size = 0;
		    	fontwidth = 24;
		    	fontheight = 24;
			}
		    else if(fontSize == 3)
			{
		    	fontType = 0x37;
		    	size = 3; 
		    	fontwidth = 32;
		    	fontheight = 32;
			}
		    else if(fontSize == 4)
			{
		    	fontType = 0x08;
		    	size = 3; 
		    	fontwidth = 48;
		    	fontheight = 48;
			}
		    else if(fontSize == 5)
			{
		    	fontType = 0x37;
		    	size = 6; 
		    	fontwidth = 64;
		    	fontheight = 64;
			}
		    else if(fontSize == 6)
			{
		    	fontType = 0x08;
		    	size = 6; 
		    	fontwidth = 72;
		    	fontheight = 72;
			}
		    else if(fontSize == 7)
			{
		    	fontType = 0x08;
		    	size = 8; 
		    	fontwidth = 96;
		    	fontheight = 96;
			}
		    
			else if(fontSize == 8)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 1);
		    	fontwidth = 32;
		    	fontheight = 16;
			}
			else if(fontSize == 9)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 2);
		    	fontwidth = 48;
		    	fontheight = 24;
			}
			else if(fontSize == 10)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 4);
		    	fontwidth = 64;
		    	fontheight = 32;
			}
			else if(fontSize == 11)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 5);
		    	fontwidth = 72;
		    	fontheight = 48;
			}
			
			else if(fontSize == 12)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 2);
		    	fontwidth = 16;
		    	fontheight = 32;
			}
			else if(fontSize == 13)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 1);
		    	fontwidth = 24;
		    	fontheight = 48;
			}
			else if(fontSize == 14)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 5);
		    	fontwidth = 32;
		    	fontheight = 64;
			}
			else if(fontSize == 15)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 4);
		    	fontwidth = 48;
		    	fontheight = 72;
			}
			else if(fontSize == 16)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 7);
		    	fontwidth = 72;
		    	fontheight = 96;
			}
		    
			char array[]=content.toCharArray();
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
				}
				else
				{
					Width += (fontwidth/2);
				}
			}
			
			switch (area)
			{
				case Left:
					x = x1 + 2;
					y = y1 + 3;
					break;
				case Middle:
					x = x1 + (areaX - Width)/2;
					y = y1 + (areaY - fontheight)/2;
					break;
				case Right:
					x = x1 + (areaX - Width - 2);
					y = y1 + 3;
					break;
			}
			
			// Content wider than the box is not wrapped, so its x can fall left of x1; a blank
			// line ends the batch.
			strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x , y , content));
			strBuf.append("SETBOLD  0\r\n");
			strBuf.append("SET-TEXT-REVERSE 0\r\n");
			strBuf.append("\r\n");
			String to_send = strBuf.toString();
		    try {
		    	mConnect.write(to_send.getBytes("GB18030"));
			}catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				throw e;
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			
			
		}

		@Override
		public void setMultiArea(int x1, int y1, int x2, int y2, Area area,
				String content, int width, int height, int fontSize,
				boolean bold, boolean reverse, int lineSpace)
				throws IllegalArgumentException, IOException,
				InterruptedException {
		
			// Uses two passes over the content: the first measures how tall the wrapped block will
			// be, and the second emits each line, aligned by its own width within the box from
			// (x1,y1) to (x2,y2).
			int x = 0,y = 0,yNext = 0,areaX = 0,areaY = 0;
			areaX = x2 - x1;
			areaY = y2 - y1;
			
			int fontheight = 16, fontwidth = 16, Width = 0, Height = 0, yStrat = 0, size = 0,  fontType = 55;
			StringBuffer strBuf = new StringBuffer();
			
			if (reverse) {
		    	strBuf.append("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == true) {
		    	strBuf.append("SETBOLD  1\r\n");
			}
		    
		    if(fontSize == 0)
			{
		    	fontType = 0x37;
		    	size = 0;
		    	fontwidth = 16;
		    	fontheight = 16;
			}
		    else if(fontSize == 1)
			{
		    	fontType = 0x09;
		    	size = 0;
		    	fontwidth = 20;
		    	fontheight = 20;
			}
		    else if(fontSize == 2)
			{
		    	fontType = 0x08;
		    	size = 0;
		    	fontwidth = 24;
		    	fontheight = 24;
			}
		    else if(fontSize == 3)
			{
		    	fontType = 0x37;
		    	size = 3; 
		    	fontwidth = 32;
		    	fontheight = 32;
			}
		    else if(fontSize == 4)
			{
		    	fontType = 0x08;
		    	size = 3; 
		    	fontwidth = 48;
		    	fontheight = 48;
			}
		    else if(fontSize == 5)
			{
		    	fontType = 0x37;
		    	size = 6; 
		    	fontwidth = 64;
		    	fontheight = 64;
			}
		    else if(fontSize == 6)
			{
		    	fontType = 0x08;
		    	size = 6; 
		    	fontwidth = 72;
		    	fontheight = 72;
			}
		    else if(fontSize == 7)
			{
		    	fontType = 0x08;
		    	size = 8; 
		    	fontwidth = 96;
		    	fontheight = 96;
			}
		    
			else if(fontSize == 8)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 1);
		    	fontwidth = 32;
		    	fontheight = 16;
			}
			else if(fontSize == 9)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 2);
		    	fontwidth = 48;
		    	fontheight = 24;
			}
			else if(fontSize == 10)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 4);
		    	fontwidth = 64;
		    	fontheight = 32;
			}
			else if(fontSize == 11)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 5);
		    	fontwidth = 72;
		    	fontheight = 48;
			}
			
			else if(fontSize == 12)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 2);
		    	fontwidth = 16;
		    	fontheight = 32;
			}
			else if(fontSize == 13)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 1);
		    	fontwidth = 24;
		    	fontheight = 48;
			}
			else if(fontSize == 14)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 5);
		    	fontwidth = 32;
		    	fontheight = 64;
			}
			else if(fontSize == 15)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 4);
		    	fontwidth = 48;
		    	fontheight = 72;
			}
			else if(fontSize == 16)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 7);
		    	fontwidth = 72;
		    	fontheight = 96;
			}
		    
			// First pass: applies the same wrapping rule as textMulti, but only totals the height
			// of the lines that fit within the height limit, building no output.
			char array[]=content.toCharArray();
			String str = "";
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						// Each wrap adds one line height plus lineSpace. If even without the
						// spacing this passes the limit, the whole step is undone; if only the
						// spacing overflows, the spacing is removed. Either way, measuring stops
						// there.
						Height +=fontheight + lineSpace;
						if(Height > height && Height-lineSpace > height)
						{
							Height -= fontheight + lineSpace;
							break;
						}
						else if(Height > height && Height-lineSpace < height)
						{
							Height -= lineSpace;
							break;
						}
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						Height +=fontheight + lineSpace;
						if(Height > height && Height-lineSpace > height)
						{
							Height -= fontheight + lineSpace;
							break;
						}
						else if(Height > height && Height-lineSpace < height)
						{
							Height -= lineSpace;
							break;
						}
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			// A leftover line adds its height only if it is narrower than the wrap width.
			if(!str.equals("") && Width < width)
			{
				Height +=fontheight;
			}
			
			// Sets the position of the first line: Middle centres the block using the measured
			// Height, while Left and Right start 3 dots below y1.
			switch (area)
			{
				case Left:
					x = x1 + 2;
					y = y1 + 3;
					break;
				case Middle:
					x = x1 + (areaX - Width)/2;
					y = y1 + (areaY - Height)/2;
					break;
				case Right:
					x = x1 + (areaX - Width - 2);
					y = y1 + 3;
					break;
			}
			
			// Second pass: Width and str are reset and yStrat remembers the first line's y, so the
			// height checks below count from the top of the block.
			yStrat = y;
			Width = 0;
			str = "";
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						// printW is the line's width without the character that overflowed it, so
						// each wrapped line is centred or right-aligned by its own width.
						int printW = Width - fontwidth;
						
						switch (area)
						{
							case Left:
								x = x1 + 2;
								y = y1 + 3;
								break;
							case Middle:
								x = x1 + (areaX - printW)/2;
								y = y1 + (areaY - Height)/2;
								break;
							case Right:
								x = x1 + (areaX - printW - 2);
								y = y1 + 3;
								break;
						}
						
						// yNext is 0 only before the first line is emitted; after that, each line
						// goes one pitch below the last instead of at the recomputed aligned y.
						if(yNext > 0)
							y = yNext;

						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						yNext=y+(fontheight+lineSpace);
						// Stops once the next line would start more than height below the first.
						if(yNext - yStrat > height)
							break;
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						int printW = Width - (fontwidth/2);
						
						switch (area)
						{
							case Left:
								x = x1 + 2;
								y = y1 + 3;
								break;
							case Middle:
								x = x1 + (areaX - printW)/2;
								y = y1 + (areaY - Height)/2;
								break;
							case Right:
								x = x1 + (areaX - printW - 2);
								y = y1 + 3;
								break;
						}
						
						if(yNext > 0)
							y = yNext;
						
						strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						yNext=y+(fontheight+lineSpace);
						if(yNext - yStrat > height)
							break;
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			if(!str.equals(""))
			{
				// The leftover line is printed only if the next line position is still inside the
				// height and the font is shorter than the box.
				if(yNext - yStrat < height && fontheight < height)
				{
					// When earlier lines were emitted, the last line goes one pitch below the
					// previous one. Otherwise it keeps the y from the first pass. Its x follows
					// its own width.
					if(yNext > 0)
						y = y + (fontheight+lineSpace);
					if(area == Area.Middle)
						x = x1 + (areaX - Width)/2;
					else if(area == Area.Right)
						x = x1 + (areaX - Width - 2);
					strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x , y , str));
				}
			}
			
			strBuf.append("SETBOLD  0\r\n");
			strBuf.append("SET-TEXT-REVERSE 0\r\n");
			
			String to_send = strBuf.toString();
		    try {
		    	mConnect.write(to_send.getBytes("GB18030"));
			}catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				throw e;
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			
		}

		@Override
		public void setBarcode1DArea(int x1, int y1, int x2, int y2, Area area,
				BarCodeType barcodeType, Rotation rotate, String data,
				int height, HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			// Places a 1D barcode in a box. Only Code128 gets a width estimate, so for the other
			// types width stays 0, and Middle or Right alignment then uses the box width alone.
			int wordCount = 0,nuberCount = 0,Length = 0;
			int x = 0,y = 0,count = 0,areaX = 0,areaY = 0,width = 0;
			areaX = x2 - x1;
			areaY = y2 - y1;
			
		    if (data.equals(""))
		    {
		    	throw new IllegalArgumentException();
		    }
		    
		    char [] ch = data.toCharArray();
		    
		    String strBarcodeType = null;
	        switch(barcodeType)
	        {
	            case Code128:
	                strBarcodeType = "128";
	                // Estimates the symbol count from digit runs; a run of n digits shortens the
	                // count by n/2 - 1. For "123456", count is 2, Length is 4, and with
	                // narrowbarWidth 2 the width is 3*(11*7+2) = 237.
	                for(int i=0;i<ch.length;i++)
	                {
	                	int datas=Integer.valueOf(ch[i]);
	                	if(datas > 47 && datas < 58)
	                	{
	                		nuberCount++;
	                	}
	                	else
	                	{
	                		wordCount++;
	                		if(nuberCount > 0)
	                		{
	                			count = (nuberCount/2) - 1;
	                			Length = (ch.length - count);
	                			nuberCount = 0;
	                		}
	                	}
	                }
	                // The final run is applied here only when the counts still add up to the full
	                // length; this holds when data ends in digits that were never cut off by a
	                // later non-digit.
	                if((nuberCount+wordCount) == ch.length)
	                {
	        			count = (nuberCount/2) - 1;
	        			Length = (ch.length - count);
	                }
	                width = (narrowbarWidth + 1)*(11*(Length + 3) + 2);
	                break;
	            case Code39:
	            	strBarcodeType = "39";
	            	break;
	            case Code93:
	            	strBarcodeType = "93";
	            	break;
	            case CodeEAN8:
	            	strBarcodeType = "EAN8";
	            	break;
	            case CodeEAN13:
	            	strBarcodeType = "EAN13";
	            	break;
	            case CODABAR:
	            	strBarcodeType = "CODABAR";
	            	break;
	            case ITF25:
	            	strBarcodeType = "I2OF5C";
	            	break;
	            case UPCA:
	            	strBarcodeType = "UPCA";
	            	break;
	            case UPCE:
	            	strBarcodeType = "UPCE";
	            	break;
	            default:
	            	break;
	        }
	        
			// Left starts 5 dots in and Right ends 5 dots short of x2; Middle centres
			// horizontally. All three start 5 dots below y1. With a box 400 wide and the width 237
			// from above, Middle gives x1 + 81.
			switch (area)
			{
				case Left:
					x = x1 + 5;
					y = y1 + 5;
					break;
				case Middle:
					x = x1 + (areaX - width)/2;
					y = y1 + 5;
					break;
				case Right:
					x = x1 + areaX - width - 5;
					y = y1 + 5;
					break;
			}
			
			int ratio;
			// Applies the same wide-to-narrow ratio mapping as printBarcode1D, and narrowbarWidth
			// must not be 0 for the same reason.
			ratio = wideBarwidth*10/narrowbarWidth;
			if(ratio == 15 || ratio == 20 || ratio == 25 || ratio ==30 || ratio == 35)
				ratio = (ratio/5) - 3;
			else if(ratio < 20 || ratio > 30)
				ratio = 0;
			
		    for (int i = 0; i < mColumn; i++) {
		    	if (i > 0) {
		    		x += (mGap + mLabelWidth);
		    	}

		    	if (hriPositon == HRIPosition.None) {
			        mConnect.write("BT OFF\r\n");
				}
				else if (hriPositon == HRIPosition.AlignCenter) {
			        mConnect.write("BT 7 0 5\r\n");
		        }
		        else {
					throw new BarFunctionNoSupportException("No Support");
			    }

		        if (rotate == Rotation.Rotation0) {
			        mConnect.write(String.format("BARCODE %s %d %d %d %d %d ",
			        		strBarcodeType 	/*barcode type*/
			    		, narrowbarWidth			/*narrow bar bit*/
			    		, ratio 	/*wide bar bit*/
			    		, height		/*barcode height*/
			    		, x				/*x-side coordinate*/
			    		, y				/*y-side coordinate*/
			    		));
		        }
			    else if (rotate == Rotation.Rotation90) {
				    mConnect.write(String.format("VBARCODE %s %d %d %d %d %d ",
				    		strBarcodeType 	/*barcode type*/
				    		, narrowbarWidth			/*narrow bar bit*/
				    		, ratio 	/*wide bar bit*/
				    		, height		/*barcode height*/
				    		, x				/*x-side coordinate*/
				    		, y				/*y-side coordinate*/
				      		));
			    }
			    mConnect.write(data);
			    mConnect.write("\r\n");
		    }

		}

		@Override
		public void printTextLineWrap(int x, int y, String content, int width,
				int height, int fontSize, boolean bold, boolean reverse,
				int lineSpace) throws IllegalArgumentException, IOException,
				InterruptedException {

			textMulti(x, y, content, width,
					height, fontSize, bold, reverse,
					lineSpace);
		}

		@Override
		public void printTextAreaAlign(int x1, int y1, int x2, int y2,
				Area area, String content, int width, int height, int fontSize,
				boolean bold, boolean reverse, int lineSpace, boolean position)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			int x = 0,y = 0,yNext = 0,areaX = 0,areaY = 0;
			areaX = x2 - x1;
			areaY = y2 - y1;
			
			int fontheight = 16, fontwidth = 16, Width = 0, Height = 0, yStrat = 0, size = 0,  fontType = 55;
			StringBuffer strBuf = new StringBuffer();
			
			if (reverse) {
		    	strBuf.append("SET-TEXT-REVERSE 1\r\n");
		    }
		    
		    if (bold == true) {
		    	strBuf.append("SETBOLD  1\r\n");
			}
		    
		    if(fontSize == 0)
			{
		    	fontType = 0x37;
		    	size = 0;
		    	fontwidth = 16;
		    	fontheight = 16;
			}
		    else if(fontSize == 1)
			{
		    	fontType = 0x09;
		    	size = 0;
		    	fontwidth = 20;
		    	fontheight = 20;
			}
		    else if(fontSize == 2)
			{
		    	fontType = 0x08;
		    	size = 0;
		    	fontwidth = 24;
		    	fontheight = 24;
			}
		    else if(fontSize == 3)
			{
		    	fontType = 0x37;
		    	size = 3; 
		    	fontwidth = 32;
		    	fontheight = 32;
			}
		    else if(fontSize == 4)
			{
		    	fontType = 0x08;
		    	size = 3; 
		    	fontwidth = 48;
		    	fontheight = 48;
			}
		    else if(fontSize == 5)
			{
		    	fontType = 0x37;
		    	size = 6; 
		    	fontwidth = 64;
		    	fontheight = 64;
			}
		    else if(fontSize == 6)
			{
		    	fontType = 0x08;
		    	size = 6; 
		    	fontwidth = 72;
		    	fontheight = 72;
			}
		    else if(fontSize == 7)
			{
		    	fontType = 0x08;
		    	size = 8; 
		    	fontwidth = 96;
		    	fontheight = 96;
			}
		    
			else if(fontSize == 8)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 1);
		    	fontwidth = 32;
		    	fontheight = 16;
			}
			else if(fontSize == 9)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 2);
		    	fontwidth = 48;
		    	fontheight = 24;
			}
			else if(fontSize == 10)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 4);
		    	fontwidth = 64;
		    	fontheight = 32;
			}
			else if(fontSize == 11)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 5);
		    	fontwidth = 72;
		    	fontheight = 48;
			}
			
			else if(fontSize == 12)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 2);
		    	fontwidth = 16;
		    	fontheight = 32;
			}
			else if(fontSize == 13)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 1);
		    	fontwidth = 24;
		    	fontheight = 48;
			}
			else if(fontSize == 14)
			{
		    	fontType = 0x37;
		    	size = ((0<<4) | 5);
		    	fontwidth = 32;
		    	fontheight = 64;
			}
			else if(fontSize == 15)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 4);
		    	fontwidth = 48;
		    	fontheight = 72;
			}
			else if(fontSize == 16)
			{
		    	fontType = 0x08;
		    	size = ((0<<4) | 7);
		    	fontwidth = 72;
		    	fontheight = 96;
			}
		    
			char array[]=content.toCharArray();
			String str = "";
			// First pass: measures the block height and the last line's width using the same rules
			// as setMultiArea.
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						Height +=fontheight + lineSpace;
						if(Height > height && Height-lineSpace > height)
						{
							Height -= fontheight + lineSpace;
							break;
						}
						else if(Height > height && Height-lineSpace < height)
						{
							Height -= lineSpace;
							break;
						}
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						Height +=fontheight + lineSpace;
						if(Height > height && Height-lineSpace > height)
						{
							Height -= fontheight + lineSpace;
							break;
						}
						else if(Height > height && Height-lineSpace < height)
						{
							Height -= lineSpace;
							break;
						}
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			if(!str.equals("") && Width < width)
			{
				Height +=fontheight;
			}
			
			// Sets the first line's x from the whole measured Width and its y from the position
			// flag; an area not listed leaves both at 0.
			if(position == false && area == Area.Left)
			{
				x = x1 + 2;
				y = y1 + 3;
			}
			 else if(position == false && area == Area.Middle)
			{
				x = x1 + (areaX - Width)/2;
				y = y1 + 3;
			}
			else if(position == false && area == Area.Right)
			{
				x = x1 + (areaX - Width - 2);
				y = y1 + 3;
			}
			else if(position == true && area == Area.Left)
			{
				x = x1 + 2;
				y = y1 + (areaY - Height)/2;
			}
			 else if(position == true && area == Area.Middle)
			{
				x = x1 + (areaX - Width)/2;
				y = y1 + (areaY - Height)/2;
			}
			else if(position == true && area == Area.Right)
			{
				x = x1 + (areaX - Width - 2);
				y = y1 + (areaY - Height)/2;
			}

			// Second pass: each wrapped line is re-aligned by its own width (printW), and after
			// the first line, y follows yNext.
			yStrat = y;
			Width = 0;
			str = "";
			for(int i=0;i<array.length;i++)
			{
				if ((char) (byte) array[i] != array[i])
				{
					Width += fontwidth;
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						int printW = Width - fontwidth;
						
						if(position == false && area == Area.Left)
						{
							x = x1 + 2;
							y = y1 + 3;
						}
						 else if(position == false && area == Area.Middle)
						{
							x = x1 + (areaX - printW)/2;
							y = y1 + 3;
						}
						else if(position == false && area == Area.Right)
						{
							x = x1 + (areaX - printW - 2);
							y = y1 + 3;
						}
						else if(position == true && area == Area.Left)
						{
							x = x1 + 2;
							y = y1 + (areaY - Height)/2;
						}
						 else if(position == true && area == Area.Middle)
						{
							x = x1 + (areaX - printW)/2;
							y = y1 + (areaY - Height)/2;
						}
						else if(position == true && area == Area.Right)
						{
							x = x1 + (areaX - printW - 2);
							y = y1 + (areaY - Height)/2;
						}
						
						if(yNext > 0)
							y = yNext;
						
						yNext=y+(fontheight+lineSpace);
						// A line is emitted if it ends within height, or if it passes height only
						// because of the lineSpace after it. If the overflow remains even without
						// that spacing, emission stops.
						if(yNext - yStrat > height && yNext - yStrat - lineSpace> height)
							break;
						else if(yNext - yStrat > height && yNext - yStrat - lineSpace <= height)
							strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						
						if(yNext - yStrat <= height)
							strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x , y , str));
						Width = fontwidth;
						str = String.valueOf(array[i]);
					}
					else
						str = str + String.valueOf(array[i]);
				}
				else
				{
					Width += (fontwidth/2);
					if (Width>width)
					{
						if(fontheight > height)
							break;
						
						int printW = Width - (fontwidth/2);
						
						if(position == false && area == Area.Left)
						{
							x = x1 + 2;
							y = y1 + 3;
						}
						 else if(position == false && area == Area.Middle)
						{
							x = x1 + (areaX - printW)/2;
							y = y1 + 3;
						}
						else if(position == false && area == Area.Right)
						{
							x = x1 + (areaX - printW - 2);
							y = y1 + 3;
						}
						else if(position == true && area == Area.Left)
						{
							x = x1 + 2;
							y = y1 + (areaY - Height)/2;
						}
						 else if(position == true && area == Area.Middle)
						{
							x = x1 + (areaX - printW)/2;
							y = y1 + (areaY - Height)/2;
						}
						else if(position == true && area == Area.Right)
						{
							x = x1 + (areaX - printW - 2);
							y = y1 + (areaY - Height)/2;
						}
						
						if(yNext > 0)
							y = yNext;
						
						yNext=y + (fontheight + lineSpace);
						if(yNext - yStrat > height && yNext - yStrat - lineSpace> height)
							break;
						else if(yNext - yStrat > height && yNext - yStrat - lineSpace <= height)
							strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x, y , str));
						
						if(yNext - yStrat <= height)
							strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x , y , str));
						Width = (fontwidth/2);
						str = String.valueOf(array[i]);
					}
					else
						str = str + (String.valueOf(array[i]));
				}
			}
			if(!str.equals(""))
			{
				// With no earlier lines, a centred block places its only line at y1 + (areaY -
				// fontheight)/2; otherwise the last line goes one pitch below the previous one.
				if(yNext - yStrat < height && fontheight < height)
				{
					if(yNext > 0)
						y = y + fontheight + lineSpace;
					else if(position == true)
						y = y1 + (areaY - fontheight)/2;
					// The last line is aligned by its own width.
					if(area == Area.Middle)
						x = x1 + (areaX - Width)/2;
					else if(area == Area.Right)
						x = x1 + (areaX - Width - 2);
					
					strBuf.append(String.format("TEXT %d %d %d %d %s\r\n", fontType, size, x , y , str));
				}
			}

			strBuf.append("SETBOLD  0\r\n");
			strBuf.append("SET-TEXT-REVERSE 0\r\n");
			
			String to_send = strBuf.toString();
		    try {
		    	mConnect.write(to_send.getBytes("GB18030"));
			}catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				throw e;
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
		}

		@Override
		public void printBarcode1DAreaAlign(int x1, int y1, int x2, int y2,
				Area area, BarCodeType barcodeType, Rotation rotate,
				String data, int height, HRIPosition hriPositon,
				int narrowbarWidth, int wideBarwidth, boolean position)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
		
			// Like setBarcode1DArea, but it accepts only Code128, estimates the width with
			// separate rules for all-letter, all-digit and mixed data, and adds a vertical
			// centring choice through the position flag.
			int wordCount = 0,nuberCount = 0,Length = 0;
			int x = 0,y = 0,areaX = 0,areaY = 0,width = 0;
			areaX = x2 - x1;
			areaY = y2 - y1;
			
		    if (data.equals(""))
		    {
		    	throw new IllegalArgumentException();
		    }
		    
		    char [] ch = data.toCharArray();
		    
		    String strBarcodeType = null;
	        // Only Code128 is handled; every other type reaches the final else and throws
	        // IllegalArgumentException before anything is sent.
	        if (barcodeType == BarCodeType.Code128) {
                strBarcodeType = "128";
                for(int i=0;i<ch.length;i++)
                {
                	int datas=Integer.valueOf(ch[i]);
                	if(datas > 47 && datas < 58)
                	{
                		nuberCount++;
                	}
                	else
                	{
                		wordCount++;
                	}

                }
                
                // Data with no digits counts one symbol per character.
                if(wordCount == ch.length)
                {
                    Length = ch.length;
                }
                else if(nuberCount == ch.length)
                {
                    // All-digit data pairs the digits: "123456" gives Length 3, and an odd run
                    // such as "12345" gives (5-1)/2+2 = 4.
                    if(nuberCount % 2 == 0)
                    {
        				Length = (ch.length/2);
                    }
                    else
                    {
        				Length = (ch.length - 1)/2 + 2;
                    }	                    		
                }
                else
                {
                	// For mixed data, every non-digit becomes a space, so splitting and rejoining
                	// leaves the digit runs in numArr; "AB12C3" yields the runs "12" and "3".
                	String pattern = "[^0-9]";
					Pattern r = Pattern.compile(pattern);
					Matcher m = r.matcher(data);
					String str = m.replaceAll(" ").trim();
					String[] strArr = str.split(" ");
					String bacodeNum = ""; 
					for(String s:strArr)
					{
						if(!s.equals(""))
						{
							bacodeNum+=s;
							bacodeNum+=" ";
						}
					}
					bacodeNum=bacodeNum.trim();
					String[] numArr = bacodeNum.split(" ");
					
					// Only runs of two or more digits count. If there are none, each character
					// counts once; if there is more than one, the data is rejected as unsupported.
					int lengthNum = 0;
					int numId = 0;
					for (int i = 0; i < numArr.length; i++) {
						if (numArr[i].length() > 1) {
							lengthNum++;
						}
					}
					
					if (lengthNum == 0) {
						Length = ch.length;
					} else {
						if (lengthNum > 1) {
							throw new IllegalArgumentException("Not Supported");
						} else {
							for (int i = 0; i < numArr.length; i++) {
								if (numArr[i].length() > 1) {
									numId = i;
									break;
								}
							}
							// With one long run, the run is paired and the other characters count
							// once each, plus one; "AB1234" gives 4/2 + 2 + 1 = 5. An odd run uses
							// (n-1)/2 + 2, so "AB123" gives 1 + 2 + 2 = 5.
							if (numArr[numId].length() % 2 == 0) {
								Length = (numArr[numId].length() / 2)
										+ (data.length() - numArr[numId]
												.length()) + 1;
							} else {
								Length = ((numArr[numId].length() - 1) / 2)
										+ 2
										+ (data.length() - numArr[numId]
												.length());
							}
						}
					}
		                }
	                // The width formula is the same as in setBarcode1DArea; "AB1234" with
	                // narrowbarWidth 1 gives 2*(11*8+2) = 180 dots.
	                width = (narrowbarWidth + 1)*(11*(Length + 3) + 2);
					if(position == false && area == Area.Left)
					{
						x = x1 + 5;
						y = y1 + 5; 
					}
					else if(position == false && area == Area.Middle)
					{
						x = x1 + (areaX - width)/2;
						y = y1 + 5; 
					}
					else if(position == false && area == Area.Right)
					{
						x = x1 + areaX - width - 5;
						y = y1 + 5; 
					}
					else if(position == true && area == Area.Left)
					{
						// Vertical centring removes an extra 20 dots from the free height when a
						// readable line is printed; with a box 200 high and a bar 100 high, the
						// offset is 50 without the text and 40 with it.
						if(hriPositon == HRIPosition.None)
						{
							x = x1 + 5;
							y = y1 + (areaY - height)/2; 
						}
						else
						{
							x = x1 + 5;
							y = y1 + (areaY - height - 20)/2; 
						}
					}
					else if(position == true && area == Area.Middle)
					{
						if(hriPositon == HRIPosition.None)
						{
							x = x1 + (areaX - width)/2;
							y = y1 + (areaY - height)/2; 
						}
						else
						{
							x = x1 + (areaX - width)/2;
							y = y1 + (areaY - height - 20)/2; 
						}
					}
					else if(position == true && area == Area.Right)
					{
						if(hriPositon == HRIPosition.None)
						{
							x = x1 + (areaX - width - 2);
							y = y1 + (areaY - height)/2; 
						}
						else
						{
							x = x1 + (areaX - width - 2);
							y = y1 + (areaY - height - 20)/2; 
						}
					}
					
					int ratio;
					ratio = wideBarwidth*10/narrowbarWidth;
					if(ratio == 15 || ratio == 20 || ratio == 25 || ratio ==30 || ratio == 35)
						ratio = (ratio/5) - 3;
					else if(ratio < 20 || ratio > 30)
						ratio = 0;
					
				    for (int i = 0; i < mColumn; i++) {
				    	if (i > 0) {
				    		x += (mGap + mLabelWidth);
				    	}

				    	if (hriPositon == HRIPosition.None) {
					        mConnect.write("BT OFF\r\n");
						}
						else if (hriPositon == HRIPosition.AlignCenter) {
					        mConnect.write("BT 7 0 5\r\n");
				        }
				        else {
							throw new BarFunctionNoSupportException("No Support");
					    }

				        if (rotate == Rotation.Rotation0) {
					        mConnect.write(String.format("BARCODE %s %d %d %d %d %d ",
					        		strBarcodeType 	/*barcode type*/
					    		, narrowbarWidth			/*narrow bar bit*/
					    		, ratio 	/*wide bar bit*/
					    		, height		/*barcode height*/
					    		, x				/*x-side coordinate*/
					    		, y				/*y-side coordinate*/
					    		));
				        }
					    else if (rotate == Rotation.Rotation90) {
						    mConnect.write(String.format("VBARCODE %s %d %d %d %d %d ",
						    		strBarcodeType 	/*barcode type*/
						    		, narrowbarWidth			/*narrow bar bit*/
						    		, ratio 	/*wide bar bit*/
						    		, height		/*barcode height*/
						    		, x				/*x-side coordinate*/
						    		, y				/*y-side coordinate*/
						      		));
					    }
					    else {
					    	// A rotation other than 0 or 90 throws after the readable-text command
					    	// has already been written for that column.
					    	throw new BarFunctionNoSupportException("No Support");
					    }
					    mConnect.write(data);
					    mConnect.write("\r\n");
				    }
				}
				else
				{
					throw new IllegalArgumentException("Not Supported");
				}
	}

	}

	/**
	 * 标签格式类，实现ILabelFormat接口
	 */
	public class LabelFormatBPLC implements ILabelFormat {
	

		/* 
		 * 下载格式
		 */
		@Override
		public void downloadFormat(String filePath)	throws FileNotFoundException, IOException, InterruptedException,
				BarFunctionNoSupportException {
			// Sends a local format file to the printer byte for byte; the stream is closed even if
			// reading fails, and a write failure is printed and rethrown.
			FileInputStream fis = new FileInputStream(filePath);
			// The buffer size is taken from available(), and readFully fills it, however many reads
			// that takes.
			int fileLen = fis.available();
			byte[] formatData = new byte[fileLen];
			try {
				new DataInputStream(fis).readFully(formatData);
			} finally {
				fis.close();
			}
			try {
			    mConnect.write(formatData);
			    formatData = null;
		    }
		    catch (Exception e) {
			    formatData = null;
			    e.printStackTrace();
			    throw e;
			}
		}

		/* 
		 * 打印flash中指定文件
		 */
		@Override
		public void printStoredFormat(String formatName, Map<String, String> content) throws IOException, InterruptedException {
			// Writes the recall line "! UF name", then each map value on its own line in the map's
			// own iteration order. The keys themselves are never sent.
			if (formatName == null)
				throw new IllegalArgumentException();
		    
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(String.format("! UF %s\r\n", formatName));
			
			Iterator<String> iter = content.keySet().iterator();
		    String key;

	        while (iter.hasNext()) {
	        	key = iter.next();
	        	strBuf.append(content.get(key));
	            	strBuf.append("\r\n");
	        
		    }
		    mConnect.write(strBuf.toString());
		}
		
		@Override
		public void downloadFormat(byte[] data) throws IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
			// Raw format bytes are written as given, with no header or checksum.
			if (data == null)
				throw new IllegalArgumentException();
			
			mConnect.write(data);
		}

	}
	
	/**
	 * 标签图片和字体类，实现ILabelImageAndFont接口
	 */
	public class LabelImageAndFontBPLC implements ILabelImageAndFont {

		/* 
		 * 下载字体库到打印机（参数为字库路径）
		 */
		@Override
		public void downloadTTF(String path, String storedName)	throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
		        // Reads the whole font file into memory and passes it to the byte-array overload,
		        // which adds the download header and checksum.
		        if (storedName == null)
		        	throw new IllegalArgumentException();
			
			FileInputStream fis = new FileInputStream(path);
			int fileLen = fis.available();
			byte[] fontData = new byte[fileLen];
			try {
				new DataInputStream(fis).readFully(fontData);
			} finally {
				fis.close();
			}
			downloadTTF(fontData,storedName);
			fontData=null;
		}

		@Override
		public void downloadBMP(String filePath, String storedName)
				throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadPCX(String filePath, String storedName)
				throws FileNotFoundException, IllegalArgumentException,
				IOException, InterruptedException {
		        // Reads the whole PCX file and passes it to the byte-array overload, which adds
		        // the download header and checksum.
		        if (storedName == null)
		        	throw new IllegalArgumentException();
			
			FileInputStream fis = new FileInputStream(filePath);
			int fileLen = fis.available();
			byte pcxData[] = new byte[fileLen];
			try {
				new DataInputStream(fis).readFully(pcxData);
			} finally {
				fis.close();
			}
		        
			downloadPCX(pcxData,storedName);
			pcxData=null;
		}
		
		/* 
		 * 下载字体库到打印机（参数为字库的字节流）
		 */
		@Override
		public void downloadTTF(byte[] data, String storedName)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			if (data == null)
			    throw new IllegalArgumentException();	    
			if (storedName == null) 
			    throw new IllegalArgumentException();	    
			
			// Sums the unsigned bytes modulo 0x10000; the subtraction wraps the running sum
			// whenever it would pass 0xFFFF.
			int checkNum = 0;
	        for (int i = 0; i < data.length; i++)
	        {
	        	int unsigedData = 0;
	        	if(data[i]<0)
	        	{
	        		unsigedData = 256 + data[i];
	        	}
	        	else
	        	{
	        		unsigedData = data[i];
	        	}
	        	
	        	if ((checkNum + unsigedData) > 0xffff)
	        	{
	        		checkNum = checkNum + unsigedData - 0x10000;
	        	}
	        	else
	        	{
	        		checkNum += unsigedData;
	        	}
	        }
	        
	        // The code is the two's complement of the 16-bit sum, so sum plus code is 0 modulo
	        // 0x10000. Bytes 0x01 and 0xFF give a sum of 0x0100 and a code of 0xFF00, and empty
	        // data gives 0.
	        int tmep = (~checkNum) & 0xffff;
	        int compleCode = (tmep + 1) % 65536;
	        
	        // The header lines carry the stored name with ".TTF" appended, the data length as 8
	        // upper-case hex digits (1000 bytes gives 000003E8) and the checksum as 4 hex digits;
	        // the font bytes follow directly.
	        mConnect.write(String.format("! CISDF\r\n%s.TTF\r\n%08X\r\n%04x\r\n",storedName,data.length,compleCode));
				mConnect.write(data);
		}

		@Override
		public void downloadBMP(byte[] data, String storedName)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		/*
		 * 下载PCX图片到打印机，参数1：存储图片数据的字节流，参数2：保存到打印机的名称
		 */
		@Override
		public void downloadPCX(byte[] data, String storedName) throws IllegalArgumentException, IOException, InterruptedException{
		    if (storedName == null) 
		    	throw new IllegalArgumentException();   
		    if (data == null) 
		    	throw new IllegalArgumentException(); 
		    
		    int checkNum = 0;
	        for (int i = 0; i < data.length; i++)
	        {
	        	int unsigedData = 0;
	        	if(data[i]<0)
	        	{
	        		unsigedData = 256 + data[i];
	        	}
	        	else
	        	{
	        		unsigedData = data[i];
	        	}
	        	
	        	if ((checkNum + unsigedData) > 0xffff)
	        	{
	        		checkNum = checkNum + unsigedData - 0x10000;
	        	}
	        	else
	        	{
	        		checkNum += unsigedData;
	        	}
	        }
	        
	        int tmep = (~checkNum) & 0xffff;
	        int compleCode = (tmep + 1) % 65536;

			// This header has the same layout as the TTF one, with ".PCX" appended and the length
			// written in lower-case hex.
			mConnect.write(String.format("! CISDF\r\n%s.PCX\r\n%08x\r\n%04x\r\n",storedName,data.length,compleCode));
			mConnect.write(data);
		}
		
	}
	
	
	/**
	 * 标签查询类，实现ILabelQuery接口
	 */
	public class LabelQueryBPLC implements ILabelQuery {
		   
		/* 
		 * 获取支持的打印语言
		 */
		@Override
		public InstructionType getPrinterLanguage() {
			return InstructionType.BPLC;
		}

		/* 
		 * 获取固件版本信息
		 */
		@Override
		public String getFirmwareVersion() throws IOException, InterruptedException {
			 // Returns null when nothing is read; otherwise it returns the reply without its last
			 // two bytes, which the read stops on as the CRLF terminator.
			 mConnect.write("~WN01@version~\r\n");
			 byte[] version = new byte[64];
		     String strStop = "\r\n";
			 int readBytes = mConnect.readDataToString(version, strStop);
			 if (readBytes <= 0)
			 {
				 return null;
			 }
			 
		    return new String(version).substring(0, readBytes-2);
		}

		/* 
		 * 查询并解析打印机状态，读取失败返回1，成功返回0
		 */
		@Override
		public int getPrinterStatus() throws IOException, InterruptedException{
			// Returns 1 when the read yields nothing and 0 after a full parse; pHSPara is updated
			// only on the success path.
			mConnect.write("! U1 HOST-STATUS\r\n");
			
            
			byte[]  buf = new byte[256];
            // The reply is taken from a single read of up to 256 bytes, so both status lines must
            // arrive in that read.
            int readBytes = mConnect.read(buf);

			if (readBytes <= 0)
            {
                return 1;
            }
			
			// The reply must hold at least two CRLF-separated lines, with at least 12 comma fields
			// in the first and 11 in the second; otherwise an index or number format exception
			// propagates to the caller.
			String[]  subArray = new String(buf).split("\r\n");
            String[]  subStatus1 = subArray[0].split(",");
            String[]  subStatus2 = subArray[1].split(",");

            // The first field of each line loses its first character before parsing, and every
            // field is trimmed of surrounding spaces.
            pHSPara.InterfaceSettings = (Integer.valueOf(subStatus1[0].trim().substring(1, subStatus1[0].trim().length())));
		    pHSPara.PaperOutFlag = (Integer.valueOf(subStatus1[1].trim()));
            pHSPara.PauseFlag = (Integer.valueOf(subStatus1[2].trim()));
            pHSPara.LabelLength = (Integer.valueOf(subStatus1[3].trim()));
            pHSPara.NumberOfFormats = (Integer.valueOf(subStatus1[4].trim()));
            pHSPara.BufferFull = (Integer.valueOf(subStatus1[5].trim()));
            pHSPara.ComDiagnosticModeFlag = (Integer.valueOf(subStatus1[6].trim()));
            pHSPara.PartialFormatFlag = (Integer.valueOf(subStatus1[7].trim()));
            pHSPara.Unused = (Integer.valueOf(subStatus1[8].trim()));
            pHSPara.CorruptRAMFlag = (Integer.valueOf(subStatus1[9].trim()));
            pHSPara.UnderTemperatureRange = (Integer.valueOf(subStatus1[10].trim()));
            pHSPara.OverTemperatureRange = (Integer.valueOf(subStatus1[11].trim().substring(0, subStatus1[11].trim().length())));
           
            pHSPara.FunctionSetting = (Integer.valueOf(subStatus2[0].trim().substring(1, subStatus2[0].trim().length())));
		    pHSPara.Unused1 = (Integer.valueOf(subStatus2[1].trim()));
            pHSPara.PrintHeadPutUp = (Integer.valueOf(subStatus2[2].trim()));
            pHSPara.RibbonFlag = (Integer.valueOf(subStatus2[3].trim()));
            pHSPara.PrintModeFlag = (Integer.valueOf(subStatus2[4].trim()));
            pHSPara.PrintMode = (Integer.valueOf(subStatus2[5].trim()));
            pHSPara.PrintWidth = (Integer.valueOf(subStatus2[6].trim()));
            pHSPara.LabelWaitFlag = (Integer.valueOf(subStatus2[7].trim()));
            pHSPara.AvailableLabelLength = (Integer.valueOf(subStatus2[8].trim()));
            pHSPara.PrintWhilePrinting = (Integer.valueOf(subStatus2[9].trim()));
            pHSPara.NumOfRAMImage = (Integer.valueOf(subStatus2[10].trim().substring(0, subStatus2[10].trim().length())));
 
            subArray = null;
            subStatus1 = null;
            subStatus2 = null;
            
            return 0;

		}

		/* 
		 * 是否准备好打印
		 */
		@Override
		public Boolean isReadyToPrint() throws IOException, InterruptedException {
			// A query that reads nothing reports not ready.
			if (getPrinterStatus() != 0)
				return false;
		    // The printer counts as ready only when none of the pause, paper-out,
		    // over-temperature, head-up, buffer-full and ribbon flags equals 1.
		    if(pHSPara.PauseFlag != 1 && pHSPara.PaperOutFlag != 1 && pHSPara.OverTemperatureRange != 1 
				&& pHSPara.PrintHeadPutUp != 1 && pHSPara.BufferFull != 1 && pHSPara.RibbonFlag != 1){
		        return true;
		    }
		    else {//打印机未准备好
		        return false;
			}
		}

		/* 
		 * 是否处于暂停打印状态
		 */
		@Override
		public Boolean isPaused() throws IOException, InterruptedException {
			// The return code is not checked here or in the other flag getters, so after a failed
			// read they report the flags from the last successful parse.
			getPrinterStatus();
		    if(pHSPara.PauseFlag == 1)
		    {
		        return true;
		    }
		    else
			{
		        return false;
		    }
		}

		/* 
		 * 是否已经出纸结束
		 */
		@Override
		public Boolean isPaperOut() throws IOException, InterruptedException {
			getPrinterStatus();
		    if(pHSPara.PaperOutFlag == 1)
		    {
		        return true;
		    }
		    else
		    {
		        return false;
		    }
		}

		@Override
		public Boolean isPaperNearOut() {
			return false;
		}

		/* 
		 * 打印头是否过热
		 */
		@Override
		public Boolean isHeadTooHot() throws IOException, InterruptedException {
			getPrinterStatus();
		    if(pHSPara.OverTemperatureRange == 1)
		    {
		        return true;
		    }
		    else
			{
		        return false;
		    }
		}

		/* 
		 * 打印头已打开
		 */
		@Override
		public Boolean isHeadOpened() throws IOException, InterruptedException {
			getPrinterStatus();
		    if(pHSPara.PrintHeadPutUp == 1)
		    {
		        return true;
		    }
		    else
			{
		        return false;
		    }
		}

		/* 
		 * 接受缓冲区是否满
		 */
		@Override
		public Boolean isReceiveBufferFull() throws IOException, InterruptedException {
			getPrinterStatus();
		    if(pHSPara.BufferFull == 1)
		    {
		        return true;
		    }
		    else
			{
		        return false;
		    }
		}

		/* 
		 * 碳带是否用完
		 */
		@Override
		public Boolean isRibbonOut() throws IOException, InterruptedException {
			getPrinterStatus();
		    if(pHSPara.RibbonFlag == 1)
		    {
		        return true;
		    }
		    else
		    {
		        return false;
		    }
		}

		@Override
		public Boolean isRibbonNearOut() {
			return false;
		}

		@Override
		public Boolean isCutterError() {
			return false;
		}

		/* 
		 * 打印机是否处于忙状态
		 */
		@Override
		public Boolean isPrinterBusy() throws IOException, InterruptedException {
			getPrinterStatus();
		    // Any nonzero value in the field parsed into NumberOfFormats counts as busy.
		    if(pHSPara.NumberOfFormats != 0)
		    {
		        return true;
		    }
		    else
			{
		        return false;
		    }
		}

		@Override
		public Boolean hasOtherError() {
			return false;
		}

		/* 
		 * 返回打印机存储的FMT文件名集合
		 */
		@Override
		public Set<String> getFormatFileName() throws IOException, InterruptedException {
			
			// Lists the names containing ".FMT" from a directory listing; because the result is a
			// HashSet, a name that appears twice is kept once.
			Set<String> formatSet = new HashSet<String>();
				 mConnect.write("! U1\r\nDIR\r\n");
				 StringBuffer recieveBuffer = new StringBuffer();
				 byte[] receiveBuf = new byte[1024];
			     // The read stops at " Free" followed by CRLF; the pauses before and after the
			     // read give the listing time to arrive.
			     String strStop = " Free\r\n";
			     Thread.sleep(200);
				 int readByte = mConnect.readDataToString(receiveBuf,strStop);
				 Thread.sleep(200);
				 recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
				 String [] sectionArray = recieveBuffer.toString().split("\r\n");
				 // The first line of the listing is skipped, and the other lines are split on
				 // single spaces into tokens.
				 for(int i = 1;i<sectionArray.length;i++)
				 {
					 String[] contentArray = sectionArray[i].split(" ");
					 for(int j=0;j<contentArray.length;j++)
					 {
						 Log.i("file", contentArray[j]);
						 // indexOf greater than 0 requires at least one character before the
						 // extension, so a bare ".FMT" token is ignored.
						 if(contentArray[j].indexOf(".FMT", 0) > 0)
						 {
							 formatSet.add(contentArray[j]);
						 }
					 }
				 }
				 receiveBuf = null;
				 sectionArray = null;
			return formatSet;
		
		}

		/* 
		 * 返回打印机存储的FMT文件的内容
		 */
		@Override
		public String getFormatFileContent(String formatPath) throws IOException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
			
		}
		
		/* 
		 * 返回打印机存储的图片文件名集合
		 */
		@Override
		public Set<String> getImageFileName() throws IOException, InterruptedException {
			// Collects image names the same way, matching ".BMP", ".PCX", ".GRF" and "PNG"
			// anywhere after the first character of a token.
			Set<String> formatSet = new HashSet<String>();
			 mConnect.write("! U1\r\nDIR\r\n");
			 StringBuffer recieveBuffer = new StringBuffer();
			 byte[] receiveBuf = new byte[1024];
			     String strStop = " Free\r\n";
			     Thread.sleep(200);
				 int readByte = mConnect.readDataToString(receiveBuf,strStop);
				 Thread.sleep(200);
				 recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
				 String [] sectionArray = recieveBuffer.toString().split("\r\n");
				 for(int i = 1;i<sectionArray.length;i++)
				 {
					 String[] contentArray = sectionArray[i].split(" ");
					 for(int j=0;j<contentArray.length;j++)
					 {
						 Log.i("file", contentArray[j]);
						 if(contentArray[j].indexOf(".BMP", 0) > 0)
						 {
							 formatSet.add(contentArray[j]);
						 }
						 if(contentArray[j].indexOf(".PCX", 0) > 0)
						 {
							 formatSet.add(contentArray[j]);
						 }
						 if(contentArray[j].indexOf(".GRF", 0) > 0)
						 {
							 formatSet.add(contentArray[j]);
						 }
						 if(contentArray[j].indexOf("PNG", 0) > 0)
						 {
							 formatSet.add(contentArray[j]);
						 }
					 }
				 }
				 receiveBuf = null;
				 sectionArray = null;
			return formatSet;
		
		}

		/* 
		 * 返回打印机存储的字体文件名集合
		 */
		@Override
		public Set<String> getFontFileName() throws IOException, InterruptedException {
			// Collects font names for six extensions using longer 300 ms pauses; each match is
			// trimmed before it is added.
			Set<String> formatSet = new HashSet<String>();
			 mConnect.write("! U1\r\nDIR\r\n");
			 StringBuffer recieveBuffer = new StringBuffer();
			 byte[] receiveBuf = new byte[1024];
			     String strStop = " Free\r\n";
			     Thread.sleep(300);
				 int readByte = mConnect.readDataToString(receiveBuf,strStop);
				 Thread.sleep(300);
				 recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
				 String [] sectionArray = recieveBuffer.toString().split("\r\n");
				 for(int i = 1;i<sectionArray.length;i++)
				 {
					 String[] contentArray = sectionArray[i].split(" ");
					 for(int j=0;j<contentArray.length;j++)
					 {
						 Log.i("file", contentArray[j]);
						 if(contentArray[j].indexOf(".TTF", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
						 if(contentArray[j].indexOf(".TTE", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
						 if(contentArray[j].indexOf(".FNT", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
						 if(contentArray[j].indexOf(".CSF", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
						 if(contentArray[j].indexOf(".CPF", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
						 if(contentArray[j].indexOf(".OTF", 0) > 0)
						 {
							 formatSet.add(contentArray[j].trim());
						 }
					 }
				 }
				 receiveBuf = null;
				 sectionArray = null;
			return formatSet;
		
		}

		/* 
		 * 返回打印机可用的内存信息
		 */
		@Override
		public Map<String, Integer> getRemainingMemory() throws IOException, InterruptedException {
			// Sends the flash and RAM free-memory queries in turn and returns the two numbers
			// under the keys "Flash" and "RAM".
			Map<String, Integer> fileInfoMap = new HashMap<String, Integer>();
		 	mConnect.write("! U1 getvar \"memory.flash_free\"\r\n");
		   	byte[] flashSize = new byte[64];
			String strStop = " Free";
	     	mConnect.readDataToString(flashSize, strStop);

			int i = 0;
	     	int flashBytes = 0;
	     	// Only the text before the first " Free" is parsed; the buffer is decoded with the
	     	// platform default charset.
	     	String[] strFlashSizeArray = new String(flashSize).split(" Free");
	     	if(strFlashSizeArray[0] == null)
	     	{
	     		return null;
	     	}
	     	
	     	flashSize = strFlashSizeArray[0].getBytes();
	     	// the first byte is skipped, then leading spaces
	     	i++;
	     	while(flashSize[i] == 0x20) i++;
	     	// The number starts after the skipped first byte and any spaces, and ends at the next
	     	// space, 'B' or 'b'; for a piece made of one character followed by "  2048 B", the
	     	// result is 2048.
	     	int startlen = i;
	     	while(flashSize[i] != 0x20 && flashSize[i] != 0x42 && flashSize[i] != 0x62) i++;
	     	int endlen = i;
	     	flashBytes = Integer.valueOf(strFlashSizeArray[0].substring(startlen, endlen));
	     	fileInfoMap.put("Flash",flashBytes);
	     	
	     	// The RAM query is parsed exactly like the flash one; the byte array is reused for its
	     	// bytes.
	     	mConnect.write("! U1 getvar \"memory.ram_free\"\r\n");
         	byte[] ramSize = new byte[64];
    		mConnect.readDataToString(ramSize, strStop);
         	String[] strRamSizeArray = new String(ramSize).split(" Free");
         	i = 0;
    		if(strRamSizeArray[0] == null)
	     	{
	     		return null;
	     	}
	     	
    		flashSize = strRamSizeArray[0].getBytes();
	     	i++;
	     	while(flashSize[i] == 0x20) i++;
	     	startlen = i;
	     	while(flashSize[i] != 0x20 && flashSize[i] != 0x42 && flashSize[i] != 0x62) i++;
	     	endlen = i;
	     	flashBytes = Integer.valueOf(strRamSizeArray[0].substring(startlen, endlen));
	     	fileInfoMap.put("RAM",flashBytes);
         	return fileInfoMap;
		}
				
		/* 
		 * 返回打印机的名字
		 */
		@Override
		public String getPrinterName() throws IOException, InterruptedException {
			 // Returns null when nothing is read, otherwise the reply without the two terminator
			 // bytes.
			 mConnect.write("~~WN00@ini,r,PrinterName~\r\n");
			 byte[] receiveBuf = new byte[64];
		     String strStop = "\r\n";
			 int readBytes = mConnect.readDataToString(receiveBuf, strStop);
			 if (readBytes <= 0)
			 {
				 return null;
			 }
			 
		    return new String(receiveBuf).substring(0, readBytes-2);
		}

		/* 
		 * 获取打印机当前的打印速度
		 */
		@Override
		public int getPrintSpeed() throws IOException, InterruptedException {
			// The raw value is divided by 25.4 and rounded half up, so 152 gives 5.98 + 0.5,
			// truncated to 6.
			int Para =  getEEPValue("~~WN00@eep,r,0x0f,0,15");
			return (int)(Para/25.4+0.5);
		}

		/* 
		 * 获取打印机的打印浓度
		 */
		@Override
		public int getPrintDensity() throws IOException, InterruptedException {
			try {
				throw new BarFunctionNoSupportException("No Support");
			} catch (BarFunctionNoSupportException e) {
				e.printStackTrace();
			}
			return 0;
		}

		/* 
		 * 获取打印机的打印模式
		 */
		@Override
		public PaperMode getPaperMode() throws IOException, InterruptedException {
	     	// Writes a 3-byte binary query, waits 100 ms and expects a 2-byte reply; a first byte
	     	// of 0, 1 or 2 maps to Continue, MarkSensing or WebSensing.
	     	int readBytes = 0;
	    	PaperMode paperType = null;
	    	
		    byte[]  receiveBuf = new byte[64];
		    byte[] pszCommand = new byte[3];
		    
		    Arrays.fill(pszCommand, (byte) 0);
		    pszCommand[0] = 0x1B;
		    pszCommand[1] = 0x6A;	
		    pszCommand[2] = 0x12;
		    
		    
		    Arrays.fill(receiveBuf, (byte) 0);
		    mConnect.write(pszCommand);
		    Thread.sleep(100);
		    readBytes = mConnect.read(receiveBuf);
		    // Any reply that is not exactly two bytes long, and any other first byte, is reported
		    // as InterruptedException, not as a parse error.
		    if (readBytes != 2) {
		    	throw new InterruptedException();
		    }
		
		    if (receiveBuf[0] == 0x00) {
		    	paperType = PaperMode.Continue;
		    } else if (receiveBuf[0] == 0x01) {
		    	paperType = PaperMode.MarkSensing;
		    } else if (receiveBuf[0] == 0x02) {
		    	paperType = PaperMode.WebSensing;
		    }
		    else {
		    	throw new InterruptedException();
		    }
		  
			return paperType;
		}

		
		
		/* 
		 * 获取打印机的分辨率
		 */
		@Override
		public int getResolution() throws IOException, InterruptedException {
			// The value is multiplied by 25.4 and truncated, so 8 gives 203 and 12 gives 304.
			int point = getEEPValue("~~WN00@eep,r,18,0,7~");
			int Resolution = (int)(point*25.4F);
			return Resolution;
		}
		
		/* 
		 * 获取打印机的感应器模式
		 */
		@Override
		public SensorMode getSensorMode() throws IOException, InterruptedException {
			// A value of 0 returns SensorMode.values()[1], and any other value returns
			// values()[2].
			int mode = getEEPValue("~~WN00@eep,r,2B,0,2~\r\n");
			if(mode == 0)
			{
				return SensorMode.values()[1];
			}
			return  SensorMode.values()[2];
		}
		
		
	    /*
		 * 获取打印机的标签长度
		 */
		@Override
		public int getLabellength() throws IOException, InterruptedException {
	    	// Sends a 3-byte query, waits 100 ms and reads a 2-byte little-endian value that is
	    	// then divided by 8.
	    	int iLength = 0;
	    	int readBytes = 0;
	    	
		    byte[]  receiveBuf = new byte[64];
		    byte[] pszCommand = new byte[3];
		    
		    Arrays.fill(pszCommand, (byte) 0);
		    pszCommand[0] = 0x1B;
		    pszCommand[1] = 0x5E;	
		    pszCommand[2] = 0x00;
		    
		    Arrays.fill(receiveBuf, (byte) 0);
		    mConnect.write(pszCommand);
		    Thread.sleep(100);
		    readBytes = mConnect.read(receiveBuf);
		    if (readBytes != 2) {
		    	throw new InterruptedException();
		    }
		
		    // The low byte is masked and the high byte is taken as read, so bytes 0x40 and 0x06
		    // give (6*256 + 64)/8 = 200.
		    iLength = (receiveBuf[1] * 256 + (receiveBuf[0] & 0xFF))/8;
		    return iLength;
		}

		/* 
		 * 获取打印机的序列号
		 */
		@Override
		public String getSerialNumber() throws IOException, InterruptedException {
			 // Returns null on an empty read, otherwise the reply without its last two bytes.
			 mConnect.write("~~WN00@ini,r,Serial0~");
			 byte[] receiveBuf = new byte[64];
		     String strStop = "\r\n";
			 int readBytes = mConnect.readDataToString(receiveBuf, strStop);
			 if (readBytes <= 0)
			 {
				 return null;
			 }
			 
		    return new String(receiveBuf).substring(0, readBytes-2);
		}

		/*
     * 获取SDK的版本信息
     */
		@Override
		public String getSDKVersion() {
			return "1.0";
		}

		
		/* 
		 * 获取打印机的撕纸的偏移量
		 */
		@Override
		public int getTearOffset() throws IOException, InterruptedException {
			 // Bit 7 is read as the sign of a 7-bit magnitude: 0x85 gives -5, 0x05 gives 5, and
			 // bits above 7 are discarded.
			 int result = getEEPValue("~~WN00@eep,r,01,0,7~\r\n");
			 if((result & 0x80) > 0)
			 {
				 result = result & 0x7F;
				 result = -result;
			 }
			 else
			 {
				result = result & 0x7F;
			 }
		    return result;
		}

		  /* 
		 * 获取打印机的打印模式
		 */
		@Override
		public PrintMode getPrintMode() throws IOException, InterruptedException {
			// The value is used directly as an index into PrintMode.values(), so an out-of-range
			// value throws ArrayIndexOutOfBoundsException; the same holds for getPrintMethod and
			// getPrintDirection.
			int mode = getEEPValue("~~WN00@eep,r,1C,4,7~");
			return PrintMode.values()[mode];
					
		}

		/* 
		 * 获取打印机的撕纸的方式
		 */
		@Override
		public PrintMethod getPrintMethod() throws IOException, InterruptedException {
			int mode = getEEPValue("~~WN00@eep,r,0D,0,1~");
			return PrintMethod.values()[mode];
		}

		/* 
		 * 获取打印机的垂直方向的偏移量
		 */
		@Override
		public int getPrintVerticalOffset() throws IOException,	InterruptedException {
			
			// This uses the same sign-and-magnitude decoding as getTearOffset, applied to a
			// different bit field.
			int result = getEEPValue("~~WN00@eep,r,01,8,15~\r\n");
			if((result & 0x80) != 0)
			{
				result = result & 0x7F;
				result = -result;
			}
			else
			{
				result = result & 0x7F;
			}
		    return result;
		}

		/*
		 * 获取打印机水平方向的偏移量
		 */
		@Override
		public int getprintHorizontalOffset() throws IOException, InterruptedException {
			int result = getEEPValue("~~WN00@eep,r,0C,0,15~");
			int para = 0;
			// The low 16 bits are read as a signed short and then negated, so 0xFFF6 (-10) returns
			// 10 and 0x000A returns -10.
			para = (short)result;
			para = -para;
			return para;
		}

		/* 
		 * 获取打印机的打印方向
		 */
		@Override
		public PrinterDirection getPrintDirection() throws IOException, InterruptedException {
			int dirc = getEEPValue("~~WN00@eep,r,48,0,1~\r\n");			
		    return PrinterDirection.values()[dirc];
		}

		/* 
		 * 获取打印机的状态信息
		 */
		@Override
		public int getPrinterStatus(byte[] status) throws IOException, InterruptedException {
			throw new IOException("Not Supported");
		}
	}
}
