/*
 * Drives a label printer over a DeviceConnect by writing text commands ended with CRLF and reading
 * short text replies. One CommondMethedBPLT, made through builder, owns the connection and a small
 * shared state. Its six non-static inner classes implement the config, control, edit, format,
 * image/font and query interfaces, and each must be created from that instance. The drawing
 * methods in LabelEditBPLT read the layout set by setColumn and setLabelSize, and repeat each
 * command once per column with x shifted right, so setColumn should run before setLabelSize and
 * both before drawing. Query methods send an inquiry, read until a stop string, and decode either
 * status bytes or hex values through getEEPValue.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
import com.ralvedex.sdk.imageproc.DataProcess;
import com.ralvedex.sdk.imageproc.GRFCompress;
import com.ralvedex.sdk.unit.PrnUnit;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Because the constructor is private, builder is the way to get an instance; the inner classes are
 * non-static, so callers create them with outer.new LabelEditBPLT() and the like, and all of them
 * share this object's fields.
 */
class CommondMethedBPLT {
	/**
	 * Connection that every inner class writes to and reads from; it is set once by the
	 * constructor and is not replaced afterwards.
	 */
	private DeviceConnect mConnect = null;
	private int mDPI = 203;
	/**
	 * Recorded by setMeasuringUnit; the SIZE command built by setLabelSize states its values in
	 * dots whatever this holds.
	 */
	private PrnUnit mUnit = PrnUnit.Dot;
	/**
	 * Number of labels side by side across the media; the drawing loops run this many times, so
	 * the default of 1 sends each command once.
	 */
	private int mColumn = 1;
	/**
	 * Blank space between adjacent columns, added to mLabelWidth to find each further column's x
	 * position.
	 */
	private int mGap = 0;
	/**
	 * Width of one label, set by setLabelSize; until that call it is 0, so further columns are
	 * shifted by mGap alone.
	 */
	private int mLabelWidth;
	/**
	 * Written only by getPrinterStatus, from byte 1 of the status reply, and read by
	 * isReadyToPrint.
	 */
	private boolean isReadyFlag = false;
	
	/**
	 * Holds the status flags that getPrinterStatus decodes; each is* query method refreshes it and
	 * then reads a single flag.
	 */
	private BarPrintQuery pHSPara = new BarPrintQuery();
	private DataProcess data_proc = new DataProcess();
    
	/**
	 * Stores the connection only; the other fields keep their initial values until the setters
	 * run.
	 */
	private CommondMethedBPLT(DeviceConnect connect) {
		mConnect = connect;

	}
	
    @Override                                       
    public String toString() { 
    	return "BPLT";
    }  
    
    /**
     * Wraps the private constructor; each call yields a separate object with its own layout and
     * status state.
     */
    public static CommondMethedBPLT builder(DeviceConnect connect) {
		return new CommondMethedBPLT(connect);
	}
	
    /**
     * 发送EEP查询指令, 以十六进制解析返回值中的4个字符
     */
    protected int getEEPValue(String eep) throws IOException, InterruptedException
	{
		// The query text and its CRLF are sent as two writes, and the reply is expected to end
		// with CRLF, which is also the read's stop string.
		mConnect.write(eep);
        mConnect.write("\r\n");

		byte[] receiveBuf = new byte[1024];
		String strStop = "\r\n";
		// Up to 1024 bytes are read until the CRLF stop string; readBytes counts what arrived,
		// terminator included.
		int readBytes = mConnect.readDataToString(receiveBuf, strStop);
		
        // An empty or failed read is reported as IllegalArgumentException rather than as a value
        // of 0.
        if (readBytes <= 0) throw new IllegalArgumentException();
    
		byte[] eepVaule = new byte[4];
		// With more than 6 bytes the four characters just before the last two are taken, skipping
		// the trailing CRLF; for example an 8-byte reply "xx00CB\r\n" copies "00CB". Shorter
		// replies use their first four bytes.
		if (readBytes > 6)
            System.arraycopy(receiveBuf,(readBytes-6),eepVaule, 0,4);
        else System.arraycopy(receiveBuf,0,eepVaule, 0,4);
		receiveBuf = null;
		// The four characters are parsed as hexadecimal, so "00CB" gives 203; a non-hex character
		// makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(new String(eepVaule),16);
	}
    
    /**
     * Writes configuration commands only and reads no replies, so success means only that the
     * connection accepted the bytes.
     */
    public class LabelConfigBPLT implements ILabelConfig {
        @Override
        public void restoreDefaults() throws IOException, InterruptedException
        {
            // String.format with no arguments returns the text unchanged; the printer gets the
            // bare INITIALPRINTER command.
            mConnect.write(String.format("INITIALPRINTER\r\n"));
        }
        
        /**
         * 删除指定文件
         * @param fileName	删除指定文件名
         */
        @Override
        public void deleteFile(String fileName) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
        {
            // Only null is rejected; an empty name is still sent, quoted, as KILL "".
            if(fileName == null)throw new IllegalArgumentException();
            mConnect.write(String.format("KILL \"%s\"\r\n",fileName));
        }
            
        /**
         * 格式化闪存
         */
        @Override
        public void formatFlash() throws IOException, InterruptedException
        {
             // Two KILL commands go out in one write, one with the plain wildcard and one with the
             // F, prefix, so both targets are cleared in a single call.
             mConnect.write(String.format("KILL \"*\"\r\nKILL F,\"*\"\r\n"));
        }
        
        /**
         * 设置系统时钟
         * @param calendar	设置系统时间
         */
        @Override
        public void setClock(Calendar calendar) throws IOException,InterruptedException
        {
            // Calendar.MONTH counts from 0, hence the +1 (January goes out as 1); HOUR_OF_DAY
            // gives the 24-hour value, so 3 pm goes out as 15.
            mConnect.write(String.format("@YEAR = \"%d\"\r\n@MONTH = \"%d\"\r\n@DATE = \"%d\"\r\n@HOUR = \"%d\"\r\n@MINUTE = \"%d\"\r\n@SECOND = \"%d\"\r\n",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND)));
        }
        
        @Override
        public void setPrintSpeed(int speed) throws IOException,InterruptedException
        {
        	// Speeds below 1, zero and negatives included, are raised to 1; there is no upper
        	// bound, so large values are sent unchanged.
        	if (speed < 1) speed = 1;
            mConnect.write(String.format("SPEED %d\r\n",speed));
        }
    	
    	@Override
        public void setPrintDensity(int printDensity) throws IOException, InterruptedException {
    		// Fallback level, kept only when no interval below matches, which happens for negative
    		// input since the table starts at 0.
    		int density = 6;
    		// Sixteen ascending thresholds; the level sent is the index of the nearest one, from 0
    		// to 15.
    		byte[] darknessArray = 
    		{	0x00,0x01,0x02,0x03,0x04,0x05,0x06,0x08, 
					  0x0C,0x0E,0x0F,0x10,0x12,0x14,0x1A,0x1E};
    		// Values above the last threshold are clamped to it, so any input over 30 ends in the
    		// final interval and yields level 15.
    		if (printDensity > 0x1E)
    			printDensity = 0x1E;
    		// 取与输入值最接近的浓度等级
    		for (int i=0; i<15; ++i) {
    			// Finds the first pair of neighbouring thresholds around the input; for input 9
    			// that is index 7 (8) and index 8 (12).
    			if (printDensity >=  darknessArray[i] && printDensity <= darknessArray[i+1]) {
    				// Picks the nearer neighbour: for 9, 9-8=1 is not greater than 12-9=3, so
    				// level 7; for 11, 3 > 1, so level 8. An equal distance keeps the lower level.
    				if ((printDensity - darknessArray[i]) > (darknessArray[i+1] - printDensity)) {
    					density = i + 1;
    				}
    				else {
    					density = i;
    				}
    				break;
    			}
    		}
            mConnect.write(String.format("DENSITY %d\r\n", density));
		}

        @Override
        public void setPaperMode(PaperMode paperMode) throws IOException,InterruptedException
        {    
        	String cmd = null;
            // WebSensing sends GAP 2 mm and Continue sends GAP 0,0. Every other value, null
            // included, sends BLINE 2 mm.
            if (paperMode == PaperMode.WebSensing)
                cmd = String.format("GAP 2 mm,0\r\n");
            else if(paperMode == PaperMode.Continue)
                cmd = String.format("GAP 0,0\r\n");
            else 
                cmd = String.format("BLINE 2 mm,0\r\n");
            
            mConnect.write(cmd);
        }

