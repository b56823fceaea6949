package com.ralvedex.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvedex.sdk.barcode.IBarInstruction.ILabelConfig;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelControl;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelEdit;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelFormat;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelImageAndFont;
import com.ralvedex.sdk.barcode.IBarInstruction.ILabelQuery;
import com.ralvedex.sdk.barcode.enumeration.Area;
import com.ralvedex.sdk.barcode.enumeration.BarCodeType;
import com.ralvedex.sdk.barcode.enumeration.CommandErrorCode;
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
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * bpla语言指令集
 */
public class CommandMethodBPLA
{
	/**
	 * The inner command classes are non-static and share mColumn, mGap and mLabelWidth through
	 * this instance. setColumn and setLabelSize therefore affect every edit object created from
	 * the same instance.
	 */
	private DeviceConnect     mConnect = null;
	private int      mDPI              = 203;
	private PrnUnit  mUnit             = PrnUnit.Dot;
	private int      mColumn           = 1;
	private int      mGap              = 0;
	private int      mLabelWidth       = 0;
	private BarPrintQuery	pHSPara     = new BarPrintQuery();
	
	private static char STX = 0x02;
	private static char CR  = 0x0d;
	private static char LF  = 0x0a; 
	private static char  SOH= 0x01;
	private static byte BIT0 = (byte)0x01;
	private static byte BIT1 = (byte)0x02;
	private static byte BIT2 = (byte)0x04;
	private static byte BIT3 = (byte)0x08;
	private static byte BIT4 = (byte)0x10;
	private static byte BIT5 = (byte)0x20;
	private static byte BIT6 = (byte)0x40;
	private static byte BIT7 = (byte)0x80;
	public static final int READTIMEOUT = 90000;
	int gOutPaperPos ;
	PrintMode  gPrintMode=PrintMode.TearOff; 
	
	private CommandMethodBPLA(DeviceConnect connect) {
		this.mConnect = connect;
	}
	
	@Override
	public String toString() {
		return "BPLA";
	}

	/**
	 * 创建CommandMethodBPLA实例
	 * @param connect
	 * @return
	 */
	public static CommandMethodBPLA builder(DeviceConnect connect) {
		return new CommandMethodBPLA(connect);
	}
	
	
	/**
	 * This sends an EEP query and returns four hex digits from the reply as an int.
	 */
	protected int getEEPValue(String eep) throws IOException,InterruptedException
	{
     mConnect.write(eep);
	 mConnect.write("\r\n");
	 byte[] receiveBuf  = new byte[1024];  
	 String strStop = "\r\n";
     // The reply is read up to "\r\n". If nothing is read, IllegalArgumentException is thrown.
     int readBytes = mConnect.readDataToString(receiveBuf,strStop);
     if( readBytes<=0)
     {
       throw new IllegalArgumentException();
	 } 
     byte[] eepVaule = new byte[4];
     // If more than 6 bytes are read, the four characters just before the trailing "\r\n" are
     // used. Shorter replies use the first four bytes of the buffer. Example: a reply ending in
     // "01A4\r\n" gives 0x01A4 = 420.
     if( readBytes>6 )
     {
    	 System.arraycopy(receiveBuf, readBytes-6, eepVaule, 0, 4);
     }
     else
     {
    	 System.arraycopy(receiveBuf, 0, eepVaule, 0, 4);
     }
     receiveBuf = null;
     // Parsing uses radix 16, so four characters that are not hex digits raise
     // NumberFormatException.
     return Integer.valueOf(new String(eepVaule), 16);
	}
	
	/**
	 * BPLA打印机配置配置相关命令
	 */
	 public class LabelConfigBPLA implements  ILabelConfig {
		@Override
		public void restoreDefaults() throws IOException,InterruptedException,BarFunctionNoSupportException
		{
		  	mConnect.write(String.format(STX + "KrEEP\r\n"));
		}
		 
		@Override
		public void deleteFile(String FileName) throws IllegalArgumentException,IOException,InterruptedException,BarFunctionNoSupportException 
		{
			if (FileName == null) 
			{
				throw new IllegalArgumentException();
			}
			// All three pairs are sent whatever kind of file FileName names.
			mConnect.write(String.format(STX + "xAG%s\r\n" +      //ram
					                    STX + "xBG%s\r\n",FileName,FileName));       //in flash
			mConnect.write(String.format(STX + "xAL%s\r\n" +      //ram 
				             			STX + "xBL%s\r\n",FileName,FileName));      //in flash
			mConnect.write(String.format(STX + "xAF%s\r\n" +    //ram 
                                			STX + "xBF%s\r\n",FileName,FileName));      //in flash
	     }
		 
		 /**
		  * flash  format 
		  * 
		  * @throws  IOException
		  * @throws  InterruptedException
		  */
		 public void formatFlash() throws IOException,InterruptedException 
		 {
			 mConnect.write(String.format(STX + "qB\r\n"));
		 }
		 
		 /**
		  * Set clock  used to set the current time.
		  * 
		  * @param calendar	-the current time 
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setClock(Calendar calendar) throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 throw new BarFunctionNoSupportException("Not Supported");
		 }
	
		 /**
		  * Set print speed.
		  * 
		  * @param speed  print speed, values below 1 are treated as 1
		  * @throws IOException
		  * @throws InterruptedException
		  */
		 public void setPrintSpeed(final int speed) throws IOException, InterruptedException 
		 {
			 int printSpeed;
			 int tmpspeed = speed;
             if(tmpspeed<1)
             {
            	 tmpspeed = 1;
             }
             // Only every second letter from 'B' is sent. Speed 1 gives 'B', 2 gives 'D', 3 gives
             // 'F'. Values below 1 are raised to 1, but there is no upper limit, so large speeds
             // go past 'Z'.
             printSpeed = 'A' + tmpspeed * 2 - 1;
			 mConnect.write(String.format("P%c\r\n", (char)printSpeed));
		 }
		 
		 /**
		  * Set print density 
		  * 
		  * @param density		print density, values above 30 are treated as 30.
		  * @throws IOException
		  * @throws InterruptedException
		  */
		 public void setPrintDensity(int density) throws IOException, InterruptedException 
		 {
			// Only the upper bound is clamped. The value is sent as two digits, e.g. 5 gives
			// "H05".
			if( density>30 )
			{
				density = 30;
			}
			mConnect.write(String.format("H%02d\r\n", density));
		 }
		 
		 /**
		  * Set paper type 
		  * 
		  * @param paperMode	-Paper type, can be crossed or continuous paper.
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setPaperMode(PaperMode paperMode) throws IOException, InterruptedException,BarFunctionNoSupportException 
		 {
			 int mode = 0;
					 
			 if (paperMode == PaperMode.Continue) 
				 mode |= 0x40;
			
			 // The first hex byte selects which mode bits change (here 0x40), and the second gives
			 // their new values. Continue sends "j24040"; any other mode sends "j24000".
			 mConnect.write(String.format("%cj2%02x%02x%c%c", STX,0x40,mode,CR,LF));
		 }
		 
		 /**
		  * Set Label offset.
		  * 
		  * @param horizontalOffset		horizontal offset
		  * @param verticalOffset		vertical offset
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setLabelOffset(int horizontalOffset, int verticalOffset) throws IOException,InterruptedException, BarFunctionNoSupportException
		 {
			 throw new BarFunctionNoSupportException("Not Supported");
		 }
		 
		 /**
		  * Set up Print Mode and Print Method.
		  * 
		  * @param printMode	 the printMode
		  * @param printMethod	 the printMethod
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setPrintMode(PrintMode printMode, PrintMethod printMethod) throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 throw new BarFunctionNoSupportException("Not Supported");
		 }

		 /**
		  * Set the printing direction of the current page, support rotating 180 °
		  * 
		  * @param direction #PrinterDirection
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setPrintDirection(PrinterDirection direction) throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 if (direction == PrinterDirection.Normal) 
			 {
			 	mConnect.write(String.format(STX + "u0\r\n"));
			 } 
			 else if(direction == PrinterDirection.Rotation180)
			 {
				mConnect.write(String.format(STX + "u1\r\n"));
			 }
			 else
			 {
				 throw new IllegalArgumentException();
			 }
		 }
		 
		 /**
		  * Set the reference point of the label.
		  * 
		  * @param x	Start horizontal position
		  * @param y	 Starting vertical position
		  * @throws IOException
		  * @throws InterruptedException
		  */
		 public void setReference(int x, int y) throws IOException, InterruptedException, BarFunctionNoSupportException 
		 {
			mConnect.write(String.format("C%04d\r\nR%04d\r\n", x,y));
		 }
		 
		 /**
		  * Set up Print Mode ,Print Method and given paper mv distance 
		  * 
		  * @param printMode			The printMode
		  * @param printMethod			The printMethod
		  * @param distance			 The spacing, not used by BPLA
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setPrintMode(PrintMode printMode, PrintMethod printMethod, int distance) throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 // The select mask 0xb0 covers the print-mode bits 0x30 and the method bit 0x80.
			 // Example: PeelOff with ThermalTransfer sends "j2b090". Modes other than the four
			 // listed leave the mode bits at 0, and distance is not used.
			 int mode = 0;
			 if (printMode == PrintMode.TearOff) 
			 {
				mode |= 0x20;
			 }
			 else if (printMode == PrintMode.PeelOff) 
			 {
				mode |= 0x10;
			 }
			 else if (printMode == PrintMode.Rewind) 
			 {
				mode |= 0x30;
			 }
			 else if (printMode == PrintMode.Cutter) 
			 {
				mode |= 0x00;
			 }
			 // gPrintMode keeps the requested mode even when no mode bits were set for it.
			 gPrintMode = printMode;
			 if (printMethod == PrintMethod.ThermalTransfer) 
				 mode |= 0x80;
			
			 mConnect.write(String.format("%cj2%02x%02x%c%c", STX,0xb0,mode,CR,LF));
		 }
		 
		 /**
		  * Set up Print Mode , Paper Mode and Print Method  
		  * 
		  * @param printMode			The printMode
		  * @param paperMode			The paperMode
		  * @param printMethod			The printMethod
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void setPrintMode(PrintMode printMode,PaperMode paperMode,PrintMethod printMethod) throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 // cOperation marks which fields the printer takes from iModeData: 0x30 for print
			 // mode, 0x40 for paper mode and 0x80 for print method. Each is set only when its
			 // argument is not the default. Example: TearOff with Continue and the default method
			 // gives select 0x70 and data 0x60, sent as "j27060".
			 int cOperation = 0;
			 int iModeData = 0;
			 
			 if (printMode != PrintMode.Default){
			 cOperation = (cOperation|0x30);
			  }
			 if (paperMode != PaperMode.NotContinue ) {
			 cOperation = (cOperation|0x40);
			 }
			 if (printMethod != PrintMethod.Default) {
			 cOperation = (cOperation|0x80);
			  }
			 
			 if (printMode == PrintMode.TearOff) 
			 {
				iModeData |= 0x20;
			 }
			 else if (printMode == PrintMode.PeelOff) 
			 {
				iModeData |= 0x10;
			 }
			 else if (printMode == PrintMode.Rewind) 
			 {
				iModeData |= 0x30;
			 }
			 else if (printMode == PrintMode.Cutter) 
			 {
				iModeData |= 0x00;
			 }
			 gPrintMode = printMode ;
			 if (paperMode == PaperMode.Continue) 
				iModeData |= 0x40;
	
			 if (printMethod == PrintMethod.ThermalTransfer)
		        iModeData |= 0x80;
	 
			 mConnect.write(String.format("%cj2%02x%02x%c%c", STX,cOperation,iModeData,CR,LF));
			
			 // 0x70 is formatted with %03d, so the command actually sent is "f112".
			 mConnect.write(String.format("%cf%03d%c%c", STX,0x70,CR,LF));
			 return ;
		 }
	 }
	 
	 /**
	  * BPLA 标签控制相关指令
	  */
	 public class LabelControlBPLA implements  ILabelControl {

			/**
			 * @param labelNum 打印份数
			 * @param sameNum 每份打印中有多少张数据相同的标签，BPLA不使用
			 */
		 @Override
		 public void print(int labelNum, int sameNum)
			throws IllegalArgumentException, IOException, InterruptedException 
		 {
		   if (labelNum < 0) 
           {
			  throw new IllegalArgumentException();
           }
		   // A labelNum of 0 is allowed and sent as "Q0000". Values above 9999 widen the field,
		   // and sameNum is not used.
		   mConnect.write(String.format("Q%04d\r\nE\r\n", labelNum));
		 }
		 
		 /**
		  * 送标纸
		  * 
		  * @throws  IOException
		  * @throws  InterruptedException
		  */
		public void feedLabel() throws IOException,InterruptedException 
		{
	     mConnect.write(STX + "F\r\n");
		}
		
		/**
		 * 切纸
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public void cut() throws IOException, InterruptedException 
		{
			 mConnect.write(STX + "o\r\n");
		}
		
		/**
		 * 校准纸张
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 * @throws BarFunctionNoSupportException
		 */
		public void calibrate() throws IOException,InterruptedException, BarFunctionNoSupportException 
		{
	     mConnect.write(STX + "JC\r\n");
		}
		
		/**
		  * Reboot printer.
		  * 
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  */
		 public void reboot() throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
			 mConnect.write(STX + "H\r\n");
			 Thread.sleep(20);
			 mConnect.write(SOH + "#\r\n");
		 }
	   /**
	    * The printer prints test page.
	    * 
	    * @throws IOException
	    * @throws InterruptedException
	    * @throws BarFunctionNoSupportException
	    */
		 public void printSelfCheckingPaper() throws IOException, InterruptedException, BarFunctionNoSupportException 
		 {
			mConnect.write(STX + "Z\r\n");	 
		 }
		 
		 public void PrintConfiguration() throws IOException,InterruptedException, BarFunctionNoSupportException 
		 {
		   mConnect.write(STX + "Z\r\n");	 
	     }	
	     public void selfCheck() throws IOException, BarFunctionNoSupportException { 
	         throw new BarFunctionNoSupportException("Not Supported");
	     }
		 
		 /**
		  * This throws IOException, not BarFunctionNoSupportException, so callers catching only
		  * the latter will not see it.
		  */
		 public void cancelPrint() throws IllegalArgumentException, IOException, InterruptedException 
		 {
			 throw new IOException("Not Supported");
		 }
	 }
	 
	 
	 /**
	  * BPLA 打印机编辑相关指令
	  */
	 public class LabelEditBPLA implements ILabelEdit	
	 {
		 /**
		  * This maps Rotation to the printer's codes 1 to 4. Null or any other value gives 1.
		  */
		 private int changneToBplaRotate(Rotation angle) 
		 {
			 int rotation;
			 if (angle == Rotation.Rotation0) 
				 rotation = 1;
			 else if(angle == Rotation.Rotation90)
			     rotation = 2;
			 else if(angle == Rotation.Rotation180)
			     rotation = 3;
			 else if(angle == Rotation.Rotation270)
			     rotation = 4;
			 else
				 rotation = 1;
			 return rotation;
		 }
		 
		 /**
		  * @param width 标签宽度
		  * @param height 标签高度
		  */
		 @Override
	     public void setLabelSize(int width, int height) throws IOException,InterruptedException
	     {
			// 清标签缓存
			mConnect.write(STX + "N\r\n");
			// The total width covers every column plus the gaps between them. Example: 2 columns
			// of width 400 with a gap of 16 give 816. setColumn must run before this for the width
			// to include the extra columns.
			int allWidth = ( mColumn - 1 ) * mGap+ mColumn * width;
			// 标签长度
			mConnect.write(String.format(STX + "Kw%04d\r\n" + STX + "c%04d\r\n" + STX + "L\r\nA2\r\n",
							                                    allWidth,height));
			// mLabelWidth is the per-column step used by every edit method. It stays 0 until this
			// method runs.
			mLabelWidth = width;
		}
	