        @Override
        public void setLabelOffset(int horizontalOffset, int verticalOffset) throws IOException, InterruptedException, BarFunctionNoSupportException 
        {
            // Throws before anything is written, so calling it leaves the printer unchanged.
            throw new BarFunctionNoSupportException("No Support");
        }

		@Override
		public void setPrintMode(PrintMode printMode, PrintMethod printMethod) throws IOException, InterruptedException 
		{
			// Each PrintMode maps to one SET command, with Rewind sending SET TEAR OFF; any other
			// value, null included, sends nothing for the mode.
			if (printMode == PrintMode.TearOff){
				mConnect.write("SET TEAR ON\r\n");
			}else if(printMode == PrintMode.PeelOff){
				mConnect.write("SET PEEL ON\r\n");
			}else if(printMode == PrintMode.Rewind){
				mConnect.write("SET TEAR OFF\r\n");
			}else if(printMode == PrintMode.Cutter){
				mConnect.write("SET CUTTER BATCH\r\n");
			}
			// Handled independently of the mode above: only DirectThermal and ThermalTransfer send
			// a RIBBON setting, so one half may be applied without the other.
			if(printMethod == PrintMethod.DirectThermal){
				mConnect.write("SET RIBBON OFF\r\n");
			}else if(printMethod == PrintMethod.ThermalTransfer){
				mConnect.write("SET RIBBON ON\r\n");
			}
				
		}

		@Override
		public void setPrintDirection(PrinterDirection direction) throws IOException, InterruptedException 
		{
            String cmd = null;
            // Only Normal gives DIRECTION 0,0; every other value, null included, sends DIRECTION
            // 1,0.
            if(direction == PrinterDirection.Normal)
                cmd = String.format("DIRECTION 0,0\r\n");
            else 
                cmd = String.format("DIRECTION 1,0\r\n");
            mConnect.write(cmd);
			
		}
        /**
         * 设置原点坐标
         */
		@Override
		public void setReference(int x, int y)throws IOException,BarFunctionNoSupportException {
			// An InterruptedException is printed, and the thread's interrupt flag is set again.
			try
			{
				// x and y are formatted as given, with no range check.
				mConnect.write(String.format("REFERENCE %d,%d\r\n",x,y));
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}	
		}

		@Override
		public void setPrintMode(PrintMode outPaperMode, PaperMode paperMode,PrintMethod printMode) throws IOException,InterruptedException, BarFunctionNoSupportException{
            // Both of these overloads throw without writing; callers must use the two-argument
            // setPrintMode.
            throw new BarFunctionNoSupportException("No Support");
        }