		/**
		 * 打印文字
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param fontName 打印字体，1位为内嵌字体编号，3位为字体名
		 */
		@Override
		public void printText(int x, int y, String fontName, String content, Rotation angle, int horiSize, int vertSize,
				int Reverse) throws IllegalArgumentException, IOException,
				InterruptedException {
			/**方向 1~4*/
			int rotation;
            int fonttype;
            // fontName must have 1 or 3 characters. A single digit selects a built-in font, and
            // three characters are sent as the font name.
            if( fontName==null || ! (fontName.length() == 1 || fontName.length() == 3) )
            {
                throw new IllegalArgumentException();
            }
			if (content == null) 
			{
				throw new IllegalArgumentException();
			}
			if( (x < 0) || (x >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (y < 0) || (y >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (horiSize<1) || (horiSize>8) )
			{
				throw new IllegalArgumentException();
			}
			if( (vertSize<1) || (vertSize>8) )
			{
				throw new IllegalArgumentException();
			}
		    rotation = changneToBplaRotate(angle) ;
		    fonttype = 0;
		    // Each column repeats the command with x moved by the gap plus the label width, and x
		    // itself is changed. Example: x 10, gap 16 and width 400 give 10, 426 and 842. With a
		    // column count of 0 nothing is sent.
		    for(int i=0;i<mColumn;i++) 
		    {
			  	if (i > 0) 
			  	{
				    x += mGap + mLabelWidth;
			  	}
			  	if( fontName.length() == 1 )
			  	{
				    // Any character gives a number here. For example, 'A' - '0' is 17, which %d
				    // prints as two digits.
				    fonttype = fontName.charAt(0) - '0';
				   // Data format: orientation type horizontal size vertical size y x data CR LF
				    StringBuffer strBuf = new StringBuffer();
			            // Example: rotation 1, font '2', sizes 1 and 1, y 50, x 100 and content
			            // "AB" give "121100000500100AB" followed by CR LF.
			            strBuf.append(String.format("%d%d%d%d%03d%04d%04d%s%c%c"
						    	                                                               ,rotation
							                                                                  ,fonttype
							                                                                  ,horiSize
							                                                                  ,vertSize
							                                                                  ,0
							                                                                  ,y
							                                                                  ,x
							                                                                  ,content
							                                                                  ,CR
							                                                                  ,LF));
			            mConnect.write(strBuf.toString());
			  	}
			  	else
			  	{
			        StringBuffer strBuf = new StringBuffer();
			        // The font type is fixed at 9, and the three-character name takes the place of
			        // the "000" field. The field widths therefore line up only for exactly three
			        // characters.
			        strBuf.append(String.format("%d9%d%d%s%04d%04d%s%c%c"
					                                                         ,rotation
						                                                     ,horiSize
						                                                     ,vertSize
						                                                     ,fontName
						                                                     ,y
						                                                     ,x
						                                                     ,content
						                                                     ,CR
						                                                     ,LF));
			        mConnect.write(strBuf.toString());
			  	}
		     }
		}

		/**
		 * 打印一维条形码
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param barcodeType 条码类型
		 * @param data 条码内容
		 * @param height 条码高度
		 * @param narrowbarWidth 窄条码宽度
		 * @param wideBarwidth 宽条码宽度
		 */
		@Override
        public void printBarcode1D(int x, int y, BarCodeType barcodeType,Rotation rotate, byte[] data, int height, HRIPosition hriPositon, int narrowbarWidth,int wideBarwidth) 
       	throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
        {
            if( data==null || data.length==0 )
            {
               throw new IllegalArgumentException();
            }
           	if( (x < 0) || (x >9999) )
           	{
           		throw new IllegalArgumentException();
            }
           	if( (y < 0) || (y >9999) )
           	{
            	throw new IllegalArgumentException();
            }
          	if( (height<0) || (height>999) )
           	{
           		throw new IllegalArgumentException();
            }
           	// Widths 1 to 22 are encoded as one character. Values 1 to 9 become '1' to '9', and 10
           	// to 22 become 'B' to 'N' ('A' + width - 9), so 'A' is never sent.
           	if( (wideBarwidth<1) || (wideBarwidth>22) )
           	{
           		throw new IllegalArgumentException();
            }
           	if( (narrowbarWidth<1) || (narrowbarWidth>22) )
           	{
           		throw new IllegalArgumentException();
            }
          	int rotation = changneToBplaRotate(rotate) ;
          	// An unlisted barcode type keeps 'C', the same code as UPCE. A null type makes the
          	// switch throw NullPointerException.
          	char bartypechar = 'C';
           	switch (barcodeType)
           	{
	            case CODABAR:
	    		    bartypechar = 'I';
	    	  	    break;
	            case Code128:
	    		    bartypechar = 'E';
	    	  	    break;
         		case CodeEAN13:
        		    bartypechar = 'F';
         	  	    break;
         		case UPCA:
         			bartypechar = 'B';
         	  	    break;
         		case CodeEAN8:
         			bartypechar = 'G';
         	  	    break;
         		case UPCE:
         			bartypechar = 'C';
         	  	    break;
         		case ITF25:
         			bartypechar = 'D';
         	  	    break;
         		case Code39:
         			bartypechar = 'A';
         	  	    break;
         		case Code93:
         			bartypechar = 'O';
         	  	    break;
         		default:
         			break;
             }
           	char wideBarwidthChar ;
           	if( wideBarwidth>9 )
           	{
           		wideBarwidthChar = (char)('A' + (wideBarwidth-9));
           	}
           	else
           	{
           		wideBarwidthChar = (char)('1' + (wideBarwidth - 1));
           	}
          	char narrowbarWidthChar ;
          	if( narrowbarWidth>9 )
          	{
          		narrowbarWidthChar  =  (char)('A' + (narrowbarWidth-9));
           	}
           	else
           	{
           		narrowbarWidthChar  = (char)('1' + (narrowbarWidth - 1));
            }
            // Data format: orientation char wideBarwidthChar narrowbarWidthChar height y x data
          	for (int i = 0; i < mColumn; i++)
          	{
         		if (i > 0)
         		{
         			x += (mGap + mLabelWidth);
         		}
         		// Example: rotation 1, Code128, wide 3, narrow 2, height 50, y 20, x 30 and data
         		// "123" give "1E3205000200030123" followed by CR LF. hriPositon is not used. The
         		// data bytes are decoded with the platform default charset.
         		mConnect.write(String.format("%d%c%c%c%03d%04d%04d%s%s%s",
        		      	                        rotation
        		      	                       ,bartypechar
        		      	                       ,wideBarwidthChar
        		      	                       ,narrowbarWidthChar
        		      	                       ,height
        		      	                       ,y
        		      	                       ,x
        		      	                       ,new String(data)
        		      	                       ,String.valueOf(CR)
        		      	                       ,String.valueOf(LF)));
          	}
        }

		/**
		 * 打印QR类型2D条码
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param content 条码内容
		 * @param ECCLever 容错类型
		 * @param cellWidth 点宽
		 * @param model 型号，BPLA不使用
		 */
		@Override
        public void printBarcodeQR(int x, int y, Rotation rotate, String content, String ECCLever, int cellWidth, int model) 
        throws IllegalArgumentException, IOException, InterruptedException
        {
            if( content==null || content.length()<1  )
            {
                throw new IllegalArgumentException();
            }
           	if( (x < 0) || (x >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
           	if( (y < 0) || (y >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
          	if( (cellWidth<1) || (cellWidth>10) )
           	{
           		throw new IllegalArgumentException();
           	}
          	// Data format: 1v 0 y x cellWidth model 0 length ECC content CR LF
        	for (int i = 0; i < mColumn; i++) 
        	{
        		if (i > 0) 
        		{
        		   x += mGap + mLabelWidth;
        		}
        		// The four-digit length is content.length() + 3, counted in chars, not bytes. The
        		// extra 3 covers ECCLever, 'A' and ',' when ECCLever is one character. Example:
        		// "ABC" with "M" sends length 0006 followed by "MA,ABC". rotate and model are not
        		// used, and the model field is always 2.
        		String strCmd = String.format("1v%05d%04d%04d%02d%d%d%04d%sA,%s%s%s",
        			                     0
        			                    ,y
        			                    ,x
        			                    ,cellWidth
        			                    ,2
        			                    ,0
        			                    ,content.length()+3
        			                    ,ECCLever
        			                    ,content
        			                    ,String.valueOf(CR)
        			                    ,String.valueOf(LF));
        		mConnect.write(strCmd);  
        	}
        }

		/**
		 * 打印PDF417类型2D条码
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param content 条码内容
		 * @param securityEvel 安全级别
		 * @param width 基本宽
		 * @param height 基本高
		 * @param rows 行数
		 * @param columns 列数
		 */
		@Override
		public void printBarcodePDF417(int x, int y, Rotation rotate,
				String content, int securityEvel, int width, int height,
				int rows, int columns) throws IllegalArgumentException,
				IOException, InterruptedException 
		{
		    if( content==null || content.length()<1 )
		    {
		      throw new IllegalArgumentException();
		    }
		   	if( (x < 0) || (x >9999) )
		   	{
		   		throw new IllegalArgumentException();
		   	}
		   	if( (y < 0) || (y >9999) )
		   	{
		   		throw new IllegalArgumentException();
		   	}
		   	if( (width< 1) || (width> 22) )
		    {
		    	throw new IllegalArgumentException();
		    }
		   	if( (height< 1) || (height> 22) )
		    {
		    	throw new IllegalArgumentException();
		    }
		   	if( (columns < 0) || (columns > 30) )
		    {
		    	throw new IllegalArgumentException();
		    }
		    if( (securityEvel < 1) || (securityEvel > 8) ) 
        	{
		      throw new IllegalArgumentException();
		    }
		    if( !(((rows >= 3) && (rows <= 90)) || (rows == 0)) )
		    {
		        throw new IllegalArgumentException();
		    }
		    // Base width and height use the same one-character encoding as 1D bar widths, e.g. 3
		    // gives '3' and 12 gives 'D'.
		    int rotation = changneToBplaRotate(rotate) ;
		    // Data format : rotation width height y x data CR LF
		    char basewidthchar;
		    if (width > 9)
		    {
		    	basewidthchar = (char)('A' + (width-9));
		    }
		    else
		    {
		    	basewidthchar = (char)('1' + (width-1));
		    }
		    char baseheightchar;
		    if (height > 9)
		    {
		    	baseheightchar = (char)('A' + (height-9));
		    }
		    else
		    {
		    	baseheightchar = (char)('1' + (height-1));
		    }
		    for (int i = 0; i < mColumn; i++) 
		    {
    			if (i > 0) 
    			{
    			    x += mGap + mLabelWidth;
    			}
    			// securityEvel 1 to 8 is sent as 0 to 7. rows (0 or 3 to 90) and columns (0 to 30)
    			// are sent as two digits each.
    			String strCmd = String.format("%dz%c%c%03d%04d%04dF%d%d%d%02d%02d%s\r\n"
    				                         ,rotation
    				                         ,basewidthchar
    				                         ,baseheightchar
    				                         ,0
    				                         ,y
    				                         ,x
    				                         ,securityEvel-1
    				                         ,0
    				                         ,0
    				                         ,rows
    				                         ,columns
    				                         ,content);
    			mConnect.write(strCmd);
		    }
		}

		/**
		 * 打印MaxiCode类型条码
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param content 条码内容
		 * @param mode
		 */
		@Override
		public void printBarcodeMaxiCode(int x, int y, String content, int mode)
				throws IllegalArgumentException, IOException,
				InterruptedException, BarFunctionNoSupportException {
		    // A null content throws NullPointerException from length() before any other check.
		    // Content of 1 to 84 characters is accepted, and mode is not used.
		    if( (content.length()<=0) || (content.length()>84)  )
		    {
		        throw new IllegalArgumentException();
		    }
		   	if( (x < 0) || (x >9999) )
		   	{
		   		throw new IllegalArgumentException();
		   	}
		   	if( (y < 0) || (y >9999) )
		   	{
		   		throw new IllegalArgumentException();
		   	}
        	for (int i = 0; i < mColumn; i++) 
        	{
        		if (i > 0) 
        		{
        		  x += mGap + mLabelWidth;
        		}
        		// Data format : 1u 0 y x content CR LF
        		mConnect.write(String.format("1u%05d%04d%04d%s%c%c",
        				                  0
        				                ,y
        				                ,x
        				                ,content
        				                ,CR
        				                ,LF));
        	}
		}
		
		/**
		 * 打印DataMatrix类型条码
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param content 条码内容
		 * @param row 
		 * @param col
		 * @param ModuleSize 点宽
		 */
		@Override
		public void printBarcodeDataMatrix(int x, int y, Rotation rotate,String content, int row, int col, int ModuleSize)
			throws IllegalArgumentException, IOException,InterruptedException, BarFunctionNoSupportException 
		{
		    // A null content throws NullPointerException here. row, col and rotate are not used,
		    // and the length field is the char count.
		    if( content.length()<1 ) 
		    {
		    	throw new IllegalArgumentException();
		    }
           	if( (x < 0) || (x >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
           	if( (y < 0) || (y >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
          	if( (ModuleSize<1) || (ModuleSize>10) )
           	{
           		throw new IllegalArgumentException();
           	}
           	for (int i = 0; i < mColumn; i++) 
           	{
        		if (i > 0) 
        		{
        			x += mGap + mLabelWidth;
        		}
        		// Data format : 1w 0 y x cell_size 对齐位
        		//置 line_size content CR LF
        		mConnect.write(String.format("1w%05d%04d%04d%02d%d%d%04d%s%c%c",
        			                      0
        			                     ,y
        			                     ,x
        			                     ,ModuleSize
        			                     ,1
        			                     ,0
        			                     ,content.length()
        			                     ,content
        			                     ,CR
        			                     ,LF));
           	}
		}
		
		/**
		 * 打印指定名字的存储图片
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param imageName 图片名字
		 */
		@Override
		public void printStoredImage(int x, int y, String imageName)
				throws IllegalArgumentException, IOException, InterruptedException 
		{
		  	if( imageName==null || imageName.length()==0 )
		  	{
		  		throw new IllegalArgumentException();
		  	}
           	if( (x < 0) || (x >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
           	if( (y < 0) || (y >9999) )
           	{
           		throw new IllegalArgumentException();
           	}
		    // The zoom is fixed at 1 in both directions.
		    for (int i = 0; i < mColumn; i++) 
		    {
    			if (i > 0) 
    			{
    			    x += mGap + mLabelWidth;
    			}
    			// Data format : 1Y xzoom yzoom 000 y x name CR LF
    			mConnect.write(String.format("1Y%d%d000%04d%04d%s%c%c",
    				                    1
    				                   ,1
    				                   ,y
    				                   ,x
    				                   ,imageName
    				                   ,CR
    				                   ,LF));
		    }
		}

		/**
		 * 打印点阵图文件
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param imagePath 图片路径
		 */
		@Override
		public void printImage(int x, int y, final String imagePath)
				throws FileNotFoundException, IOException, InterruptedException 
		{
			FileInputStream temp_stream=null;
			// A missing path raises FileNotFoundException from this constructor.
			temp_stream = new FileInputStream(imagePath);
	        if( temp_stream == null ) 
	        {
	        	throw new IllegalArgumentException();
	        }  
			Bitmap image = BitmapFactory.decodeStream(temp_stream);
			temp_stream.close();
		   	// decodeStream returns null for data it cannot decode, and that becomes
		   	// IllegalArgumentException.
		   	if( image==null )
		   	{
		   		throw new IllegalArgumentException();
		   	}
			printImage(x,y,image);
		}

		/**
		 * 打印点阵图
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param cg_image 要打印的点阵图
		 */
		@Override
		public void printImage(int x, int y, final Bitmap cg_image)
				throws IllegalArgumentException, IOException, InterruptedException
		{
	        if( cg_image == null ) 
	        {
	        	throw new IllegalArgumentException();
	        }
			int error_code = 0;
			int width = cg_image.getWidth();
            int height = cg_image.getHeight();
            // Each row is padded up to a whole number of 32-bit words, then counted in bytes.
            // Example: width 100 gives (131 / 32) * 32 = 128 bits, which is 16 bytes per row. With
            // height 50 the buffer holds 800 bytes.
            int nWidthBytes = ((width + 31) / 32 * 32) / 8;
			int nHeight = height;
           	int image_data_len = nWidthBytes * nHeight;
           	
			byte[] bitampData = new byte[image_data_len];
			Arrays.fill(bitampData, (byte) 0);
			GRFCompress grf = new GRFCompress();
			// ImageFormatConvert fills bitampData. A negative return is treated as failure.
			error_code = grf.ImageFormatConvert(cg_image,bitampData);
			if( error_code<0 )
			{
				throw new IllegalArgumentException();
			}

			/** 0-->1 1-->0 */
			for (int i = 0; i < bitampData.length; i++)
			{
				// Every byte is inverted, so each bit from ImageFormatConvert reaches the printer
				// with the opposite meaning.
				bitampData[i] = (byte) ~bitampData[i];
			}
	
			byte[] BitMask1 = new byte[] { (byte) 0x80, (byte) 0x40, (byte) 0x20,
					(byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02,
					(byte) 0x01 };
			byte[] BitMask0 = new byte[] { (byte) 0x7F, (byte) 0xBF, (byte) 0xDF,
					(byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD,
					(byte) 0xFE };

			for (int row = 0; row < height; row++) {
				for (int col = width; col < nWidthBytes * 8; col++) {
					bitampData[row * nWidthBytes + col / 8] &= BitMask0[col & 7];
				}
			}

			for (int row = 0; row < height / 2; row++) {
				byte temp[] = new byte[nWidthBytes];
				System.arraycopy(bitampData, (height - row - 1) * nWidthBytes,
						temp, 0, nWidthBytes);
				System.arraycopy(bitampData, row * nWidthBytes, bitampData,
						(height - row - 1) * nWidthBytes, nWidthBytes);
				System.arraycopy(temp, 0, bitampData, row * nWidthBytes,
						nWidthBytes);
			}
			Thread.sleep(50);
			// SOH D goes out before the image records and STX H after them. The download methods
			// below bracket their data with the same pair.
			mConnect.write(String.format("%s%s\r\n", SOH, 'D'));

        	for (int i = 0; i < mColumn; i++) 
        	{
        		if (i > 0) 
        		{
        		    x += mGap + mLabelWidth;
        		}
        		// Each column gets its own record at the shifted x, and each record carries a full
        		// copy of the bitmap data.
        		mConnect.write(String.format("1Y11001%04d%04d%s", y, x,CR));
        		
        	    // The header sends the padded width in dots, not the bitmap width, and then the
        	    // height. Each value goes as two bytes, low byte first. Example: 16 bytes per row
        	    // gives 128 dots, sent as 0x80 0x00. A height of 300 is sent as 0x2C 0x01.
        	    mConnect.write(new byte[] { (byte) (nWidthBytes*8%256),(byte) (nWidthBytes*8 / 256), 
        	    		(byte) (height%256),(byte) (height/256) });
        	    
        	    mConnect.write(bitampData);
          	    mConnect.write("\r\n");
        	}
          	mConnect.write(String.format("%s%s\r\n", STX, 'H'));
			bitampData = null;
		}
		
		/**
		 * 打印矩形框
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param width 矩形框宽度
		 * @param height 矩形框高度
		 * @param thickness 线粗.范围[0, 9999]
		 */
		@Override
		public void printRectangle(int x, int y, int width, int height, int thickness) throws IOException,InterruptedException 
		{
			if( (x < 0) || (x >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (y < 0) || (y >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (width < 0) || (width >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (height< 0) || (height >9999) )
			{
				throw new IllegalArgumentException();
			}
			if( (thickness< 0) || (thickness >9999) )
			{
				throw new IllegalArgumentException();
			}

			for (int i = 0; i < mColumn; i++) 
			{
				if (i > 0) 
				{
					x += mGap + mLabelWidth;
				}
				// The same thickness is used for both line widths. Example: x 10, y 20, width 300,
				// height 100 and thickness 2 give "1X11000002000010b0300010000020002".
				mConnect.write(String.format("1X11000%04d%04db%04d%04d%04d%04d%c%c",  
								                 y
                                               , x
                                               , width
                                               , height
                                               , thickness
                                               , thickness
											   , CR
											   , LF));
			}
		}

		/**
		 * 打印椭圆形（目前无指令支持）
		 * 
		 * @param x 水平坐标
		 * @param y 垂直坐标
		 * @param horiRadius 水平半径
		 * @param vertRadios 垂直半径
		 * @param thickness 线粗
		 */
		@Override
		public void printEllipse(int x, int y, int horiRadius, int vertRadios, int thickness)
				throws IOException, InterruptedException,BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * 打印直线或斜线
		 * 
		 * @param startX 起始点X坐标
		 * @param startY 起始点Y坐标
		 * @param endX 终点X坐标
		 * @param endY 终点Y坐标
		 * @param thickness 线粗
		 */
		@Override
		public void printLine(int startX, int startY, int endX, int endY, int thickness) throws IOException, InterruptedException
		{
            int Xpos,Ypos;
			// The swap makes startX no larger than endX, and each y value moves with its x.
			if( (startX > endX) ) 
			{
				Xpos=startX;
				Ypos=startY;
				startX=endX;
				startY=endY;
				endX=Xpos;
				endY=Ypos;
			}
			
			for (int i = 0; i < mColumn; i++) 
			{
				if (i > 0) 
				{
			    	startX += mGap + mLabelWidth;
			    	endX += mGap + mLabelWidth;
				}
		           // The record holds start y and x, then end y and x, then the start point again.
		           // thickness uses %03d, so values above 999 widen the field.
		           mConnect.write(String.format
						  ("1X11%03d%04d%04dP0010001%04d%04d%04d%04d%c%c", 
				                 thickness
								,startY
								,startX
                                ,endY
                                ,endX
                                ,startY
                                ,startX
								,CR
								,LF));
			}
		}
		
		/**
		 * 打印三角形
		 * 
		 * @param x1 第一个顶点X坐标
		 * @param y1 第一个顶点Y坐标
		 * @param x2 第二个顶点X坐标
		 * @param y2 第二个顶点Y坐标
		 * @param x3 第三个顶点X坐标
		 * @param y3 第三个顶点Y坐标
		 * @param thickness 线粗
		 */
		@Override
		public void printTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int thickness) throws IOException, InterruptedException
		{
			// Each side goes through printLine, which repeats it for every column.
			printLine(x1, y1, x2, y2, thickness);
	     	printLine(x1, y1, x3, y3, thickness);
	     	printLine(x2, y2, x3, y3, thickness);
		}

		/**
		 * 设置多联列数
		 * 
		 * @param column 联数
		 * @param gap 联距
		 */
		@Override
		public void setColumn(int column, int gap) throws IOException 
		{
			// There are no checks here. The values take effect in setLabelSize and in every later
			// edit command, and a column count of 0 makes the edit methods send nothing.
			mColumn = column;
			mGap = gap;
		}

		/**
		 * 设置方法单位
		 * 
		 * @param unit  单位对象
		 */
		@Override
		public void setMeasuringUnit(PrnUnit unit) throws IOException 
		{
			mUnit = unit;
		}

		@Override
		public void clearPrintBuffer() throws IOException, InterruptedException,BarFunctionNoSupportException
		{	
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public int getColumn()
		{
			return mColumn;
		}

		@Override
		public int getGap()
		{
			return mGap;
		}

		@Override
		public int getLabelWidth()
		{
			return mLabelWidth;
		}

		@Override
		public void selectPrinterCodepage(int codepage) throws IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * 设置英文字体
		 * 
		 * @param enfont_name 英文字体名，1位为内嵌字体编号，3位为字体名
		 * @param yAddjust 英文字体下延
		 */
		@Override
		public int setEnglishFont(String enfont_name, int yAddjust)	throws IOException, InterruptedException, BarFunctionNoSupportException
		{
	     	CommandErrorCode error_code =CommandErrorCode.CEC_SUCCESS;
		 	int len = enfont_name.length();
		 	int fontType = 0;
			// An empty name or a yAddjust outside -999 to 999 returns CEC_INVALID_PARAMETER
			// instead of throwing.
			if( TextUtils.isEmpty(enfont_name) || ((yAddjust<-999)||(yAddjust>999)) )
			{
		      return CommandErrorCode.CEC_INVALID_PARAMETER.getCommandErrorCode();
			}
		      
			if( ! (len == 1 || len == 3) )
			{
		     	return CommandErrorCode.CEC_INVALID_PARAMETER.getCommandErrorCode();
			}
			if( len == 1 )
			{
                //内嵌字体直接写入
		     	fontType = enfont_name.charAt(0) - '0';
		     	// Example: "3" sends "#A0003", and a three-character name such as "ABC" sends
		     	// "#A9ABC".
		     	mConnect.write(String.format("#A000%01d%c%c"
		     	                             ,fontType,CR,LF));
			}
			else
			{
			    //自定义多字节字体直接写入
				 mConnect.write(String.format("#A9%s%c%c"
				                                ,enfont_name,CR,LF));
			}
	
		 	//写入当前部件字符Y轴机动
			if( yAddjust<0 )
			{
		    	// The sign is written separately from the three digits. For example, -12 sends
		    	// "#B-012" and 25 sends "#B+025".
		    	yAddjust = -yAddjust;
			 	mConnect.write(String.format("#B-%03d%c%c"
			 		                             ,yAddjust,CR,LF));
			}
			else
			{
				 mConnect.write(String.format("#B+%03d%c%c"
				                             ,yAddjust,CR,LF));
			}
			return error_code.getCommandErrorCode();
		}

		@Override
		public void printText(int x, int y, final String fontName, final String content, Rotation angle,int horiSize, int vertSize, int bold, int Reverse)
			throws IllegalArgumentException, IOException,InterruptedException {
			throw new IllegalArgumentException("Not Supported");
		}

		/**
		 * "Not Supported" here comes as IllegalArgumentException, the same as in the methods
		 * below.
		 */
		@Override
		public void textMulti(int x, int y, String content, int width, int fontSize, boolean bold, boolean reverse, int lineSpace)
			throws IllegalArgumentException, IOException,InterruptedException {
    	 	throw new IllegalArgumentException("Not Supported");
		}

		@Override
		public void textMulti(int x, int y, String content, int width, int height, int fontSize, boolean bold, boolean reverse, int lineSpace)
			throws IllegalArgumentException, IOException,InterruptedException {
    	 	throw new IllegalArgumentException("Not Supported");
		}
		
		@Override
		public void setTextArea(int x1, int y1, int x2, int y2, Area area,	int fontSize, String content, int bold, int Reverse) 
			throws IOException, InterruptedException {
		 	throw new IllegalArgumentException("Not Supported");
		}

		@Override
		public void setMultiArea(int x1, int y1, int x2, int y2, Area area, String content, int width, 
			int height, int fontSize, boolean bold, boolean reverse, int lineSpace)
			throws IllegalArgumentException, IOException,InterruptedException {
		 	throw new IllegalArgumentException("Not Supported");
		 }
		
		@Override
		 public void setBarcode1DArea(int x1, int y1, int x2, int y2, Area area, BarCodeType barcodeType, Rotation rotate, String data, int height, 
	               HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth) throws IllegalArgumentException, IOException,InterruptedException, BarFunctionNoSupportException { 
		 	throw new IllegalArgumentException("Not Supported");
		 }

		 @Override
		 public void printTextLineWrap(int x, int y, String content, int width, int height,
	        	int fontSize, boolean bold, boolean reverse, int lineSpace) throws IllegalArgumentException, IOException,InterruptedException
		 {
		 	throw new IllegalArgumentException("Not Supported");
		 }
		
		 @Override
	     public void printTextAreaAlign(int x1, int y1, int x2, int y2, Area area, String content, 
	        	int width, int height, int fontSize, boolean bold, boolean reverse, int lineSpace, 
	         	boolean position) throws IllegalArgumentException, IOException,InterruptedException, BarFunctionNoSupportException
	     {
		 	throw new IllegalArgumentException("Not Supported");
	     }
		
		 @Override
	       public void printBarcode1DAreaAlign(int x1, int y1, int x2, int y2, Area area, BarCodeType barcodeType, Rotation rotate, String data, int height, 
	               HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth, boolean position) throws IllegalArgumentException, 
	                IOException,InterruptedException, BarFunctionNoSupportException 
		 { 
		 	throw new IllegalArgumentException("Not Supported");
	     }
		 
		 @Override
		 public void printWaterMark(int x, int y, final String fontName, final int fontSize, final String content, int horiSize, int vertSize, int blackness) throws IllegalArgumentException,
		      IOException, InterruptedException 
		 {
		 	throw new IllegalArgumentException("Not Supported");
		 }
		 
	     @Override
		 public void printDottedLine(int startX, int startY, int endX, int endY, int thickness) throws IOException, InterruptedException
		 {
			throw new IllegalArgumentException("Not Supported");
		 }

	 }
	 
	public class LabelFormatBPLA implements ILabelFormat  
	{
		@Override
		public void downloadFormat(String filePath) throws FileNotFoundException,IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public void downloadFormat(byte[] data) throws IllegalArgumentException,IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public void printStoredFormat(String formatName,Map<String, String> content) throws IOException,InterruptedException, BarFunctionNoSupportException 
		{
		 	throw new BarFunctionNoSupportException("Not Supported");
		}
	}

	/**
	*图片，TTF字体相关指令集合
    */
	 public class LabelImageAndFontBPLA implements ILabelImageAndFont  
	 {
		/**
		* Downloading TTF font file to the printer.
		*
		* @param path  TTF file path for download to the printer Flash.
		* @throws FileNotFoundException 
		* @throws IOException
		* @throws InterruptedException
		* @throws BarFunctionNoSupportException
		*/
		@Override
		public void downloadTTF(final String path, final String storedName)
			throws FileNotFoundException, IOException, InterruptedException, BarFunctionNoSupportException
		{
         	throw new BarFunctionNoSupportException("Not Supported");
		}

	    /**
	    * Downloading the BMP image file to the printer
	    * 
	    * @param filePath	The absolute path of the BMP image, e.g "/mnt/sdcard/1.bmp".
	    * @param storedName	Store the name of the BMP image to the printer.
		* @throws FileNotFoundException 
	    * @throws IllegalArgumentException
	    * @throws IOException
	    * @throws InterruptedException
	    * @throws  BarFunctionNoSupportException
	    */
		@Override
		public void downloadBMP(String filePath, String storedName)
			throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
		{
        	byte[] bmpFileData;
        	if( storedName==null )
        	{
            	throw new IllegalArgumentException();
        	}
		  	// The whole file is read, using available() as its length.
		  	FileInputStream fis = new FileInputStream(filePath);
		  	int fileLen = fis.available();
		  	bmpFileData = new byte[fileLen];
		  	try {
		  		new DataInputStream(fis).readFully(bmpFileData);
		  	} finally {
		  		fis.close();
		  	}
          	//下载点阵图文件
          	try
          	{
          	    // A BarFunctionNoSupportException from the byte overload is printed, not rethrown.
          	    downloadBMP(bmpFileData,storedName);
          	    bmpFileData = null;
          	}
          	catch (BarFunctionNoSupportException e) 
          	{
          	 	bmpFileData = null;
             	e.printStackTrace();
          	}
		}
		
		/**
		* @param filePath    The PCX image of the absolute path, such as "/mnt/sdcard/ FormatImages" pcx.
		* @param storedName  Store the name of the PCX image to the printer .
		* @throws FileNotFoundException 
		* @throws IllegalArgumentException
		* @throws IOException
		* @throws InterruptedException
		* @see #downloadPCX(byte[], String)
		*/
		@Override
		public void downloadPCX(String filePath, String storedName)
			throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException
		{
			byte[] fileData;
			if( storedName==null )
          	{
            	throw new IllegalArgumentException();
          	}
		  	FileInputStream fis = new FileInputStream(filePath);
		  	int fileLen = fis.available();
		  	fileData = new byte[fileLen];
		  	try {
		  		new DataInputStream(fis).readFully(fileData);
		  	} finally {
		  		fis.close();
		  	}
          	//下载PCX格式图片
          	try
          	{
          	 	// A BarFunctionNoSupportException from the byte overload is printed, not rethrown.
          	 	downloadPCX(fileData, storedName);
          	 	fileData = null;
          	}
          	catch (BarFunctionNoSupportException e) 
      	  	{
          	 	fileData = null;
            	e.printStackTrace();
          	}
		}
		
		 /**
		  * Downloading TTF font file to the printer.
          *
		  * @param data		TTF file data for download to the printer Flash.
		  * @throws IllegalArgumentException	
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  * @see #downloadTTF(String, String)
		  */
		 @Override
		 public void downloadTTF(final byte[] data, final String storedName) throws IllegalArgumentException, IOException, InterruptedException,	BarFunctionNoSupportException
		 {
       		throw new BarFunctionNoSupportException("Not Supported");
		 }
		
		 /**
		  * Downloading the BMP image to the printer
		  * @param data				The BMP image data.
		  * @param storedName 		The stored pathname of the BMP image file,"R" prefix name will be saved to the RAM of printer,other names will be saved to the Flash of printer.
		  * @throws IllegalArgumentException	
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  * @see #downloadBMP(String, String)
		  */
		 @Override
		 public void downloadBMP(byte[] data,final String storedName)
		        	throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
		 {	   	
          	if( storedName==null )
          	{
            	throw new IllegalArgumentException();
          	}
          
          	if( data==null )
          	{
           		throw new IllegalArgumentException();
          	}
          	// An empty storedName throws StringIndexOutOfBoundsException at charAt(0).
          	char ramFlashFlag;
         	//R开头为RAM存储
		  	if( storedName.charAt(0)=='R' )
          	{
            	ramFlashFlag = 'A';
          	}
		  	else
		  	{
				//其他为flash存储
				ramFlashFlag = 'B';
		  	}
		  	// Only the part after the last backslash is sent as the name, while the 'R' test looks
		  	// at the full storedName. Example: "R\\LOGO" is sent as "LOGO" to RAM ('A'), and
		  	// "E:\\LOGO" goes to flash ('B').
		  	int index = storedName.lastIndexOf("\\");
       		StringBuffer strCmdHeader = new StringBuffer();
       		// The header is SOH D CR LF, then STX I, the memory flag, 'B' for BMP ('P' for PCX
       		// below), the name and CR. The raw bytes follow, and STX H CR LF ends the download.
       		strCmdHeader.append(String.format("%sD%s%s%sI%cB%s%s",
				                                   SOH,
				                                   CR,LF,
				                                   STX,
				                                   ramFlashFlag,
				                                   storedName.substring(index+1,storedName.length()),
				                                   CR));
       		mConnect.write(strCmdHeader.toString());
       		//下载点阵图
       		mConnect.write(data);
       
       		//下载结束需要发送H指令，指令格式H\r\n
       		mConnect.write(String.format("%sH%s%s",STX,CR,LF));
		 }
		
		 /**
		  * Downloading the PCX image to the printer.
		  * @param data					the image data    
		  * @param storedName			The stored pathname of the PCX image file,"R" prefix name will be saved to the RAM of printer,"E" prefix name will be saved to the Flash od printer.
		  * @throws IllegalArgumentException	
		  * @throws IOException
		  * @throws InterruptedException
		  * @throws BarFunctionNoSupportException
		  * @see #downloadPCX(String, String)
		  */
		 @Override
		 public  void downloadPCX(byte[] data, final String storedName)	
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException
		 {
          	if( storedName==null )
          	{
            	throw new IllegalArgumentException();
          	}
		  
          	if( data==null )
          	{
           		throw new IllegalArgumentException();
          	}
          
          	// PCX names must start with 'R' for RAM or 'E' for flash. Anything else raises
          	// IllegalArgumentException.
          	if( !((storedName.charAt(0) == 'R') || (storedName.charAt(0) == 'E')) )
          	{
           		throw new IllegalArgumentException();
          	}
          
          	if( isBlackWhitePCX(data) == false )
          	{
          		throw new IllegalArgumentException();
          	}
		  
          	//要创建的PCX文件，以R..保存在内存中，以E..保存在flash中
          	char ramFlashFlag;
          	if( storedName.charAt(0)=='R' )
          	{
           		ramFlashFlag = 'A';
          	}
		  	else
		  	{
				ramFlashFlag = 'B';
		  	}
		  	int index = storedName.lastIndexOf("\\");
           	StringBuffer strCmdHeader = new StringBuffer();
           	strCmdHeader.append(String.format("%sD%s%s%sI%cP%s%s",
				                                                      SOH,
				                                                      CR,LF,
				                                                      STX,
				                                                      ramFlashFlag,
				                                                      storedName.substring(index+1,storedName.length()),
				                                                      CR));	
           	//下载PCX图片
           	mConnect.write(strCmdHeader.toString());	 
           	mConnect.write(data);
           
           	//下载结束需要发送H指令，指令格式H\r\n
           	mConnect.write(String.format("%sH%s%s",STX,CR,LF));
		 }
		
		 /**
		  * The PCX image is validated
		  * @param image_buf		the image data
		  * @return			true if the header byte is 0x0A and both bits per pixel and color plane count are 1
		  */
		 private boolean isBlackWhitePCX(byte[] image_buf) 
		 {
			// This checks the PCX header: byte 0 must be 0x0A, and byte 3 (bits per pixel) and
			// byte 65 (colour planes) must both be 1. Data shorter than 66 bytes throws
			// ArrayIndexOutOfBoundsException.
			if(image_buf[0] != 0x0A)
			{
			 	return false;
			}
			char BitsPerPexel = (char)image_buf[3];
			char ColorPlaneNum = (char)image_buf[65];
			if((BitsPerPexel != 1) || (ColorPlaneNum != 1)) 
		  	{
				return false;
		  	}
		  	return true;
		 }
	 }
	 
	/**
	 * #ILabelQuery 状态查询接口.BPLA 打印机状态查询相关指令
	 */
	 public class LabelQueryBPLA implements ILabelQuery 
	 {
		 @Override
		 public InstructionType getPrinterLanguage() 
		 {
			 return InstructionType.BPLA;
		 }

		  @Override
		  public String getFirmwareVersion() throws IOException,InterruptedException 
		  {
			  String versionCmdString = STX + "v\r\n";
			  mConnect.write(versionCmdString);
			  byte[] version    = new byte[64];  
			  String strStop = "\r\n";
			  int readBytes = mConnect.readDataToString(version,strStop);
			  if( readBytes<=0 )
			  {
				  return null;
			  }  
			  // The last two bytes read, the "\r\n", are dropped.
			  return new String(version).substring(0, readBytes-2);
		  }
		 
			/**
			 * Query Device Status. use H command to report the printer status and
			 * information
			 * 
			 * @throws IOException
			 * @throws InterruptedException
			 */
		  public int getPrinterStatus() throws IOException, InterruptedException 
		  {
			 	// The status is read only once. If nothing is read, the method returns 1 and the
			 	// flags keep the values from the previous query.
			 	mConnect.write(String.format("%cH%c%c", SOH, CR, LF));
			 	byte[] buf = new byte[256];
			 	int readBytes = mConnect.read(buf);
			 	if( readBytes<=0 ) 
			 	{
				 	return 1;
			 	}
				if( (buf[0]&0x40)==0x40 )
				{
					pHSPara.PaperOutFlag = 1;
				}
				else
				{
					pHSPara.PaperOutFlag = 0;
				}

				if( (buf[0]&0x20)==0x20 )
				{
					pHSPara.RibbonFlag = 1;
				}
				else
				{
					pHSPara.RibbonFlag = 0;
				}

				if( (buf[0]&0x80)==0x80 )
				{
					pHSPara.NumberOfFormats = 1;
				}
				else
				{
					pHSPara.NumberOfFormats = 0;
				}

				if( (buf[0]&0x04)==0x04 )
				{
					pHSPara.PauseFlag = 1;
				}
				else
				{
					pHSPara.PauseFlag = 0;
				}

				if( (buf[1]&0x80)==0x80 )
				{
					pHSPara.ComDiagnosticModeFlag = 1;
				}
				else
				{
					pHSPara.ComDiagnosticModeFlag = 0;
				}

				if( (buf[1]&0x20)==0x20 )
				{
					pHSPara.OverTemperatureRange = 1;
				}
				else
				{
					pHSPara.OverTemperatureRange = 0;
				}

				if( (buf[1]&0x08)==0x08 )
				{
					pHSPara.PrintHeadPutUp = 1;
				}
				else
				{
					pHSPara.PrintHeadPutUp = 0;
				}

				if( (buf[1]&0x04)==0x04 )
				{
					pHSPara.CutterError = 1;
				}
				else
				{
					pHSPara.CutterError = 0;
				}

				return  0;
		   }
		
			/**
			 * 是否可以打印
			 *
			 * @return true if printer is ready for print, otherwise return false
			 */
		    public Boolean isReadyToPrint() throws IOException, InterruptedException 
		    { 
		    	// A query that reads nothing reports not ready. BufferFull is never set in this class.
		    	if( getPrinterStatus() != 0 )
		    	{
		    		return false;
		    	}
				if( (pHSPara.PauseFlag !=1) && (pHSPara.PaperOutFlag != 1) && (pHSPara.OverTemperatureRange != 1)
				           && (pHSPara.PrintHeadPutUp != 1) && (pHSPara.BufferFull != 1) && (pHSPara.RibbonFlag != 1) )
				{
					return true;
				}
				else
				{
					return false;
				}
		    }
			
	 		/**
			 * 是否处于暂停状态
			 *
			 * @return true if printer is paused, otherwise return false
			 */
			 public Boolean isPaused() throws IOException, InterruptedException 
			 { 
				 getPrinterStatus();
				 if( pHSPara.PauseFlag == 1 )
				 {
				  	return true;
				 }
				 else
				 {
					return false;
				 }
			 }	 
			
			/**
			 * 是否缺纸
			 * 
			 * @return if no label paper in printer,return true
			 */
		 	 public Boolean isPaperOut() throws IOException, InterruptedException 
		 	 {
		 		getPrinterStatus();
		 		if( pHSPara.PaperOutFlag == 1 )
		 		{
		 			return true;
		 		}
		 		else
		 		{
		 			return false; 
		 		}
		 	 }	
			
			/**
			 * 标签纸是否将要用完
			 * 
			 * @throws IOException
			 * @throws InterruptedException
			 */
		 	 public Boolean isPaperNearOut() throws IOException, InterruptedException 
		 	 {
		 		return false;
		 	 }
		

	         /**
			 * 打印头是否过热
			 * 
			 * @throws IOException
			 * @throws InterruptedException
			 */
			 public Boolean isHeadTooHot() throws IOException, InterruptedException  
			 {
	    		getPrinterStatus();
	    		if( pHSPara.OverTemperatureRange == 1 )
	    		{
	    			return true;
	    		}
	    		else
	    		{
	    			return false; 
	    		}
			 }
			
	    	/**
		 	 * 打印头是否开盖
		 	 * 
		 	 * @throws IOException
		 	 * @throws InterruptedException
		 	 */
		    public Boolean isHeadOpened() throws IOException, InterruptedException
		    {
		    	getPrinterStatus();
		    	if( pHSPara.PrintHeadPutUp == 1 )
		    	{
					return true;
	    		}
	    		else
	    		{
	    			return false; 
	    		}
		    }
		
	    	/**
		 	 * 接收缓存是否满
		 	 * 
		 	 * @throws IOException
		 	 * @throws InterruptedException
		 	 */
		 	 public Boolean isReceiveBufferFull() throws IOException, InterruptedException 
		 	 {
		 		getPrinterStatus();
		 		if( pHSPara.BufferFull == 1 )
		 		{
		 			return true;
		 		}
		 		else
		 		{
		 			return false; 
		 		}
		 	 }	

			/**
			 * 是否色带缺失
			 * 
			 * @throws IOException
			 * @throws InterruptedException
			 */
			 public Boolean isRibbonOut() throws IOException, InterruptedException
			 {
				 getPrinterStatus();
				 if( pHSPara.RibbonFlag == 1 )
				 { 
					return true;
				 }
				 else
				 { 
					return false; 
				 }
			 }

			/**
			 * 色带是否将用完
			 *
			 * @return
			 */
			 public Boolean isRibbonNearOut()
			 {
				return false; 
			 }

			/**
			 * 是否存在切刀错误
			 *
			 * @return
			 */
			 public Boolean isCutterError() throws IOException, InterruptedException 
			 { 
			     getPrinterStatus();
				  if( pHSPara.CutterError == 1 )
				  { 
					 return true;
				  }
				  else
				  { 
					 return false; 
				  }
			 }
			
			/**
			 * 打印机是否忙
			 * 
			 * @return true if printer is busy, otherwise return false
			 */
		 	 public Boolean isPrinterBusy() throws IOException, InterruptedException 
		 	 {
		 		getPrinterStatus();
				// Busy is reported from NumberOfFormats, which is bit 0x80 of the first status
				// byte.
				if( pHSPara.NumberOfFormats != 0 )
				{
					return true;
				}
				else
				{
					return false; 
				}
		 	 }
		 	
		 	 /**
			 * Check whether the printer having other errors
			 * 
			 * @return true if having other errors, otherwise false
			 */
		 	 public Boolean hasOtherError() throws IOException, InterruptedException 
		 	 { 
		 		return false; 
		 	 }
			
			/**
			 * Gets the stored format file name of printer.
			 * 
			 * @throws IOException
			 * @throws InterruptedException
			 * @throws BarFunctionNoSupportException
			 */
		 	 public Set<String> getFormatFileName() throws IOException,InterruptedException, BarFunctionNoSupportException 
		 	 {
		 	  	throw new BarFunctionNoSupportException("Not Supported");
		 	 }

		  	/**
			 * Gets the stored format file content of printer
			 * 
			 * @param formatPath		the format path you want to Query
			 * @throws IOException
			 * @throws InterruptedException
			 * @throws BarFunctionNoSupportException
			 */
		    public String getFormatFileContent(String formatPath) throws IOException, InterruptedException,BarFunctionNoSupportException
		    {
		    		throw new BarFunctionNoSupportException("Not Supported");
		    }
		     	
		    /**
			 * Gets the stored image file name of printer.BPLA supports the image files,including the RAM and Flash file list.
			 * 
			 * @return  set of image file name
			 * @throws IOException
			 * @throws InterruptedException
			 */
	    	public Set<String> getImageFileName() throws IOException, InterruptedException 
	    	{
	    	  	Set<String> fileSet = new HashSet<String>();
	    	  	String rece_str ;
	    	  
	    	  	rece_str = FileCmdExplain( STX +"WG\r\n");
	    	  	if( rece_str==null )
	    	  	{
  	      	  		return fileSet;
  	    	  	};
	      
	    	  	String[] fileArray = rece_str.split("\r\n");
	      
	    	  	// The loop starts at 1 because FileCmdExplain's result begins with "\r\n", so the
	    	  	// first split element is empty.
	    	  	for( int i=1;i<fileArray.length;i++ )
  	    	  	{
		  	    	fileSet.add( fileArray[i] );
  	    	  	}
	
	    	  	fileArray = null;
	    	  	return fileSet;
	    	} 
		
	 		/**
			 * 返回打印机字体列表
			 * 
			 * @return set of font file name
			 * @throws IOException
			 * @throws InterruptedException
			 */
		   	public Set<String> getFontFileName() throws IOException, InterruptedException 
		   	{
			 	Set<String> fileSet = new HashSet<String>();
			 
			 	String rece_str;
			 
			 	rece_str = FileCmdExplain(STX + "WF\r\n");
			 
			 	if( rece_str==null )
			 	{
			 	  	return fileSet;
			 	};
			 	
			 	//去除第一行
			 	String[] fileArray = rece_str.split("\r\n");
			 	int file_num = fileArray.length;
			 	// The loop starts at 1 because the first split element is the empty text before
			 	// the leading "\r\n". Names are trimmed before they are stored.
			 	for (int i = 1; i < file_num; i++) 
			 	{
			 	  	 fileSet.add( fileArray[i].trim());
			 	}
			 	fileArray = null;
			 
			 	return fileSet;
		   	}		
			
			/**
			 * The printer excute remaining ram and flash query     
			 * @return The remaining ram and flash memory(byte)
			 * @throws IOException
			 * @throws InterruptedException
			 * @throws BarFunctionNoSupportException
			 */
		    public Map<String, Integer> getRemainingMemory() throws IOException,InterruptedException, BarFunctionNoSupportException 
		    {
		      	Map<String, Integer> memoryMap = new HashMap<String, Integer>();
		      
		      	mConnect.write(STX + "WF\r\n");
		      	StringBuffer  recieveBuffer = new StringBuffer();
		      	byte[] receiveBuf = new byte[300];
		      	String strStop = "\r\n";
		      	// Only the first read that ends in "\r\n" is parsed. The method returns null when
		      	// nothing is read.
		      	int readBytes = mConnect.readDataToString(receiveBuf,strStop);
		      	if( readBytes<=0 )
		      	{
		      	  	return null;
		      	}
		      	Thread.sleep(300);
		      	recieveBuffer.append((new String(receiveBuf)).substring(0, readBytes));
		      
		      	String[] strKey = new String[] {"RAM","FLASH"};
		      	String[] subArrayStrings = recieveBuffer.toString().split("\r\n");
		      	for (int j = 0; j < subArrayStrings.length; j++) 
		      	{
		        	for ( int k = 0; k < strKey.length; k++) 
		        	{
		          		int keyPos = subArrayStrings[j].indexOf(strKey[k]);
		            	if( keyPos>=0 )
		            	{
		            		// The number is taken from the second character of the line up to the
		            		// character before "bytes", then trimmed. Example: " 524288 bytes free
		            		// RAM" gives 524288 under "RAM". A line with a key but no "bytes"
		            		// throws StringIndexOutOfBoundsException, and a non-numeric value
		            		// throws NumberFormatException.
		            		int bytePos = subArrayStrings[j].indexOf("bytes");
		            		String sub = subArrayStrings[j].substring(1,bytePos-1);
		            		String numString = sub.trim();
		            		memoryMap.put(strKey[k], Integer.valueOf(numString));
	            		}
	        	  	}
            	}
		    	receiveBuf = null;
		    	subArrayStrings = null;
		    	return memoryMap;
		    }

			/**
			 * 
			 * @param wbuf     will be send to BPLA printer to query, such as create file, list file detail, ...  
			 * @return RecieveBuf    The file queried file information list
			 * @throws SocketTimeoutException
			 * @throws IOException
			 * @throws InterruptedException
			 */
		private String FileCmdExplain( String wbuf ) throws SocketTimeoutException, IOException, InterruptedException 
	    {
	      	int  readBytes;
	      	mConnect.write(wbuf);
	      	String rece_str = "";
	      	String ret_str = "\r\n";
	      
	      	byte[]  receiveBuf = new byte[2048];
	      	long tick = System.currentTimeMillis();
	      	long totulTick = tick + 5000l;
	      	// This waits up to 5 seconds for the reply, and empty reads are retried at once without
	      	// sleeping. The reply may come in several reads; it is complete once a read after it
	      	// times out.
	      	while (true) {
	        	tick = System.currentTimeMillis();
	        	if( totulTick < tick )
	        	{
	          		break;
	        	}
	        	try
	        	{
	        		readBytes  	= mConnect.read(receiveBuf);
	        	}
	        	catch (SocketTimeoutException e)
	        	{
	        		if( rece_str.isEmpty() )
	        		{
	        			throw e;
	        		}
	        		break;
	        	}
	        	if( readBytes<=0 ) 
	        	{
	          		continue;
	        	}
	        	// Only the bytes of this read are converted.
	        	String temp_str = new String(receiveBuf, 0, readBytes);
	        	rece_str += temp_str;
	        	SystemClock.sleep(100);
	       	}

	       	int i = 0, j = 0, RamSize = 0, FlashSize = 0, FileCount = 0;
	      	char FileStart = 0, FlashOrRam = 0;
	      	// Only lines that follow a '\n' are examined. A "MODULE: RAM" or "MODULE: FLASH" line
	      	// opens a module. Every later line is then taken as a file name until an "AVAILABLE
	      	// BYTES IN MODULE: " line closes the module. Example: the lines "MODULE: RAM", "LOGO"
	      	// and "AVAILABLE BYTES IN MODULE: ..." add "LOGO" to the result.
	      	for (i = 0; i < rece_str.length(); i++) 
	      	{
	      	   	char CurVal = rece_str.charAt(i);
	      	 	if( CurVal == '\n' ) 
	      	   	{
	        		j = 0;
	        		if( 0 == FileStart ) 
	        		{
	          			if (rece_str.startsWith("MODULE: RAM\r\n", i + 1)) 
	          			{
	            			FlashOrRam = 0;
	            			FileStart = 1;
	          			} 
	          			else if (rece_str.startsWith("MODULE: FLASH\r\n", i + 1)) 
	          			{
	            			FlashOrRam = 1;
	            			FileStart = 1;
	          			}
	        		} 	
	        		else 
	        		{
	          			if( rece_str.startsWith("AVAILABLE BYTES IN MODULE: ", i + 1)) 
	          			{
	           	   			int diskSize = rece_str.charAt(i + 1+ "AVAILABLE BYTES IN MODULE: ".length());
	            			if( FlashOrRam == 0) 
	            			{
	      	        			RamSize = diskSize;
	            			} 
	            			else 
	            			{
	              				FlashSize = diskSize;
	            			}
	            			FileStart = 0;
	          			} 
	          			else 
	          			{
	            			String fileNameString = rece_str.substring(i + 1);
		            		String[] fileArray = fileNameString.split("\r\n");
      		            	ret_str += fileArray[0] + "\r\n";
	            			FileCount++;
	          			}
	        		}
	      	  	}
	      	}
	            
	      	if (rece_str.startsWith("\r\n"))
	      	{
	        	rece_str = rece_str.substring("\r\n".length() - 1);
	      	}
	      	if (rece_str.endsWith("\r\n")) 
	      	{
	        	rece_str = rece_str.substring(
	                0, rece_str.length() - "\r\n".length() - 1);
	      	}
	      	receiveBuf = null;
	      	// The result always starts with "\r\n" and holds one name per line, e.g.
	      	// "\r\nLOGO\r\n". With no files it is just "\r\n". It is never null.
	      	return ret_str;
		}
		
		/**
		 * Get printer name.
		 * 
		 * @return printer name.
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public String getPrinterName() throws IOException, InterruptedException 
		{
	     	mConnect.write(new byte[] { 0x1D, 0x49, (byte) 0x99, '\r', '\n' });
	      	byte[] receiveBuf  = new byte[64];
	      	String strStop = "\r\n";
	      	int readBytes = mConnect.readDataToString(receiveBuf,strStop);
	      	if( readBytes<=0 )
	      	{
	        	return null;
	      	}
	      	String s = new String(receiveBuf);
	      	// The reply is returned up to, but not including, the last ')'. A reply without ')'
	      	// makes substring throw StringIndexOutOfBoundsException.
	      	return s.substring(0, s.lastIndexOf(")"));
		}

		/**
		 * Get printer speed. Not supported by BPLA.
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int getPrintSpeed() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
		  throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * Get printer density. Not supported by BPLA.
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int getPrintDensity() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
		 throw new BarFunctionNoSupportException("Not Supported");
		}
		
		/**
		 * Get printer paper type.
         * 
		 * @return printer paper type.
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public PaperMode getPaperMode() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			int result = getEEPValue(STX + "Ke1D\r\n");
		    // When BIT6 (0x40) of the EEP value is set, the paper counts as continuous. Every
		    // other value maps to NotContinue.
		    if((result&BIT6) != 0)
		    {
		      return PaperMode.Continue;
		    }
		    else
		    {
		      return PaperMode.NotContinue;
		    }
		    
		}

		/**
		 * Get printer resolution. Not supported by BPLA.
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int getResolution() throws IOException, InterruptedException, BarFunctionNoSupportException  
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}
	
		/**
		 * Returns the type of sensor used by the printer. Not supported by BPLA.
		 * 
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public SensorMode getSensorMode() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
		  throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * Get label length.
		 * 
		 * @return printer label length.
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int getLabellength() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
		  int result = getEEPValue(STX + "Ke38\r\n");
		  return result;
		}
			
		@Override
		public String getSerialNumber() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
		  throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public String getSDKVersion() 
		{
	     return "1.0";
		}


		/**
		 * Gets the distance between the current paper suspended open position. Not supported by BPLA.
		 */
		public int getTearOffset() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * Returns the current print mode such as tear-off, cutter etc. Not supported by BPLA.
		 */
		public PrintMode getPrintMode() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}
		
		/**
		 * Returns the printer specific print method such a thermal transfer, direct
		 * thermal etc. Not supported by BPLA.
		 */
		public PrintMethod getPrintMethod() throws IOException, InterruptedException, BarFunctionNoSupportException 
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * The current print vertical offset. Not supported by BPLA.
		 */
		public int getPrintVerticalOffset() throws IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * The current print horizontal offset. Not supported by BPLA.
		 */
		public int getprintHorizontalOffset() throws IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		/**
		 * The current print direction. Not supported by BPLA.
		 */
		public PrinterDirection getPrintDirection() throws IOException, InterruptedException, BarFunctionNoSupportException
		{
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public int getPrinterStatus(byte[] status) throws IOException, InterruptedException 
		{
			throw new IOException("Not Supported");
		}

	}
}