		@Override
		public void setPrintMode(PrintMode outPaperMode, PrintMethod printMode, int distance) throws IOException,InterruptedException, BarFunctionNoSupportException{
            throw new BarFunctionNoSupportException("No Support");
        }

    }
    
    /**
     * Sends job control commands; some need the ESC byte written first as a separate write.
     */
    public class LabelControlBPLT implements ILabelControl {
        /**
         * 打印标签
         * @param labelNum	打印份数.
         * @param sameNum	相同标签份数
         */
        @Override
        public void print(int labelNum, int sameNum) throws IllegalArgumentException, IOException, InterruptedException {
    		// Negative counts are rejected before anything is written; zero passes through to the
    		// printer unchanged.
    		if (labelNum < 0) throw new IllegalArgumentException();
    		if (sameNum < 0) throw new IllegalArgumentException();
    		
        	// With sameNum 0 the short form PRINT n is sent; any positive value adds it as the
        	// second argument, e.g. print(3,2) sends PRINT 3,2.
        	if (sameNum == 0)
        		mConnect.write(String.format("PRINT %d\r\n",labelNum));
        	else 
        		mConnect.write(String.format("PRINT %d,%d\r\n",labelNum,sameNum));
        }
        
        /**
         * 取消打印
         */
        @Override
        public void cancelPrint() throws IllegalArgumentException, IOException, InterruptedException 
    	{
            // Signals lack of support with IOException rather than BarFunctionNoSupportException,
            // so callers catching only the latter will not see it.
            throw new IOException("Not Supported");
		}
        
        /**
         * 走纸
         */
        @Override
        public void feedLabel() throws IOException, InterruptedException
    	{ 	
        	// A one-byte ESC (0x1B) is written on its own before the !F text, making the two a
        	// single escape sequence for the printer.
        	byte[] pszCommand = new byte[1];
       	 	pszCommand[0] = 0x1B;
       	 	
       	 	mConnect.write(pszCommand);
       	 	
        	// Must directly follow the ESC byte above; another write in between would separate the
        	// two parts.
        	mConnect.write(String.format("!F\r\n"));
		}
        
        /**
         * 切纸
         */
        @Override
        public void cut() throws IOException, InterruptedException 
        {
            // Sends the CUT command at once, outside any PRINT job.
            mConnect.write(String.format("CUT\r\n"));
		}
        
        /**
         * 自动检测系统参数
         */
        @Override
        public void calibrate() throws IOException, InterruptedException
        {
            // Starts the printer's automatic detection; the result is not read back here.
            mConnect.write(String.format("AUTODETECT\r\n"));
        }

        /**
         * 重启打印机
         */
        @Override
        public void reboot()  throws IOException, InterruptedException
    	{
        	// Same ESC-then-text pattern as feedLabel, with !C as the command text.
        	byte[] pszCommand = new byte[1];
       	 	pszCommand[0] = 0x1B;
       	 	
       	 	mConnect.write(pszCommand);
       	 	
            mConnect.write(String.format("!C\r\n"));
		}
		

        /**
         * 自检
         */
        @Override
        public void selfCheck() throws IOException, BarFunctionNoSupportException 
    	{
            // Throws without writing; printSelfCheckingPaper is the call that sends SELFTEST.
            throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void printSelfCheckingPaper() throws IOException, InterruptedException {
            // This and PrintConfiguration send the identical SELFTEST command.
            mConnect.write(String.format("SELFTEST\r\n"));
			
		}
		@Override
		public void PrintConfiguration() throws IOException, InterruptedException {
            mConnect.write(String.format("SELFTEST\r\n"));
		}

    }
    
    /**
     * Builds label content. The drawing methods repeat their command for each column, starting at
     * the caller's x and adding mGap + mLabelWidth per further column; x is a local copy, so the
     * caller's value is untouched.
     */
    public class LabelEditBPLT implements ILabelEdit {
    	
    	/**
    	 * 设置标签尺寸.
    	 * @param width  标签宽度
    	 * @param height 标签高度
    	 */
    	public void setLabelSize(int width, int height) throws IOException, InterruptedException {
    		// Total media width for all columns: with mColumn 2, mGap 16 and width 400 this is
    		// 1*16 + 2*400 = 816 dots; with one column it equals width.
    		int allWidth = (mColumn - 1) * mGap + mColumn * width ;
            mConnect.write(String.format("SIZE %d dot,%d dot\r\n", allWidth, height));
            // Only the single-label width is kept, for the column shift in the drawing methods;
            // height is not stored.
            mLabelWidth = width;
    	}
    	
        /**
         * 在标签上打印文字
         * @param x			坐标x位置.
         * @param y			坐标y位置.
         * @param fontName	打印字体名.
         * @param content	文字内容.
         * @param angle		旋转角度.
         * @param horiSize	横向放大倍数.
         * @param vertSize	纵向放大倍数.
         */
        public void printText(int x, int y, String fontName, String content, Rotation angle,int horiSize, int vertSize,int Reverse) throws IllegalArgumentException, IOException, InterruptedException
        {
        	// Both strings must be non-null; empty strings pass and are sent as they are.
        	if(fontName == null)
                throw new IllegalArgumentException();

            if (content == null)
                throw new IllegalArgumentException();
        	
        	// For x 10, mGap 16 and mLabelWidth 400 the columns start at 10, 426, 842 and so on;
        	// with mColumn 0 or less the loop body never runs and nothing is sent.
        	for (int i=0;i<mColumn;i++) {
        		if (i > 0) x += mGap + mLabelWidth;
	            int iAngle = 0;
	            // Null or any unlisted Rotation falls back to 0 degrees.
	            if(angle == Rotation.Rotation0)
	            	iAngle = 0;
	            else if(angle == Rotation.Rotation90)
	            	iAngle = 90;
	            else if(angle == Rotation.Rotation180)
	            	iAngle = 180;
	            else if(angle == Rotation.Rotation270)
	            	iAngle = 270;
	            // The header ends with a comma; the content then follows inside double quotes sent
	            // as three separate writes, closed by CRLF.
	            mConnect.write(String.format("TEXT %d,%d,\"%s\",%d,%d,%d,0,",x,y,fontName,iAngle,horiSize,vertSize));
        		String strContent = "\"";
        		mConnect.write(strContent);
        		// The content string goes out unchanged between the quotes, with no escaping
        		// applied here.
        		mConnect.write(content);
        		strContent = "\"\r\n";
        		mConnect.write(strContent);
        	}
        }
        
    	/**
    	 * 在标签上打印一维条码.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param barcodeType	条码类型.
    	 * @param data			条码内容.
    	 * @param height		条码高度.
    	 * @param hriPositon	可读条码显示位置
    	 */
    	public void printBarcode1D(int x, int y, BarCodeType barcodeType, Rotation rotate, byte[] data, int height,HRIPosition hriPositon,int narrowbarWidth, int wideBarwidth) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
    	{
        	// Only data is null-checked; a null barcodeType or hriPositon fails later inside the
        	// loop with NullPointerException.
        	if (data == null) throw new IllegalArgumentException();
            
    		int iAngle = 0;
            // Degrees are computed once before the loop, since they do not change between columns.
            if(rotate == Rotation.Rotation0)
                iAngle = 0;
            else if(rotate == Rotation.Rotation90)
                iAngle = 90;
            else if(rotate == Rotation.Rotation180)
                iAngle = 180;
            else if(rotate == Rotation.Rotation270)
                iAngle = 270;
            else 
                iAngle = 0;
        	
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	        	String strContent = null;
	            // Maps each supported BarCodeType to the printer's symbology name; every listed
	            // case builds the same header layout and differs only in that name.
	            switch (barcodeType) 
	            {
	            	case CODABAR: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"CODA",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case Code39:strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"39",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case ITF25: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"25C",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case Code93: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"93",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case Code128: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"128",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case UPCA: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"UPCA",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
            			break;
	            	case UPCE: strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"UPCE",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
            			break;
	            	case CodeEAN13:strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"EAN13",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
	            	case CodeEAN8:strContent = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,",x,y,"EAN8",height,hriPositon.getType(),iAngle,narrowbarWidth,wideBarwidth);
	            		break;
					// Types not listed leave strContent null, and the following write receives
					// null.
					default:
						break;
	            }
	            mConnect.write(strContent);
	            
	            strContent = "\"";
	            mConnect.write(strContent);
	            
	    		// The raw data bytes go between the quotes unchanged; a failure is printed and
	    		// rethrown, so the closing quote and CRLF are not sent.
	    		try {
					mConnect.write(data);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
	    		
	            strContent = "\"\r\n";
	            mConnect.write(strContent);
        	}
            
    	}
    	
    	/**
    	 * 在标签上打印二维码.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param rotate		旋转角度.
    	 * @param content		条码内容.
    	 * @param ECCLever		容错率(L、M、Q、H), 容错等级越高,二维码尺寸就越大.
    	 * @param cellWidth		单元宽度
    	 * @param model			模型编号
    	 */
    	public void printBarcodeQR(int x, int y, Rotation rotate, String content, String ECCLever,int cellWidth,int model) throws IllegalArgumentException, IOException, InterruptedException
    	{
        	// Only content is checked; rotate is dereferenced for the angle, so null rotate throws
        	// NullPointerException.
        	if(content == null)
                throw new IllegalArgumentException();

        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	        	String strContent = null;
	            // The angle is rotate.getRotation() times 90, ECCLever is inserted as given, 'A'
	            // is a fixed field, and the model number follows an M prefix.
	            strContent = String.format("QRCODE %d,%d,%s,%d,%s,%d,M%d,",x,y,ECCLever,cellWidth,'A',rotate.getRotation()*90,model);
	            mConnect.write(strContent);
	            
	            strContent = "\"";
	            mConnect.write(strContent);
	            
	            mConnect.write(content);
	            strContent = "\"\r\n";
	            mConnect.write(strContent);
        	}
			
    	}
    	
    	/**
    	 * 在标签上打印PDF417.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param rotate		旋转角度.
    	 * @param content		条码内容
    	 * @param securityEvel	安全等级.
    	 * @param width			模块宽度.
    	 * @param height		模块高度.
    	 * @param rows			行数.
    	 * @param columns		列数.
    	 */
    	public void printBarcodePDF417(int x, int y, Rotation rotate, String content, int securityEvel, int width, int height, int rows, int columns) throws IllegalArgumentException, IOException, InterruptedException
    	{
        	if(content == null)
                throw new IllegalArgumentException();

    		int iAngle = 0;
            if(rotate == Rotation.Rotation0)
                iAngle = 0;
            else if(rotate == Rotation.Rotation90)
                iAngle = 90;
            else if(rotate == Rotation.Rotation180)
                iAngle = 180;
            else if(rotate == Rotation.Rotation270)
                iAngle = 270;
            else 
                iAngle = 0;
        	
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	        	String strContent = null;
	            // The third and fourth fields are fixed at 9999; the remaining options get letter
	            // prefixes E, W, H, R and C in front of the caller's values.
	            strContent = String.format("PDF417 %d,%d,%d,%d,%d,E%d,W%d,H%d,R%d,C%d,",x,y,9999,9999,iAngle,securityEvel,width,height,rows,columns);
	            mConnect.write(strContent);
	            
	            strContent = "\"";
	            mConnect.write(strContent);
	            
	            mConnect.write(content);
	            strContent = "\"\r\n";
	            mConnect.write(strContent);
        	}
            
    	}

    	/**
    	 * 在标签上打印MaxiCode.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param content		条码内容
    	 * @param mode			模式
    	 */
    	public void printBarcodeMaxiCode(int x, int y, String content, int mode) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
    	{
                // Throws without writing; there is no MaxiCode path for this printer.
                throw new BarFunctionNoSupportException("No Support");  
    	}
    	
    	/**
    	 * 在标签上打印Data Matrix.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param rotate		旋转角度.
    	 * @param content		条码内容
    	 * @param row			符号行数.
    	 * @param col			符号列数.
    	 * @param moduleSize	模块尺寸.
    	 */
    	public void printBarcodeDataMatrix(int x, int y, Rotation rotate, String content, int row, int col, int moduleSize) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
    	{
        	// moduleSize must be at least 1 and content non-null before anything is validated or
        	// written.
        	if((content == null)||(moduleSize < 1))
                throw new IllegalArgumentException();
            DataProcess dprc = new DataProcess();
            
            // DataProcess decides whether the row and column pair is allowed; a rejected pair
            // throws before any column is sent.
            if(!dprc.ValidRowsColumnsDM(row, col))
                throw new IllegalArgumentException();
            
            for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	        	String strContent = null;
	            // Unlike printBarcodeQR, getRotation() is sent unscaled after an R prefix, and the
	            // two fields after the coordinates are fixed at 0.
	            strContent = String.format("DMATRIX %d,%d,%d,%d,X%d,R%d,%d,%d,",x,y,0,0,moduleSize,rotate.getRotation(),row,col);
	            mConnect.write(strContent);
	    		
	            strContent = "\"";
	            mConnect.write(strContent);
	    		
	            mConnect.write(content);
	    		
	    		strContent = "\"\r\n";
	    		mConnect.write(strContent);
        	}

    	}
    	
        /**
         * 打印存储的图片
         * @param x				坐标x位置.
    	 * @param y				坐标y位置.
         * @param imageName		图片名称.
         */
        public void printStoredImage(int x, int y, String imageName) throws IllegalArgumentException, IOException, InterruptedException
        { 	
        	// Only null is rejected here; a name shorter than four characters makes substring
        	// throw StringIndexOutOfBoundsException.
        	if(imageName == null)
                throw new IllegalArgumentException();
        	
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	    		// The extension test is case-insensitive, so "logo.bmp" and "LOGO.BMP" both select
	    		// PUTBMP.
	    		int filePathLen = imageName.length();
	    		// A name ending in neither .PCX nor .BMP throws IllegalArgumentException in the
	    		// first column, before any command is written.
	    		if (imageName.substring(filePathLen - 4,filePathLen).toUpperCase().equals(".PCX"))
	    		{
	    			String strContent = String.format("PUTPCX %d,%d,\"%s\"\r\n",x,y,imageName);
	                mConnect.write(strContent);            
	    		}
	            else if (imageName.substring(filePathLen - 4,filePathLen).toUpperCase().equals(".BMP")) 
	            {
	            	String strContent = String.format("PUTBMP %d,%d,\"%s\"\r\n",x,y,imageName);
	                mConnect.write(strContent);
	            }	
	    		else
	    			throw new IllegalArgumentException();
        	}
        	
		}
        
        
        /**
         * 打印图片
         * @param x				坐标x位置.
    	 * @param y				坐标y位置.
         * @param imagePath		图片路径.
         */
        @Override
        public void printImage(int x, int y, String imagePath) throws FileNotFoundException, IOException, InterruptedException
        {
        	// Reads a file, decodes it with BitmapFactory and hands the result to the Bitmap
        	// overload, which does the conversion and sending.
        	FileInputStream temp_stream = null;
        	
            // A missing or unreadable path throws FileNotFoundException from this constructor.
            temp_stream = new FileInputStream(imagePath);
        	
            if(temp_stream == null)
                throw new IllegalArgumentException();
            
            // The stream is closed right after decoding; a decode failure yields null, which is
            // turned into IllegalArgumentException below.
            Bitmap image = BitmapFactory.decodeStream(temp_stream);
            temp_stream.close();
            
            if(image == null)
            	throw new IllegalArgumentException();
            // Sending, padding, row flipping and the column repetition all happen in
            // printImage(int, int, Bitmap).
            printImage(x, y, image);
        }
        

        
    	/**
    	 * 打印矩形, 设置线(框)宽.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param width			矩阵宽度.
    	 * @param height		矩阵高度.
    	 * @param thickness		线宽度.
    	 */
        @Override
        public void printRectangle(int x, int y, int width, int height, int thickness) throws IOException, InterruptedException
    	{
        	// y_end is fixed for all columns; only the horizontal extent moves.
        	int x_end = x+width;
        	int y_end = y+height;
        	
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
        		// The right edge follows the shifted left edge, so a box from x 10 and width 100
        		// becomes 10..110, then 426..526 with a 416-dot column step.
        		x_end = x + width;
	            mConnect.write(String.format("BOX %d,%d,%d,%d,%d\r\n",x, y, x_end, y_end, thickness));
        	}
        	
		}
        
    	/**
    	 * 打印椭圆.
    	 * @param x				坐标x位置.
    	 * @param y				坐标y位置.
    	 * @param horiRadius	水平半径.
    	 * @param vertRadios	垂直半径.
    	 * @param thickness		线宽度.
    	 */
        @Override
        public void printEllipse(int x, int y, int horiRadius, int vertRadios, int thickness) throws IOException, InterruptedException, BarFunctionNoSupportException
    	{
        	// The radii and thickness are the same in every column; only x moves.
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) x += mGap + mLabelWidth;
	            mConnect.write(String.format("ELLIPSE %d,%d,%d,%d,%d\r\n",x,y,horiRadius,vertRadios,thickness));
        	}
		}
        
        /**
         * 打印直线.
         */
        @Override
        public void printLine(int startX, int startY, int endX, int endY, int thickness) throws IOException, InterruptedException
        {
        	// The horizontal span is taken once, so each copy keeps the same slope and length.
        	int width = (endX - startX);
        	
        	for (int i=0;i<mColumn;i++){
        		if (i > 0) {
        			startX += mGap + mLabelWidth;
        			endX = startX + width; 
        		}
	            mConnect.write(String.format("DIAGONAL %d,%d,%d,%d,%d\r\n",startX, startY, endX, endY, thickness));
        	}
        }
        
        /**
         * 打印三角形.
         */
        public void printTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int thickness) throws IOException, InterruptedException
        {
        	// Three separate lines join the vertices in turn; each printLine repeats across
        	// columns itself, so one triangle is drawn per column.
        	printLine(x1, y1, x2, y2, thickness);
        	printLine(x1, y1, x3, y3, thickness);
        	printLine(x2, y2, x3, y3, thickness);
        }
        
        /**
         * 设置标签列数,一般用于窄标签打印
         * @param column	打印列数.
         * @param gap		当打印的列数>1时,	指定每列之间的空白间隔.
         */
        @Override
        public void setColumn(int column,int gap) throws IOException
        {
        	// Neither value is checked; a column count of 0 or less makes the drawing loops send
        	// nothing.
        	mColumn = column;
        	mGap = gap;
        }
    
        /**
         * 设置测量单位
         * @param unit	测量单位.
         */
        @Override
        public void setMeasuringUnit(PrnUnit unit) throws IOException
        {
        	// Only stored; no conversion of coordinates happens in this class.
        	mUnit = unit;
        }	
         
        /**
         * 清除打印缓冲区
         */
        @Override
        public void clearPrintBuffer() throws IOException, InterruptedException, BarFunctionNoSupportException 
        {
            // Sends CLS to clear the image buffer; the column and gap settings are kept.
            mConnect.write("CLS\r\n");
            return;
        }

		@Override
		public void printImage(int x, int y, Bitmap cg_image)throws IllegalArgumentException, IOException, InterruptedException 
		{
			// Converts the bitmap to a 1-bit row buffer, sets the padding bits at each row's end,
			// reverses the row order, and sends it once per column after a BITMAP header.
			if (cg_image == null)
		            throw new IllegalArgumentException();
			int width, height, WidthBytes;
		    int image_data_len,i,j;		    
		    
		    int  error_code = 0;
		    
		    width = cg_image.getWidth();
		    height=cg_image.getHeight();
		    // Rows are padded to a multiple of 32 bits and expressed in bytes: a width of 100
		    // gives ((131/32)*32)/8 = 16 bytes, that is 128 bits per row.
		    WidthBytes = ((width + 31) / 32) * 32 /8;
		    image_data_len = height *WidthBytes;
		    
		    // The buffer holds height rows of WidthBytes each and starts all zero before
		    // GRFCompress fills it.
		    byte[] bitampData = new byte[image_data_len];
		    
		    Arrays.fill(bitampData, (byte)0x00);
		    
		    // GRFCompress writes the converted pixels into bitampData; a negative return code
		    // becomes IllegalArgumentException and nothing is sent.
		    GRFCompress grf = new GRFCompress();	
			
		    error_code = grf.ImageFormatConvert(cg_image,bitampData);
		    
		    if(error_code< 0)
		    {
		    	throw new IllegalArgumentException();
		    }		    		    
		    
		    // BitMask1 picks bit i of a byte counting from the most significant end, so index 0 is
		    // 0x80 and index 7 is 0x01.
		    byte []BitMask1 = {(byte)0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01};
		    byte []BitMask0 = {0x7F,(byte)0xBF,(byte)0xDF,(byte)0xEF,(byte)0xF7,(byte)0xFB,(byte)0xFD,(byte)0xFE};
		    
		    // 将每行末尾的填充位置1
		    for(j=0;j<height;j++){
				// Sets every bit from position width up to the padded row end; for width 100 bit
				// 100 lies in byte 12 with mask 0x08, and bits 100..127 are all set.
				for(i=width; i< 8*WidthBytes; i++){				
			    	bitampData[j*WidthBytes+ i/8] = (byte)(bitampData[j*WidthBytes+i/8] | BitMask1[i&7]);
				}
			}
			
		    // 上下翻转行数据
		    j = 0;
			// Swaps row j with row height-j-1 through a one-row scratch buffer; with an odd height
			// the middle row stays where it is.
			byte[] temp = null;		
			temp = new byte[WidthBytes];
			while(j < height/2){			
				
				// The scratch copy must come first, since the next copy overwrites that bottom
				// row.
				System.arraycopy(bitampData,(height - j - 1)* WidthBytes,temp, 0, WidthBytes);
				System.arraycopy(bitampData, j* WidthBytes, bitampData,(height - j - 1)* WidthBytes, WidthBytes);
				System.arraycopy(temp, 0, bitampData, j* WidthBytes, WidthBytes);		
				j++;
			}
		    
		    for (i=0;i<mColumn;i++)
		    {
		    	if (i > 0) x += mGap + mLabelWidth;        
	            // The header gives width in bytes and height in rows, followed by a fixed mode of
	            // 1; the same flipped buffer follows for every column.
	            mConnect.write(String.format("BITMAP %d,%d,%d,%d,%d,",x,y,WidthBytes,height,1));
	    		// A failure while writing the rows is printed and passed on.
	    		try {
					// The full buffer is written per column; a failure is printed and rethrown,
					// which stops any remaining columns.
					mConnect.write(bitampData);
					
				} catch (Exception e) {
					bitampData = null;
					e.printStackTrace();
					throw e;
				}
		    }
		    			
		    bitampData = null;	
		}

		@Override
		public int getColumn() 
		{
			// These getters return the shared layout fields as the setters left them.
			return mColumn;
		}

		@Override
		public int getGap() {
			return mGap;
		}

		@Override
		public int getLabelWidth() {
			return mLabelWidth;
		}
		/**
         * 选择字符集
         * @param codepage	指定码页
         */
        @Override
        public void selectPrinterCodepage(int codepage) throws IOException, InterruptedException, BarFunctionNoSupportException
        {
            // Maps a set of integer codepage constants to CODEPAGE commands, with two different
            // constants both sending 850; the remaining listed constants and every other value
            // throw BarFunctionNoSupportException without writing.
            switch(codepage)
        	{
        		case -65289:
        			mConnect.write("CODEPAGE 1253\r\n");
        			break;
        		case -65290:
        			mConnect.write("CODEPAGE 1254\r\n");
        			break;
        		case -65291:
        			mConnect.write("CODEPAGE 1255\r\n");
        			break;
        		case -65287:
        			mConnect.write("CODEPAGE 1251\r\n");
        			break;
        		case -65288:
        			mConnect.write("CODEPAGE 1252\r\n");
        			break;
        		case 65281:
        			mConnect.write("CODEPAGE 850\r\n");
        			break;
        		case -65286:
        			mConnect.write("CODEPAGE 1250\r\n");
        			break;
        		case -65282:  
        			mConnect.write("CODEPAGE UTF-8\r\n");
        			break;
        		case -65285: 
        			mConnect.write("CODEPAGE 850\r\n");
        			break;
        		case -65284:        
        			throw new BarFunctionNoSupportException("No Support");
        		case -65283:        
        			throw new BarFunctionNoSupportException("No Support");	
        		case -65292:        
        			throw new BarFunctionNoSupportException("No Support");
        		default:           
                    throw new BarFunctionNoSupportException("No Support");
        	}
            

		}
        
        /**
         * 设置英文字体
         * @param enfont_name	字体名
         * @param yAddjust	行间距
         */
        @Override
		public int setEnglishFont(String enfont_name,int yAddjust) throws IOException, InterruptedException,BarFunctionNoSupportException
		{
        	 // Throws without writing and returns no value.
        	 throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void printText(int x, int y, String fontName, String content,
				Rotation angle, int horiSize, int vertSize, int bold, int Reverse)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			 // This nine-argument overload signals lack of support with IllegalArgumentException,
			 // unlike the eight-argument printText, which draws.
			 throw new IllegalArgumentException("No Support");
		 }

		@Override
		public void textMulti(int x, int y, String content, int width,
				int fontSize, boolean bold, boolean reverse, int lineSpace)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			 throw new IllegalArgumentException("No Support");
			
		}

		@Override
		public void printWaterMark(int x, int y, String fontName,int fontSize, String content, int horiSize,
				int vertSize, int blackness)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			 throw new IllegalArgumentException("No Support");
			
		}

		@Override
		public void textMulti(int x, int y, String content,
				int imageWidth, int imageHeight, int fontSize, boolean bold,
				boolean reverse, int lineSpace)
				throws IllegalArgumentException, IOException,
				InterruptedException {
			 throw new IllegalArgumentException("No Support");
		}

		@Override
		public void printDottedLine(int startX, int startY, int endX, int endY, int thickness) 
		throws IOException,InterruptedException {
			 // Reports no support through IllegalArgumentException even though the signature names
			 // only IOException and InterruptedException.
			 throw new IllegalArgumentException("Not Supported");			
		}

		@Override
		public void setTextArea(int x1, int y1, int x2, int y2, Area area,
				int fontSize, String content, int bold, int Reverse)
				throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			// The area methods here throw BarFunctionNoSupportException, while the alignment and
			// wrapping variants below throw IllegalArgumentException.
			throw new BarFunctionNoSupportException("Not Supported");			
		}

		@Override
		public void setMultiArea(int x1, int y1, int x2, int y2, Area area,
				String content, int width, int height, int fontSize,
				boolean bold, boolean reverse, int lineSpace)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");			
		}

		@Override
		public void setBarcode1DArea(int x1, int y1, int x2, int y2, Area area,
				BarCodeType barcodeType, Rotation rotate, String data,
				int height, HRIPosition hriPositon, int narrowbarWidth,
				int wideBarwidth) throws IllegalArgumentException,
				IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");			
		}

		@Override
		public void printTextAreaAlign(int x1, int y1, int x2, int y2,
				Area area, String content, int width, int height, int fontSize,
				boolean bold, boolean reverse, int lineSpace, boolean position)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			 throw new IllegalArgumentException("Not Supported");			
		}

		@Override
		public void printTextLineWrap(int x, int y, String content, int width,
				int height, int fontSize, boolean bold, boolean reverse,
				int lineSpace) throws IllegalArgumentException, IOException,
				InterruptedException {
			 throw new IllegalArgumentException("Not Supported");			
		}

		@Override
		public void printBarcode1DAreaAlign(int x1, int y1, int x2, int y2,
				Area area, BarCodeType barcodeType, Rotation rotate,
				String data, int height, HRIPosition hriPositon,
				int narrowbarWidth, int wideBarwidth, boolean position)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
			 throw new IllegalArgumentException("Not Supported");			
		}

    }
    
    /**
     * Every method of this class throws BarFunctionNoSupportException and writes nothing.
     */
    public class LabelFormatBPLT implements ILabelFormat {
    	
    	/**
    	 * 把格式文件下载到打印机
    	 * @param filePath 格式文件路径
    	 */
        @Override
    	public	void downloadFormat(String filePath) throws FileNotFoundException, IOException, InterruptedException, BarFunctionNoSupportException 
    	{
                throw new BarFunctionNoSupportException("No Support");
    	}
    	
    	/**
    	 * 根据存储的格式文件和交换数据，打印到标签上
    	 * @param formatName		存储的格式文件名.
    	 * @param content	交换数据.
    	 */
        @Override
    	public	void printStoredFormat(String formatName, Map<String, String> content) throws IOException, BarFunctionNoSupportException 
    	{
                throw new BarFunctionNoSupportException("No Support");
    	}


    public  void downloadFormat(byte[] data) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
        throw new BarFunctionNoSupportException("No Support");
        
    }

    }
    
    /**
     * The path-based downloads read a whole file into memory and pass it to the matching
     * byte-array method, which sends a header carrying the byte count followed by the bytes.
     */
    public class LabelImageAndFontBPLT implements ILabelImageAndFont {
    	
    	/**
    	 * 打印机下载truetype字体.
    	 * @param path			字体文件名
    	 * @param storedName	存储时使用的名称.
    	 */
        @Override
    	public void downloadTTF(String path, String storedName) throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
    	{
    		// The name is checked before the file is opened, so a null name fails without touching
    		// the file system.
    		if(storedName == null)
                throw new IllegalArgumentException();
    		
    		// available() sets the buffer size; for a local file this is the file length, and
    		// readFully then fills exactly that many bytes.
    		FileInputStream fis = new FileInputStream(path);
    		int fileLen = fis.available();
    		byte[] fileBuf = new byte[fileLen];
    		
    		try {
    			// The stream is closed in finally, so a short read that throws EOFException still
    			// releases the file.
    			new DataInputStream(fis).readFully(fileBuf);
    		} finally {
    			fis.close();
    		}
    		// The upload itself and the name splitting happen in downloadTTF(byte[], String).
    		downloadTTF(fileBuf,storedName);
    		
    		fileBuf = null;
    	}
    	
    	/**
    	 * 下载bmp到打印机
    	 * @param filePath 	bmp文件路径.
    	 * @param storedName	存储时使用的名称.
    	 */
        @Override
        public void downloadBMP(String filePath, String storedName) throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
        {
    		// Same read-whole-file pattern as downloadTTF, ending in downloadBMP(byte[], String).
    		if(storedName == null)
                throw new IllegalArgumentException();
            
    		FileInputStream fis = new FileInputStream(filePath);
    		int fileLen = fis.available();
    		byte[] fileBuf = new byte[fileLen];
    		
    		try {
    			new DataInputStream(fis).readFully(fileBuf);
    		} finally {
    			fis.close();
    		}
    		downloadBMP(fileBuf,storedName);
    		
    		fileBuf = null;
        }
        /**
    	 * 下载pcx到打印机
    	 * @param filePath 	pcx文件路径.
    	 * @param storedName	存储时使用的名称.
    	 */
        @Override
    	public void downloadPCX(String filePath, String storedName) throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException
    	{
    		// Same read-whole-file pattern, ending in downloadPCX(byte[], String).
    		if(storedName == null)
                throw new IllegalArgumentException();
    		
    		FileInputStream fis = new FileInputStream(filePath);
    		int fileLen = fis.available();
    		byte[] fileBuf = new byte[fileLen];
    		
    		try {
    			new DataInputStream(fis).readFully(fileBuf);
    		} finally {
    			fis.close();
    		}
    		
    		downloadPCX(fileBuf,storedName);
    		
    		fileBuf = null;
    	}
        /**
    	 * 直接下载truetype字体
    	 * @param data			字体数据源.
    	 * @param storedName	存储时使用的名称
    	 */
        @Override
    	public void downloadTTF(byte[] data, String storedName) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
    	{
    		// Both arguments are checked before anything is written, so a rejected call sends no
    		// partial header.
    		if(storedName == null)
                throw new IllegalArgumentException();
            
            if(data == null)
                throw new IllegalArgumentException();
    		
    		// The name is split into its first character and everything from the third on,
    		// skipping the second: "E:ARIAL.TTF" gives E and ARIAL.TTF. A one-character name makes
    		// substring throw.
    		mConnect.write(String.format("~DY%s:%s,b,T,%d,,",storedName.substring(0,1),storedName.substring(2,storedName.length()),data.length));
    		// The header announces data.length bytes, so exactly this array must follow. A write
    		// failure is printed and passed on.
    		try {
				mConnect.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
    		
    	}

    	/**
    	 * 直接下载BMP文件
    	 * @param data			BMP文件数据源.
    	 * @param storedName	存储时使用的名称
    	 */
        @Override
    	public void downloadBMP(byte[] data, String storedName) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
    	{
    		if(storedName == null)
                throw new IllegalArgumentException();
            
            if(data == null)
                throw new IllegalArgumentException();
    		
    		// Same name split and length header as downloadTTF.
    		mConnect.write(String.format("~DY%s:%s,B,B,%d,,",storedName.substring(0,1),storedName.substring(2,storedName.length()),data.length));
    		// The bytes follow the header directly; unlike downloadTTF, a failure here propagates
    		// without being printed.
    		mConnect.write(data);
    	}

    	/**
    	 * 直接下载PCX文件
    	 * @param data			PCX文件数据源.
    	 * @param storedName	存储时使用的名称
    	 */
        @Override
    	public void downloadPCX(byte[] data, String storedName) throws IllegalArgumentException, IOException, InterruptedException {
    		if(storedName == null)
                throw new IllegalArgumentException();
            
            if(data == null)
                throw new IllegalArgumentException();
    		
    		// Same header layout and name split as downloadBMP, with X as the type field.
    		mConnect.write(String.format("~DY%s:%s,B,X,%d,,",storedName.substring(0,1),storedName.substring(2,storedName.length()),data.length));
    		mConnect.write(data);	
    	}	
    }
    
    /**
     * Each status query sends an inquiry and decodes the reply; the is* methods call
     * getPrinterStatus afresh every time and ignore its return code.
     */
    public class LabelQueryBPLT implements ILabelQuery {
        
    	/**
    	 * 查询当前打印机使用的指令集类型
    	 * @return	指令集类型
    	 */
        @Override
        public InstructionType getPrinterLanguage()
        {       
        	// Returns a constant and does not ask the printer.
        	return InstructionType.BPLT;
        }
        
        /**
         * 获取固件版本
         * @return	固件版本信息.
         */
        @Override
        public String getFirmwareVersion() throws IOException,
        InterruptedException
        {
	        // The reply is read into 64 bytes until CRLF, so a longer version string is cut at 64
	        // bytes.
	        mConnect.write("~WN01@version~\r\n");
	
	        byte[] version = new byte[64];
	        String strStop = "\r\n";
	        int readBytes = mConnect.readDataToString(version, strStop);
	        // A read of zero or fewer bytes gives null rather than an exception.
	        if (readBytes <= 0) return null;
	        // Drops the last two bytes read, the length of the CRLF stop string; a one-byte reply
	        // makes substring throw StringIndexOutOfBoundsException.
	        return new String(version).substring(0, readBytes-2);
        }
        
    	/**
    	 * 查询打印机状态
    	 * @param status	返回打印机状态.
    	 */
        @Override
    	public int getPrinterStatus(byte[] status) throws IOException,
    			InterruptedException {
                // This overload throws IOException; the no-argument getPrinterStatus is the one
                // that queries.
                throw new IOException("Not Supported");
                
    	}
        
        /**
    	 * 查询打印机状态
    	 * @return 0		成功
    	 * @return 1		返回状态有问题
    	 */
        @Override
        public int getPrinterStatus() throws IOException, InterruptedException {
        	// Sends ESC followed by !S and CRLF as one string, then reads the status line into a
        	// 128-byte buffer.
        	mConnect.write("\u001b!S\r\n");

    		byte[] status = new byte[128];
    		
    		String strStop = "\r\n";
            int readBytes = mConnect.readDataToString(status, strStop);
            // Called before the read result is checked, so a failed read leaves pHSPara as init
            // sets it and the caller gets 1.
            pHSPara.init();
        	// The flags are cleared before the reply is checked, so ready is reported only when
        	// byte 1 of this reply says so, and a query that reads nothing reports no flag.
        	isReadyFlag = false;
            // Returns 1 when nothing was read; the decoding below runs only after a read of at
            // least one byte.
            if (readBytes <= 0) return 1;
        	
        	// Byte 1 selects at most one of ready, paused or the NumberOfFormats marker; other
        	// values set none of them.
        	switch(status[1])
        	{
        		case 0x40: isReadyFlag = true;break;
        		case 0x60: pHSPara.PauseFlag = 1;
        		break;
        		case 0x50: pHSPara.NumberOfFormats = 1;
        		break;
        		default: 
        	}
        	
        	// Only 0x48 in byte 2 sets BufferFull; the fall-through into default just ends the
        	// switch.
        	switch(status[2])
        	{
        		case 0x48: pHSPara.BufferFull = 1;
        		default: break;
        	}
        	
        	// In byte 3, 0x48 sets LabelWaitFlag and 0x41 sets OverTemperatureRange.
        	switch(status[3])
        	{
        		case 0x48: pHSPara.LabelWaitFlag = 1;break;
        		case 0x41: pHSPara.OverTemperatureRange = 1;break;
        		default: break;
        	}
        	
        	// In byte 4, 0x41 marks paper out, 0x48 the ribbon flag and 0x60 the print head flag.
        	switch(status[4])
        	{
        		case 0x41: pHSPara.PaperOutFlag = 1;break;
        		case 0x48: pHSPara.RibbonFlag = 1;break;
        		case 0x60: pHSPara.PrintHeadPutUp = 1;break;
        		default: break;
        	}  
        	
            status = null;
            // 0 means a reply arrived and was decoded, not that the printer is free of errors.
            return 0;
        }
        
    	/**
    	 * 是否处于打印就绪状态
    	 * @return true or false.
    	 */
        @Override
    	public Boolean isReadyToPrint() throws IOException, InterruptedException {
        	// The return code is not checked; when nothing is read isReadyFlag stays false, so the
        	// result is false.
        	getPrinterStatus();
    		if (isReadyFlag == true)
    			return true;
    		else
    			return false;
    	}
    	
    	/**
    	 * 是否处于暂停状态
    	 * @return true or false.
    	 */
        @Override
    	public Boolean isPaused() throws IOException, InterruptedException {
        	// Reflects byte 1 being 0x60 in the reply just read.
        	getPrinterStatus();
    		if (pHSPara.PauseFlag == 0x01)
    			return true;
    		else
    			return false;
    	}
    	
    	/**
    	 * 是否处于缺纸状态
    	 * @return true or false.
    	 */
        @Override
    	public Boolean isPaperOut() throws IOException, InterruptedException {
        	getPrinterStatus();
    		if (pHSPara.PaperOutFlag== 0x01)
    			return true;
    		else     	
    			return false;
    	}
    	
    	/**
    	 * 是否处于缺纸将尽状态
    	 * @return true or false.
    	 */
        @Override
    	public Boolean isPaperNearOut() {
    		// Returns false without querying the printer.
    		return false;
    	}
    	
    	/**
    	 * 是否处于当前打印头的温度 超过工作范围状态
    	 * @return true or false.
    	 */
      @Override  
    	public Boolean isHeadTooHot() throws IOException, InterruptedException {
        	// True when byte 3 of the fresh reply was 0x41.
        	getPrinterStatus();
    		if (pHSPara.OverTemperatureRange == 0x01)
    			return true;
    		else     	
    			return false;
    	}
    	
    	/**
    	 * 是否处于打印头盖开状态
    	 * @return true or false.
    	 */
       @Override 
    	public Boolean isHeadOpened() throws IOException, InterruptedException {
        	// True when byte 4 of the fresh reply was 0x60.
        	getPrinterStatus();
    		if (pHSPara.PrintHeadPutUp== 0x01)
    			return true;
    		else
    			return false;
    	}
    	
    	/**
    	 * 指令接口缓冲区是否满
    	 * @return true or false.
    	 */
       @Override
    	public Boolean isReceiveBufferFull() throws IOException, InterruptedException {
    		// True when byte 2 of the fresh reply was 0x48.
    		getPrinterStatus();
        	if (pHSPara.BufferFull == 0x01)
        		return true;
        	else    	
        		return false;
    	}
    	
    	/**
    	 * 是否处于碳带缺失状态
    	 * @return true or false.
    	 */
        @Override
    	public Boolean isRibbonOut() throws IOException, InterruptedException {
        	// True when byte 4 of the fresh reply was 0x48.
        	getPrinterStatus();
        	if (pHSPara.RibbonFlag == 0x01)
        		return true;
        	else     
        		return false;
    	}
    	
    	/**
    	 * 是否处于碳带将用尽状态
    	 * @return true or false.
    	 */
      @Override  
      public Boolean isRibbonNearOut() {
    		// Returns false without querying the printer.
    		return false;
    	}
    	
    	/**
    	 * 是否处于切纸错误状态
    	 * @return true or false.
    	 */
       @Override 
       public Boolean isCutterError() throws IOException, InterruptedException {
        	getPrinterStatus();
        	// Answers from LabelWaitFlag, which byte 3 being 0x48 sets.
        	if (pHSPara.LabelWaitFlag == 0x01)
        		return true;
        	else   	
        		return false;
    	}
    	
    	/**
    	 * 是否处于打印机忙状态
    	 * @return true or false.
    	 */
       @Override
    	public Boolean isPrinterBusy() throws IOException, InterruptedException {
    		getPrinterStatus();
        	// Answers from NumberOfFormats, which byte 1 being 0x50 sets to 1.
        	if (pHSPara.NumberOfFormats != 0)
        		return true;
        	else
        		return false;
    	}
    	
    	/**
    	 * 是否处于其他错误状态
    	 * @return true or false.
    	 */
       @Override
    	public Boolean hasOtherError() throws IOException, InterruptedException {
        	getPrinterStatus();
        	if (pHSPara.Unused == 0x01)
        		return true;
        	else
        		return false;
    	}
    	
        /**
    	 * 获取已下载格式文件名
    	 * @return 已下载格式文件名
    	 */
       @Override 
       public Set<String> getFormatFileName() throws IOException, BarFunctionNoSupportException {
            // Throws without writing; getImageFileName and getFontFileName are the listing
            // queries.
            throw new BarFunctionNoSupportException("No Support");
    	}
   
    	/**
    	 * 获取已下载指定文件名的格式文件的内容
    	 * @param formatPath 	指定格式文件名
    	 */
       @Override 
       public String getFormatFileContent(String formatPath) throws IOException,BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
    	}
       
    	/**
    	 * 获取已下载图片名称
    	 * @return 已下载图片文件名
    	 */
       @Override 
       public Set<String> getImageFileName() throws IOException, InterruptedException {
    		// Asks for the file list, reads until the 0x1A byte, splits the text on carriage
    		// returns and keeps the entries whose names contain an image extension.
    		Set<String> imageFile=new HashSet<String>();
    		String strSend = "~!F\r\n";  
    		mConnect.write(strSend);             
    		
    		StringBuffer recieveBuffer = new StringBuffer();
    		byte[] receiveBuf = new byte[1024];
    		// The stop string is the single byte 0x1A rather than CRLF, so a multi-line listing is
    		// read as one block of up to 1024 bytes.
    		byte[] bt ={0x1A};
    		String strStop = new String(bt);    
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
    		
    		// Waits 300 ms after the read returns, before parsing.
    		Thread.sleep(300);
    		
    		// Only the readByte bytes actually read are kept; the rest of the buffer is
    		// zero-filled.
    		recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
    		
    		String strRecieve = recieveBuffer.toString();
    		
    		String[] fileArray = strRecieve.split("\r");
    		
    		for(int i=0;i<fileArray.length;++i)
    		{
    			// The index test requires something before the extension, so an entry starting
    			// with ".BMP" is skipped; image names keep any surrounding whitespace, unlike font
    			// names.
    			if(fileArray[i].indexOf(".BMP")>0)
    				imageFile.add(fileArray[i]);   
    			if(fileArray[i].indexOf(".PCX")>0)
    				imageFile.add(fileArray[i]);
    			if(fileArray[i].indexOf(".GRF")>0)
    				imageFile.add(fileArray[i]);
    			if(fileArray[i].indexOf(".PNG")>0)
    				imageFile.add(fileArray[i]);
    		}
    		
    		receiveBuf = null;
    		return imageFile;
    	}
   
    	/**
    	 * 获取已下载字体文件名
    	 * @return 已下载字体文件名
    	 */
        @Override
    	public Set<String> getFontFileName() throws IOException, InterruptedException
    	{
    		
    		// Same listing query and parsing as getImageFileName, but font extensions are matched
    		// and names are trimmed before being added.
    		Set<String> fontFile=new HashSet<String>();
    		String strSend = "~!F\r\n";  
    		mConnect.write(strSend);             
    		
    		StringBuffer recieveBuffer = new StringBuffer();
    		byte[] receiveBuf = new byte[1024];
    		byte[] bt = {0x1A};
    		String strStop = new String(bt);    
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
    		
    		Thread.sleep(300);
    		
    		recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
    		
    		String strRecieve = recieveBuffer.toString();
    		
    		String[] fileArray = strRecieve.split("\r");
    		for(int i=0;i<fileArray.length;++i)
    		{
    			if(fileArray[i].indexOf(".TTF")>0)
    				fontFile.add(fileArray[i].trim());
    			if(fileArray[i].indexOf(".TTE")>0)
    				fontFile.add(fileArray[i].trim());
    			if(fileArray[i].indexOf(".FNT")>0)
    				fontFile.add(fileArray[i].trim());
    			if(fileArray[i].indexOf(".OTF")>0)
    				fontFile.add(fileArray[i].trim());
    		}
    		receiveBuf = null;
    		return fontFile;
    	}
    	
    	/**
    	 * 获取剩余内存大小
    	 * @return Map<String,Integer>, String = 内存名称, Integer = 大小.
    	 */
       @Override
    	public Map<String, Integer> getRemainingMemory() throws IOException, InterruptedException
    	{
    		// Parses the reply into name-to-bytes pairs, each line being name:kilobytes.
    		Map<String,Integer> memoryMap=new HashMap<String,Integer>();
    		int temp=0;
    		mConnect.write("~!A\r\n"); 
    		
    		byte[] buf =new byte[64];
    		// A single read into 64 bytes; how many bytes arrive is decided by the connection, and
    		// the rest of the buffer stays zero.
    		mConnect.read(buf);
    		
    		String strBuf= new String(buf);
    		String[] reciveArray;
    		reciveArray=strBuf.split("\r");
    		
    		// Fewer than two pieces after splitting on carriage returns gives null.
    		if(reciveArray.length<2){
                return null;
    		}
    		// The last piece is skipped, being what follows the final carriage return.
    		for(int i=0;i<reciveArray.length-1;++i){
    			String[] subArray=reciveArray[i].split(":"); 
    			// A piece "name:512" maps name to 512*1024 = 524288; a piece without a colon or
    			// with a non-numeric value throws.
    			temp=Integer.parseInt(subArray[1])*1024;//转换为Byte
    			memoryMap.put(subArray[0], temp);
    		}
    		
    		buf = null;
    		return memoryMap;
    	}
    	
    	/**
    	 * 获取打印机名字
    	 * @return printerName
    	 */
       @Override
    	public String getPrinterName() throws IOException,InterruptedException
    	{
            // Read like the firmware version: up to 64 bytes until CRLF, with null on an empty
            // read and the last two bytes dropped.
            mConnect.write("~~WN00@ini,r,PrinterName~\r\n");

            byte[] receiveBuf = new byte[64];
            String strStop = "\r\n";
            int readBytes = mConnect.readDataToString(receiveBuf, strStop);
            if (readBytes <= 0) return null;
            return new String(receiveBuf).substring(0, readBytes-2);

    	}
       
    	/**
    	 *获取打印速度
    	 * @return 打印速度(Pi/Sec)
    	 */
       public int getPrintSpeed() throws IOException, InterruptedException 
		{
			// The stored value is divided by 25.4 and rounded half up: 127 gives 5.0+0.5,
			// truncated to 5, and 152 gives 5.98+0.5, truncated to 6.
			int Para = getEEPValue("~~WN00@eep,r,0f,0,15~");
			return (int)(Para/25.4 +0.5);
		}
	 
		/**打印浓度
		 *
		 */
		public int getPrintDensity() throws IOException, InterruptedException 
		{
			// Returns the decoded hex value directly, with no scaling.
			return getEEPValue("~~WN00@eep,r,12,0,7~");
		}
		
		/**
    	 *获取纸张类型
    	 * @return 纸张类型
    	 */
       public PaperMode getPaperMode() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			  // The value is used as an ordinal into PaperMode; one at or past the number of
			  // constants throws ArrayIndexOutOfBoundsException.
			  int mode = getEEPValue("~~WN00@eep,r,1C,0,2~");
			  return PaperMode.values()[mode];
		}
	 
		/**
    	 *获取分辨率
    	 * @return 返回分辨率（dpi）.
    	 */
		public int getResolution() throws IOException, InterruptedException
		{
			// Multiplies by 25.4 and truncates: 8 gives 203.2, returned as 203.
			int point = getEEPValue("~~WN00@eep,r,18,0,7~");
			int Resolution = (int)(point*25.4F);
	 
			return Resolution;
		}
	 
		/**
    	 *获取定位纸张类型，反射，透射方式
    	 * @return 返回传感器类型(定位纸张)
    	 */
		public SensorMode getSensorMode() throws IOException, InterruptedException 
		{
			  // 0 maps to SensorMode.values()[1] and any other value to values()[2]; the first
			  // constant is never returned.
			  int mode = getEEPValue("~~WN00@eep,r,2B,0,2~");
			  if(mode == 0)
				  return SensorMode.values()[1];
			  else 
				  return SensorMode.values()[2];
		}
	 
		/**
    	 * 标签长度
    	 */
       @Override
		public int getLabellength() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			  // The stored paper type picks which address holds the length: 0 reads one location
			  // and any other value reads the other, so two queries go out.
			  int paperType = getEEPValue("~~WN00@eep,r,1C,0,2~");
			  
			  if(paperType==0)
				  return getEEPValue("~~WN00@eep,r,1E,0,15~");
			  else
				  return getEEPValue("~~WN00@eep,r,1B,0,15~");
		}
	 
		/**
    	 * 序列号
    	 */
       @Override 
       public String getSerialNumber() throws IOException, InterruptedException
		{
           // Unlike getPrinterName, no CRLF is appended to this query; the reply is still read
           // until CRLF and trimmed the same way.
           mConnect.write("~~WN00@ini,r,Serial0~");

           byte[] receiveBuf = new byte[64];
           String strStop = "\r\n";
           int readBytes = mConnect.readDataToString(receiveBuf, strStop);
           if (readBytes <= 0) return null;
           return new String(receiveBuf).substring(0, readBytes-2);
		}
		
		/**
    	 * SDK的版本号
    	 */
       @Override
		public String getSDKVersion() 
		{ 
			// A fixed string, independent of the printer.
			return "V1.0";
		}

		public int getTearOffset() throws IOException, InterruptedException 
		{
			// Only the low byte matters below: bit 7 is a sign and bits 0-6 a magnitude.
			int Para = getEEPValue("~WN00@eep,r,01,0,7~");
			
			// 最高位为符号位
			int Para1;
		    // 0x85 has bit 7 set, so the magnitude 5 becomes -5; 0x05 gives +5. Bits above bit 7
		    // are masked off in both branches.
		    if((Para&0x80)!= 0)
			{
				Para &= 0x7F;
				Para1=-Para;	
			}
			else 
			{
				Para &= 0x7f;
				Para1 = Para;
			}
			 
			return Para1;
		}

		@Override
		public PrintMode getPrintMode() throws IOException,	InterruptedException
		{
			// Used as an ordinal into PrintMode; an out-of-range value throws
			// ArrayIndexOutOfBoundsException.
			int mode = getEEPValue("~~WN00@eep,r,1C,4,7~");
			
			return PrintMode.values()[mode];
		}

		@Override
		public PrintMethod getPrintMethod() throws IOException,	InterruptedException 
		{
			// Used as an ordinal into PrintMethod, with the same out-of-range behaviour.
			int mode = getEEPValue("~~WN00@eep,r,0D,0,1~");
			return PrintMethod.values()[mode];
		}

		@Override
		public int getPrintVerticalOffset() throws IOException,	InterruptedException 
		{
			// Decoded with the same sign-and-magnitude rule as getTearOffset.
			int Para = getEEPValue("~~WN00@eep,r,01,8,15~");
			
			int Para1;
		    if((Para&0x80)!= 0)
			{
				Para &= 0x7F;
				Para1=-Para;	
			}
			else 
			{
				Para &= 0x7f;
				Para1 = Para;
			}
			return Para1;
		}

		@Override
		public int getprintHorizontalOffset() throws IOException,InterruptedException {
			 int result = getEEPValue("~~WN00@eep,r,0C,0,15~");

				// The cast reads the low 16 bits as two's complement before negating: 0xFFFB
				// becomes -5 and is returned as 5, while 0x0003 is returned as -3.
				int para = (short)result;

				para = -para;
				  
				return para;
		}

		@Override
		public PrinterDirection getPrintDirection() throws IOException,InterruptedException 
		{
		    // Used as an ordinal into PrinterDirection; a value past the last constant throws
		    // ArrayIndexOutOfBoundsException.
		    int dir = getEEPValue("~~WN00@eep,r,48,0,1~");
		    return PrinterDirection.values()[dir];
		}
    }
}
