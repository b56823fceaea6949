/*
 * Turns label-printing calls into printer command text, mostly ending in CRLF, and writes it
 * through one DeviceConnect; the inner classes group configuration, job control, drawing, stored
 * formats, image downloads and status queries. Being inner classes, they all share the outer
 * instance's connection, its column layout (mColumn, mGap, mLabelWidth) and the status state in
 * pHSPara and isReadyFlag. Drawing methods repeat each element once per column, moving x right by
 * gap plus label width each time, so setColumn and then setLabelSize belong before any drawing.
 * Queries write a command and read the reply up to CRLF, then either parse a four-digit hex field
 * through getEEPValue or a counted file list through FileCmdExplain. Each status check sends a
 * fresh status request before reading its flag, and many interface methods simply throw because
 * the command set has no equivalent.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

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
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances come only from builder, which wraps the given connection; the inner-class objects must
 * be created from the same instance so that they see one shared layout and one shared status
 * state.
 */
class CommondMethedBPLE {
	/**
	 * Every command and every reply goes through this connection; it is set once in the
	 * constructor and never replaced.
	 */
	private DeviceConnect mConnect = null;
	private int mDPI = 203;
	private PrnUnit mUnit = PrnUnit.Dot;
	/**
	 * Column count for multi-column labels; the default of 1 makes every drawing loop run once
	 * with no x shift.
	 */
	private int mColumn = 1;
	/**
	 * Gap between columns, in the same units as the x coordinates; added together with mLabelWidth
	 * to get each next column's x.
	 */
	private int mGap = 0;
	/**
	 * Width of one column, stored by setLabelSize; it stays 0 until then, so columns after the
	 * first would shift only by mGap.
	 */
	private int mLabelWidth;
	/**
	 * Set to true only by a status reply of 0; the no-argument getPrinterStatus clears it before
	 * every parse.
	 */
	private boolean isReadyFlag = false;
	/**
	 * Holds the per-condition flags that the status parsers set and the is* queries read.
	 */
	private BarPrintQuery pHSPara = new BarPrintQuery();
	private DataProcess data_proc = new DataProcess();
	/**
	 * Upper bound in milliseconds for FileCmdExplain to keep collecting a file list after the
	 * first chunk.
	 */
	public static final int READTIMEOUT = 90000;

	@Override
	public String toString() {
		return "BPLE";
	}

	/**
	 * Only way to create an instance, because the constructor is private.
	 */
	public static CommondMethedBPLE builder(DeviceConnect connect) {
		return new CommondMethedBPLE(connect);
	}

	private CommondMethedBPLE(DeviceConnect connect) {
		mConnect = connect;
	}

	/**
	 * Sends a read command plus CRLF, reads up to CRLF and returns four hex digits from the reply
	 * as an int; an empty or failed read throws IllegalArgumentException instead of returning a
	 * value.
	 */
	protected int getEEPValue(String sCmd) throws IOException, InterruptedException {
		mConnect.write(sCmd);
		mConnect.write("\r\n");

		byte[] receiveBuf = new byte[1024];
		String strStop = "\r\n";
		int readBytes = mConnect.readDataToString(receiveBuf, strStop);
		if (readBytes <= 0) {
			throw new IllegalArgumentException();
		}

		byte[] eepVaule = new byte[4];
		if (readBytes > 6) {
			System.arraycopy(receiveBuf, readBytes - 6, eepVaule, 0, 4);
		} else {
			System.arraycopy(receiveBuf, 0, eepVaule, 0, 4);
		}
		receiveBuf = null;

		// Parsed in base 16, so "001E" gives 30; non-hex text makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(new String(eepVaule), 16);
	}

	// 字符串数据采集函数 采集文件列表
	public String FileCmdExplain(String wbuf) throws SocketTimeoutException, IOException, InterruptedException {
		// Sends a list command and collects the reply, whose first CRLF-separated line is a file
		// count followed by that many names; returns null when nothing is read or the count is
		// zero or less, otherwise the raw accumulated text for the caller to split.
		mConnect.write(wbuf);
		String temp_str = "";
		StringBuffer rece_str = new StringBuffer();
		int file_num = 0;
		int read_idx = 0;
		byte[] receiveBuf = new byte[2048];
		// 读第一个数据
		int readBytes = mConnect.read(receiveBuf);
		if (readBytes <= 0) {
			return null;
		}
		byte[] recByte = new byte[readBytes];
		System.arraycopy(receiveBuf, 0, recByte, 0, readBytes);
		// 转换成string
		temp_str = new String(recByte);
		rece_str.append(temp_str);

		// 获取文件个数
		String[] temp_list = temp_str.split("\r\n");
		if (temp_list.length <= 0) {
			receiveBuf = null;
			return null;
		}

		// The first line must be a decimal number, or Integer.valueOf throws
		// NumberFormatException.
		file_num = Integer.valueOf(temp_list[0]);
		if (file_num <= 0) {
			temp_list = null;
			receiveBuf = null;
			return null;
		}

		// Quick exit when the first read already holds every name: for a count of 2,
		// "2\r\nA\r\nB\r\n" splits into 3 parts, which meets file_num + 1.
		if (temp_list.length >= (file_num + 1)) {
			temp_list = null;
			receiveBuf = null;
			return rece_str.toString();
		}

		// The deadline is fixed once, 90000 ms after the first chunk, and is checked after every
		// read, whether or not it returned data.
		long tick = System.currentTimeMillis();
		long totulTick = tick + READTIMEOUT;
		// 继续读索引下面的字符
		while (true) {
			// Only the bytes of this read are taken, so a CRLF that ends the chunk stays and
			// names from two chunks are not glued together.
			Arrays.fill(receiveBuf, (byte) 0);
			readBytes = mConnect.read(receiveBuf);
			if (readBytes <= 0) {
				// 无数据时继续等待, 直到超时
			} else {
				temp_str = new String(receiveBuf, 0, readBytes);
				rece_str.append(temp_str);
				// The whole accumulated text is split again each time, so a name cut across two
				// reads is counted only once it is complete.
				String[] fileArray = rece_str.toString().split("\r\n");
				read_idx = fileArray.length;
				// 数量行加 file_num 个文件名
				if (read_idx >= file_num + 1) {
					fileArray = null;
					break;
				}
				// Waits 100 ms only after a read that returned data; empty reads retry at once
				// until the deadline.
				SystemClock.sleep(100);
			}

			tick = System.currentTimeMillis();
			// On timeout the partial list is still returned, so callers may find fewer names than
			// the count line says.
			if (totulTick < tick) {
				break;
			}

		}
		temp_list = null;
		receiveBuf = null;
		return rece_str.toString();
	}

	/**
	 * Device-setting commands; each method writes one or more commands and reads nothing back.
	 */
	public class LabelConfigBPLE implements ILabelConfig {

		@Override
		public void restoreDefaults() throws IOException, InterruptedException {
			mConnect.write(String.format("^default\r\n"));// 恢复到出厂值
		}

		/**
		 * Sends the same name to FK, EK and GK, whose letters match the UF, UE and UG list queries
		 * used below for formats, fonts and images.
		 */
		@Override
		public void deleteFile(String fileName) throws IllegalArgumentException, IOException, InterruptedException,
				BarFunctionNoSupportException {
			mConnect.write(String.format("FK\"%s\"\r\n", fileName));
			mConnect.write(String.format("EK\"%s\"\r\n", fileName));
			mConnect.write(String.format("GK\"%s\"\r\n", fileName));
		}

		@Override
		public void formatFlash() throws IOException, InterruptedException {
			// Same three commands as deleteFile, with "*" as the name for each.
			mConnect.write(String.format("EK\"*\"\r\nFK\"*\"\r\nGK\"*\"\r\n"));
		}

		@Override
		public void setClock(Calendar calendar) throws IOException, InterruptedException {
			// A null calendar is rejected before anything is written.
			if (calendar == null) {
				throw new IllegalArgumentException();
			}
			// Calendar.MONTH is zero-based (January is 0), hence the +1; the hour is the 24-hour one.
			String cmd = String.format("TS%d,%d,%d,%d,%d,%d\r\n", calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
			mConnect.write(cmd);
		}

		@Override
		public void setPrintSpeed(int speed) throws IOException, InterruptedException {
			// Speeds below 1 are raised to 1; there is no upper bound, so larger values go to the
			// printer as given.
			if (speed < 1) {
				speed = 1;
			}
			mConnect.write(String.format("S%d\r\n", speed));
		}

		@Override
		public void setPrintDensity(int darkness) throws IOException, InterruptedException {
			int i = 0;
			int below, above;
			// Sorted table of the darkness values the levels stand for; the command takes the
			// index of the nearest entry, not the value itself.
			byte[] darknessArray = { 0, 1, 2, 3, 4, 5, 6, 8, 12, 14, 15, 16, 18, 20, 26, 30 };
			// Values above 30 are cut to 30, the last table entry, so the search below always
			// finds a range for inputs 0 to 30.
			if (darkness > 30) {
				darkness = 30;
			}

			// 取最接近的浓度等级
			for (i = 0; i < 15; i++) {
				// The first range holding the value wins and ties go to the lower index: 10 lies
				// between 8 (index 7) and 12 (index 8), both 2 away, so level 7 is sent; 29 lies
				// between 26 and 30, nearer 30, so level 15.
				if ((darkness >= darknessArray[i]) && (darkness <= darknessArray[i + 1])) {
					below = darkness - darknessArray[i];
					above = darknessArray[i + 1] - darkness;
					if (below > above) {
						darkness = i + 1;
					} else {
						darkness = i;
					}
					break;
				}
			}
			// A negative input matches no range and is written unchanged as the level.
			mConnect.write(String.format("D%d\r\n", darkness));

		}

		@Override
		public void setPaperMode(PaperMode paperMode) throws IOException, InterruptedException {
			String cmd = null;
			// WebSensing maps to Q1,16 and Continue to Q1,0; every other mode, null included,
			// falls to Q1,B16.
			if (paperMode == PaperMode.WebSensing) {
				cmd = String.format("Q1,16\r\n");
			} else if (paperMode == PaperMode.Continue) {
				cmd = String.format("Q1,0\r\n");
			} else {
				cmd = String.format("Q1,B16\r\n");
			}
			mConnect.write(cmd);
		}

		@Override
		public void setLabelOffset(int horizontal, int vertical) throws IOException, InterruptedException,
				BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void setPrintMode(PrintMode printMode, PrintMethod printmethod)
				throws IOException, InterruptedException {
			// Order of output is fixed: O for thermal transfer first, then at most one
			// finishing-mode command, then OD for direct thermal; any other method or mode adds
			// nothing.
			if (printmethod == PrintMethod.ThermalTransfer) {
				mConnect.write("O\r\n");
			}

			if (printMode == PrintMode.TearOff) {
				mConnect.write("JF\r\n");
			} else if (printMode == PrintMode.PeelOff) {// 剥离
				mConnect.write("OP\r\n");
			} else if (printMode == PrintMode.Rewind) {
				mConnect.write("JB\r\n");
			} else if (printMode == PrintMode.Cutter) {
				mConnect.write("OC\r\n");
			}

			if (printmethod == PrintMethod.DirectThermal) {
				mConnect.write("OD\r\n");
			}
		}

		@Override
		public void setPrintDirection(PrinterDirection direction) throws IOException, InterruptedException {
			String cmd = null;
			// Only Normal selects ZT; any other value, null included, sends ZB.
			if (direction == PrinterDirection.Normal) {
				cmd = String.format("ZT\r\n");
			} else {
				cmd = String.format("ZB\r\n");
			}
			mConnect.write(cmd);
		}

		@Override
		public void setReference(int x, int y) throws IOException, InterruptedException {
			// Sets the reference point that later element coordinates are measured from.
			mConnect.write(String.format("R%d,%d\r\n", x, y));
		}

		@Override
		public void setPrintMode(PrintMode outPaperMode, PaperMode paperMode, PrintMethod printmethod)
				throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void setPrintMode(PrintMode printMode, PrintMethod printmethod, int distance)
				throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
	}

	/**
	 * Job-level commands that act on the printer as a whole and ignore the column layout.
	 */
	public class LabelControlBPLE implements ILabelControl {
		@Override
		public void print(int quantity, int copyNum) throws IllegalArgumentException, IOException, InterruptedException {
			String temp;
			if (quantity < 0) {
				throw new IllegalArgumentException();
			}
			if (copyNum < 0) {
				throw new IllegalArgumentException();
			}
			temp = String.format("P%d,%d\r\n", quantity, copyNum);
			mConnect.write(temp);
		}

		@Override
		public void cancelPrint() throws IllegalArgumentException, IOException, InterruptedException {
			// Signals the missing command with an IOException, not BarFunctionNoSupportException,
			// so callers must catch IOException to detect it.
			throw new IOException("Not Supported");
		}

		@Override
		public void feedLabel() throws IOException, InterruptedException {
			// Written without a trailing CRLF, unlike the other commands here.
			mConnect.write(String.format("~PH"));
		}

		@Override
		public void cut() throws IOException, InterruptedException {
			mConnect.write(String.format("C\r\n"));
		}

		@Override
		public void calibrate() throws IOException, InterruptedException {
			mConnect.write(String.format("xa\r\n"));
		}

		@Override
		public void reboot() throws IOException, InterruptedException {
			mConnect.write(String.format("^@\r\n"));
		}

		@Override
		public void printSelfCheckingPaper() throws IOException, InterruptedException {
			// Same U command as PrintConfiguration, so both calls produce identical output.
			mConnect.write(String.format("U\r\n"));
		}

		@Override
		public void PrintConfiguration() throws IOException, InterruptedException {
			mConnect.write(String.format("U\r\n"));
		}

		@Override
		public void selfCheck() throws IOException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}
	}

	/**
	 * Element drawing on the current label; every element is written once per column and takes its
	 * x offset from the shared layout fields.
	 */
	public class LabelEditBPLE implements ILabelEdit {
		@Override
		public void setLabelSize(int width, int height) throws IOException, InterruptedException {
			// Total width covers all columns and the gaps between them: 2 columns of 400 with a
			// gap of 16 give (2-1)*16 + 2*400 = 816, sent as q816.
			int allWidth = (mColumn - 1) * mGap + mColumn * width;
			mConnect.write(String.format("q%d\r\n", allWidth));
			// Only the single-column width is stored; the drawing loops use it to shift later
			// columns, so setColumn must come first for the sent width to be right.
			mLabelWidth = width;
		}

		@Override
		public void printText(int startX, int startY, String fontName, String content, Rotation angle, int horiSize, int vertSize, int Reverse) throws IllegalArgumentException, IOException, InterruptedException {
			String strCmd = null;
			String cmd = null;
			// Font name and content must be non-null; other arguments are passed straight into the
			// command without range checks.
			if (fontName == null) {
				throw new IllegalArgumentException();
			}
			if (content == null) {
				throw new IllegalArgumentException();
			}

			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					// Column i starts at the first column's x plus i * (mGap + mLabelWidth); with
					// gap 16 and width 400, column 1 starts 416 to the right.
					startX += (mGap + mLabelWidth);
				}

				
				// Any nonzero Reverse selects R (reverse) and 0 selects N.
				if(Reverse ==0)
				{
					cmd = String.format("N");
				}
				else
				{
					cmd = String.format("R");					
				}				

				// Rotation goes through DataProcess.getAnglePara here, while printBarcode1D reads
				// rotate.getRotation() directly.
				int iAngle = data_proc.getAnglePara(angle);
				strCmd = String.format("A%d,%d,%d,%s,%d,%d,%s,\"", startX, startY, iAngle, fontName, horiSize, vertSize, cmd);
				mConnect.write(strCmd);

				// 写入内容
				mConnect.write(content);

				// 结尾写入
				mConnect.write("\"\r\n");
			}
		}

		@Override
		public void printBarcode1D(int startX, int startY, BarCodeType barcodeType, Rotation rotate, byte[] data, int height, HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException 
		{
			String HRIPos = null;
			String barCmd = null;
			if (data == null) {
				throw new IllegalArgumentException();
			}

			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}

				// 根据hriPositon的值选择可读字符的位置
				if (hriPositon == HRIPosition.None) {
					HRIPos = "N";
				} else if (hriPositon == HRIPosition.AlignCenter) {
					HRIPos = "B";
				} else {
					throw new BarFunctionNoSupportException("No Support");
				}

				// Each barcode type picks a fixed selector in the same B command; narrow and wide
				// bar widths, height and HRI letter follow in the same order for every type.
				switch (barcodeType) {
				case CODABAR:
					barCmd = String.format("B%d,%d,%d,K,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case Code128:
					barCmd = String.format("B%d,%d,%d,1,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case Code39:
					barCmd = String.format("B%d,%d,%d,3,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case Code93:
					barCmd = String.format("B%d,%d,%d,9,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case CodeEAN13:
					barCmd = String.format("B%d,%d,%d,E30,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case CodeEAN8:
					barCmd = String.format("B%d,%d,%d,E80,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case ITF25:
					barCmd = String.format("B%d,%d,%d,2,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case UPCA:
					barCmd = String.format("B%d,%d,%d,UA0,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				case UPCE:
					barCmd = String.format("B%d,%d,%d,UE0,%d,%d,%d,%s,\"", startX, startY, rotate.getRotation(), narrowbarWidth, wideBarwidth, height, HRIPos);
					break;
				default:
					break;
				}
				mConnect.write(barCmd);
				// 写入内容
				try {
					// Write failures are logged and rethrown, so a failure mid-loop leaves earlier
					// columns already sent and the current one without its closing quote.
					mConnect.write(data);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}

				mConnect.write("\"\r\n");
			}
		} 

		@Override
		public void printBarcodeQR(int startX, int startY, Rotation rotate, String content, String ECCLever, int cellWidth, int model)
				throws IllegalArgumentException, IOException, InterruptedException {
			// Only null content is rejected; ECCLever is inserted as given after the e prefix.
			if (content == null) {
				throw new IllegalArgumentException();
			}

			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}
				mConnect.write(String.format("b%d,%d,Q,m%d,s%d,e%s,iA,\"", startX, startY, model, cellWidth, ECCLever));
				mConnect.write(content);
				mConnect.write("\"\r\n");
			}
		}

		@Override
		public void printBarcodePDF417(int startX, int startY, Rotation rotate, String content, int securityEvel, int width, int height, int rows, int colums)
				throws IllegalArgumentException, IOException, InterruptedException {
			if (content == null) {
				throw new IllegalArgumentException();
			}

			// The angle is computed once before the loop because it does not change between
			// columns.
			int iAngle = data_proc.getAnglePara(rotate);

			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}

				// The two 9999 fields are fixed; width, height, rows, columns and angle follow
				// with their letter prefixes.
				mConnect.write(String.format("b%d,%d,P,9999,9999,x%d,y%d,r%d,l%d,o%d,\"", startX, startY, width, height, rows, colums, iAngle));

				// 写入内容
				mConnect.write(content);

				// 结尾写入
				mConnect.write("\"\r\n");
			}
		}

		@Override
		public void printBarcodeMaxiCode(int startX, int startY, String content, int mode)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			// Modes 2, 3, 4 and 6 are the only ones accepted; 5 and anything outside 2 to 6 throw
			// before sending.
			if ((content == null) || (mode < 2) || (mode > 6) || (mode == 5)) {
				throw new IllegalArgumentException();
			}

			int i;
			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}

				mConnect.write(String.format("b%d,%d,M,m%d,\"", startX, startY, mode));

				// 写入内容
				mConnect.write(content);

				// 结尾写入
				mConnect.write("\"\r\n");
			}
		}

		@Override
		public void printBarcodeDataMatrix(int startX, int startY, Rotation rotate, String content, int rows, int columns, int HorizontalModuleSize)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			DataProcess dprc = new DataProcess();
			// Module size must lie in 1 to 40, and rows and columns must pass
			// DataProcess.ValidRowsColumnsDM, or nothing is sent.
			if ((content == null) || (HorizontalModuleSize < 1) || (HorizontalModuleSize > 40)) {
				throw new IllegalArgumentException();
			}
			if (dprc.ValidRowsColumnsDM(rows, columns) == false) {
				throw new IllegalArgumentException();
			}
			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}

				mConnect.write(String.format("b%d,%d,D", startX, startY));
				// Rows and columns are added only when positive, so 0 leaves that field out of the
				// command.
				if (rows > 0) {
					mConnect.write(String.format(",r%d", rows)); // 可选
				}
				if (columns > 0) {
					mConnect.write(String.format(",c%d", columns));// 可选
				}
				if (HorizontalModuleSize > 0) {
					mConnect.write(String.format(",h%d", HorizontalModuleSize)); // 可选
				}

				mConnect.write(",\"");
				mConnect.write(content);
				mConnect.write("\"\r\n");
			}
		}

		@Override
		public void printStoredImage(int startX, int startY, String storedName)
				throws IllegalArgumentException, IOException, InterruptedException {
			// Prints an image already held by the printer under storedName, such as one sent by
			// downloadPCX.
			if (storedName == null) {
				throw new IllegalArgumentException();
			}

			int i;

			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}
				mConnect.write(String.format("GG%d,%d,\"%s\"\r\n", startX, startY, storedName));
			}
		}

		@Override
		public void printImage(int startX, int startY, String imagePath)
				throws FileNotFoundException, IOException, InterruptedException {
			FileInputStream temp_stream = null;

			// A missing file throws FileNotFoundException from the constructor; a file that does
			// not decode to a bitmap throws IllegalArgumentException.
			temp_stream = new FileInputStream(imagePath);
			if (temp_stream == null) {
				throw new IllegalArgumentException();
			}

			Bitmap image = BitmapFactory.decodeStream(temp_stream);
			temp_stream.close();
			if (image == null) {
				throw new IllegalArgumentException();
			}

			// Hands the decoded bitmap to the Bitmap overload, which does the conversion and
			// per-column output.
			printImage(startX, startY, image);
		}

		@Override
		public void printRectangle(int xPixcel, int yPixcel, int horiLength, int vertLength, int lineWidth)
				throws IOException, InterruptedException {
			// Draws the outline as four filled bars: for x 10, y 20, size 100 by 50 and line width
			// 3, top LO10,20,100,3, bottom at y 67, left LO10,20,3,50 and right at x 107.
			int i, x1, y1;
			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					xPixcel += (mGap + mLabelWidth);
				}
				
				mConnect.write(String.format("LO%d,%d,%d,%d\r\n", xPixcel, yPixcel, horiLength, lineWidth));
				
				// When the line is as thick as the side, the offset is 0, so the opposite bar
				// lands on the first one.
				if (vertLength > lineWidth)
					y1 = vertLength - lineWidth;
				else
					y1 = 0;
				mConnect.write(String.format("LO%d,%d,%d,%d\r\n", xPixcel, (yPixcel + y1), horiLength, lineWidth));
				mConnect.write(String.format("LO%d,%d,%d,%d\r\n", xPixcel, yPixcel, lineWidth, vertLength));

				if (horiLength > lineWidth)
					x1 = horiLength - lineWidth;
				else
					x1 = 0;
				mConnect.write(String.format("LO%d,%d,%d,%d\r\n", (xPixcel + x1), yPixcel, lineWidth, vertLength));
			}
		}

		@Override
		public void printEllipse(int xPixcel, int yPixcel, int horiLength, int vertLength, int lineWidth)
				throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void printLine(int uint_unit1_x, int uint_unit1_y, int uint_unit2_x, int uint_unit2_y, int lineWidth)
				throws IOException, InterruptedException {
			// Endpoints are swapped so the first point always has the smaller x; the y values move
			// with their x values.
			if (uint_unit1_x > uint_unit2_x) {
				int temp_x, temp_y;
				temp_x = uint_unit1_x;
				temp_y = uint_unit1_y;
				uint_unit1_x = uint_unit2_x;
				uint_unit1_y = uint_unit2_y;
				uint_unit2_x = temp_x;
				uint_unit2_y = temp_y;
			}

			int i;
			for (i = 0; i < mColumn; i++)// 打印多列
			{
				if (i > 0) {
					uint_unit1_x += (mGap + mLabelWidth);
					uint_unit2_x += (mGap + mLabelWidth);
				}
				// Both endpoints shift by the same column offset, so every copy keeps the same
				// slope.
				mConnect.write(String.format("LS%d,%d,%d,%d,%d\r\n", uint_unit1_x, uint_unit1_y, lineWidth, uint_unit2_x, uint_unit2_y));
			}
		}

		@Override
		public void printTriangle(int pixcelX1, int pixcelY1, int pixcelX2, int pixcelY2, int pixcelX3, int pixcelY3,
				int lineWidth) throws IOException, InterruptedException {
			// Each side goes through printLine, so each edge is repeated per column and ordered by
			// x on its own.
			printLine(pixcelX1, pixcelY1, pixcelX2, pixcelY2, lineWidth);
			printLine(pixcelX1, pixcelY1, pixcelX3, pixcelY3, lineWidth);
			printLine(pixcelX2, pixcelY2, pixcelX3, pixcelY3, lineWidth);
		}

		@Override
		public void setColumn(int column, int columnGap) throws IOException {
			// Values are stored without checks; a column count of 0 or less makes every drawing
			// loop write nothing.
			mColumn = column;
			mGap = columnGap;
		}

		@Override
		public void setMeasuringUnit(PrnUnit unit) throws IOException {
			mUnit = unit;
		}

		@Override
		public void clearPrintBuffer() throws IOException, InterruptedException, BarFunctionNoSupportException {
			// Sends N to discard what the printer has buffered for the current label.
			mConnect.write("N\r\n");
		}

		@Override
		public void printImage(int startX, int startY, Bitmap image)
				throws IllegalArgumentException, IOException, InterruptedException {
			// Converts the bitmap to 1 bit per pixel, pads each row to a 32-bit boundary, flips
			// rows vertically and sends it with GW once per column.
			if (image == null) {
				throw new IllegalArgumentException();
			}
			int error_code = 0;
			int width = image.getWidth();
			int height = image.getHeight();

			// Row width is rounded up to a multiple of 32 bits, then turned to bytes: width 100
			// gives ((100+31)/32)*32/8 = 16 bytes.
			int WidthBytes = (((width + 31) / 32) * 32 / 8); // 量化后数据宽度
																// （1位/像素）
			int image_data_len = height * WidthBytes;
			byte[] bitampData = new byte[image_data_len];
			Arrays.fill(bitampData, (byte) 0);

			GRFCompress grf = new GRFCompress();

			// 将图片转换成位图数据
			error_code = grf.ImageFormatConvert(image, bitampData);
			if (error_code < 0) {
				throw new IllegalArgumentException();
			}

			byte[] BitMask1 = { (byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01 };
			byte[] BitMask0 = { (byte) 0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB, (byte) 0xFD, (byte) 0xFE };

			// 填充每行末尾的补齐位
			for (int i = 0; i < height; i++) {
				// Bits from the image width to the padded width are set to 1: for width 100 that
				// is bits 100 to 127 of each row, starting at bit 4 of byte 12.
				for (int j = width; j < (WidthBytes * 8); j++) {
					bitampData[(i * WidthBytes) + (j / 8)] |= BitMask1[j & 7];

				}
			}

			// 上下交换行数据
			for (int j = 0; j < (height / 2); j++) {
				// Swaps row j with row height-1-j, so the first row sent is the bottom row of the
				// bitmap; an odd middle row stays in place.
				byte[] temp = new byte[WidthBytes];
				System.arraycopy(bitampData, (height - j - 1) * WidthBytes, temp, 0, WidthBytes);
				System.arraycopy(bitampData, (j * WidthBytes), bitampData, (height - j - 1) * WidthBytes, WidthBytes);
				System.arraycopy(temp, 0, bitampData, (j * WidthBytes), WidthBytes);
			}

			int i = 0;
			for (i = 0; i < mColumn; i++) {
				if (i > 0) {
					startX += (mGap + mLabelWidth);
				}

				// GW takes the byte width and row count, then the raw bitmap bytes, then CRLF. A
				// failed bitmap write is logged and passed on.
				mConnect.write(String.format("GW%d,%d,%d,%d,", startX, startY, WidthBytes, height));

				try {
					mConnect.write(bitampData);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}

				mConnect.write("\r\n");
			}

			// Only the local reference is dropped; the same array served every column above.
			bitampData = null;
		}

		@Override
		public int getColumn() {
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

		@Override
		public void selectPrinterCodepage(int codepage) throws IOException, InterruptedException, BarFunctionNoSupportException {
			// A fixed set of negative constants and 65281 select fixed I8 tables, some of those
			// constants throw BarFunctionNoSupportException, and every other value is written into
			// I8 as a decimal number.
			switch (codepage) {
			case -65292:
				throw new BarFunctionNoSupportException("Not Supported");

			case -65291:
				mConnect.write("I8,F,001\r\n");
				break;

			case -65290:
				mConnect.write("I8,E,001\r\n");
				break;

			case -65289:
				mConnect.write("I8,D,001\r\n");
				break;

			case -65288:
				mConnect.write("I8,A,001\r\n");
				break;

			case -65287:
				mConnect.write("I8,C,001\r\n");
				break;

			case -65286:
				mConnect.write("I8,B,001\r\n");
				break;

			case -65285:
				mConnect.write("I8,1,001\r\n");
				break;

			case -65284:
			case -65283:
			case -65282:
				throw new BarFunctionNoSupportException("Not Supported");

			case 65281:
				mConnect.write("I8,0,001\r\n");
				break;

			default:
				mConnect.write(String.format("I8,%d,001\r\n", codepage));
				break;
			}

		}

		@Override
		public int setEnglishFont(String enfont_name, int yAddjust) throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");
		}
		

		@Override
		public void printText(int startX, int startY, String fontName, String content, Rotation angle, int horizonSize, int vertSize, int bold, int Reverse)
				throws IllegalArgumentException, IOException, InterruptedException {
			// This overload and the text, watermark and several area variants below throw
			// IllegalArgumentException rather than BarFunctionNoSupportException, so callers need
			// to catch both to detect unsupported calls.
			throw new IllegalArgumentException("No Support");
		}			

		@Override
		public void textMulti(int startX, int startY, String editData, int width, int fontHeight, boolean bold, boolean reverse, int lineSpace)
				throws IllegalArgumentException, IOException, InterruptedException {
			throw new IllegalArgumentException("No Support");
			
		}

		@Override
		public void printWaterMark(int startX, int startY, String fontName, int fontSize, String content, int horiSize, int vertSize, int blackness)
				throws IllegalArgumentException, IOException, InterruptedException {
			throw new IllegalArgumentException("No Support");
		}

		@Override
		public void textMulti(int startX, int startY, String editData, int width, int height, int fontHeight, boolean bold,
				boolean reverse, int lineSpace) throws IllegalArgumentException, IOException, InterruptedException {
			throw new IllegalArgumentException("No Support");
		}

		@Override
		public void setTextArea(int limitStartX, int limitStartY, int limitEndX, int limitEndY, Area area,
				int fontHeight, String editData, int bold, int Reverse) throws IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public void setMultiArea(int areaStartX, int areaStartY, int areaEndX, int areaEndY, Area area, String editData,
				int width, int height, int fontSize, boolean bold, boolean reverse, int lineSpace)
						throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public void setBarcode1DArea(int startX, int startY, int endX, int endY, Area area, BarCodeType barcodeType,
				Rotation rotate, String content, int height, HRIPosition hriPositon, int narrowbarWidth,
				int wideBarwidth) throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("Not Supported");
		}

		@Override
		public void printTextLineWrap(int startX, int startY, String editData, int width, int height,
				int fontSize, boolean bold, boolean reverse, int lineSpace)
						throws IllegalArgumentException, IOException, InterruptedException {
			throw new IllegalArgumentException("Not Supported");
			
		}

		@Override
		public void printTextAreaAlign(int startX, int startY, int endX, int endY, Area area, String editData,
				int width, int height, int fontSize, boolean bold, boolean reverse, int lineSpace, boolean position)
						throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new IllegalArgumentException("Not Supported");
			
		}

		@Override
		public void printBarcode1DAreaAlign(int startX, int startY, int endX, int endY, Area area,
				BarCodeType barcodeType, Rotation rotate, String content, int height, HRIPosition hriPositon,
				int narrowbarWidth, int wideBarwidth, boolean position)
						throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new IllegalArgumentException("Not Supported");
		}

		@Override
		public void printDottedLine(int startX, int startY, int endX, int endY, int lineWidth)
				throws IOException, InterruptedException  		{
			throw new IllegalArgumentException("Not Supported");
		}

	}

	/**
	 * Sends format files to the printer and recalls stored formats with field values.
	 */
	public class LabelFormatBPLE implements ILabelFormat {

		@Override
		public void downloadFormat(String formatPath)
				throws FileNotFoundException, IOException, InterruptedException, BarFunctionNoSupportException {
			byte[] bitampData;

			// A missing file throws FileNotFoundException; the buffer is sized from available()
			// and filled by readFully, which throws EOFException if the stream yields fewer bytes.
			FileInputStream fis = new FileInputStream(formatPath);
			// The buffer is sized from available() before reading. A failed write is logged and
			// passed on.
			int fileLen = fis.available();
			bitampData = new byte[fileLen];
			try {
				new DataInputStream(fis).readFully(bitampData);
			} finally {
				fis.close();
			}

			try {
				mConnect.write(bitampData);
				mConnect.write("\r\n");
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

		}

		@Override
		public void printStoredFormat(String formatName, Map<String, String> field)
				throws IOException, InterruptedException, BarFunctionNoSupportException {
			// Sends FR with the format name, then ?, then one value per line; the map keys are
			// never sent.
			String data;
			if (formatName == null) {
				throw new IllegalArgumentException();
			}
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(String.format("FR\"%s\"\r\n", formatName));
			strBuf.append(String.format("?\r\n"));
			// Values go out in the map's iteration order, so a map with a defined order, such as a
			// LinkedHashMap, is needed when the format expects its fields in sequence.
			Iterator<String> iter = field.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				data = field.get(key);
				strBuf.append(data);
				strBuf.append("\r\n");
			}
			mConnect.write(strBuf.toString());
		}

		@Override
		public void downloadFormat(byte[] fmtData)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			// The bytes go out unchanged followed by CRLF, the same framing as the file-path
			// overload.
			if (fmtData == null) {
				throw new IllegalArgumentException();
			}
			mConnect.write(fmtData);
			mConnect.write("\r\n");
		}
	}

	/**
	 * Stores images on the printer; only PCX data has a command here, the BMP and TTF methods
	 * throw.
	 */
	public class LabelImageAndFontBPLE implements ILabelImageAndFont {

		@Override
		public void downloadTTF(String ttfPath, String storedName)
				throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadBMP(String bmpPath, String storedName)
				throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadPCX(String pxcPath, String storedName)
				throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException {
			byte[] fileBuf = null;
			// storedName is checked before the file is opened, so a null name fails without
			// touching the file.
			if (storedName == null) {
				throw new IllegalArgumentException();
			}
			FileInputStream fis = new FileInputStream(pxcPath);
			int fileLen = fis.available();
			fileBuf = new byte[fileLen];
			try {
				new DataInputStream(fis).readFully(fileBuf);
			} finally {
				fis.close();
			}
			downloadPCX(fileBuf, storedName);

		}

		@Override
		public void downloadTTF(byte[] fontData, String storedName)
				throws FileNotFoundException, IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {

			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public void downloadBMP(byte[] imageData, String storedName)
				throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		/**
		 * Sends GK for the name first so a same-named image is replaced, then GM with the name and
		 * byte count, then the raw bytes with no trailing CRLF.
		 */
		@Override
		public void downloadPCX(byte[] imageData, String storedName) throws IllegalArgumentException, IOException, InterruptedException {

			if (storedName == null) {
				throw new IllegalArgumentException();
			}

			if (imageData == null) {
				throw new IllegalArgumentException();
			}

			// delete existing image
			mConnect.write(String.format("GK\"%s\"\r\n", storedName));

			// download cmd
			mConnect.write(String.format("GM\"%s\"%d\r\n", storedName, imageData.length));

			// image data
			mConnect.write(imageData);
		}

	}

	/**
	 * Reads printer state and settings; most methods write one query and parse the reply read up
	 * to CRLF.
	 */
	public class LabelQueryBPLE implements ILabelQuery {
		@Override
		public InstructionType getPrinterLanguage() {
			return InstructionType.BPLE;
		}

		@Override
		public String getFirmwareVersion() throws IOException, InterruptedException {
			// The version reply may use at most 64 bytes, the size of the buffer.
			mConnect.write("~WN01@version~\r\n");

			byte[] version = new byte[64];

			String strStop = "\r\n";
			int readBytes = mConnect.readDataToString(version, strStop);
			if (readBytes <= 0) {
				return null;
			}
			// readBytes includes the CRLF, so dropping the last two characters leaves the text
			// alone.
			return new String(version).substring(0, readBytes - 2);
		}

		@Override
		public int getPrinterStatus(byte[] szStatus) throws IOException, InterruptedException {

			// Returns 1 when the caller's array is null or empty, or when no reply arrives;
			// returns 0 after a parsed reply.
			int StatusCode = 0;
			if ((szStatus == null) || (szStatus.length < 1)) {
				return 1;
			}
			mConnect.write("^ee\r\n");
			byte[] buf = new byte[256];
			String strStop = "\r\n";
			int readBytes = mConnect.readDataToString(buf, strStop);
			if (readBytes <= 0) {
				return 1;
			}

			// Takes the two characters before CRLF and parses them as decimal: a reply ending
			// "11\r\n" gives 11, which equals 0x0B.
			String recivedStr = new String(buf).substring(readBytes - 4, readBytes - 2);

			StatusCode = Integer.valueOf(recivedStr);

			// Only byte 0 of the caller's array is used: bit 0 for code 7, bit 1 for code 11
			// (0x0B) and bit 2 for code 50 (0x32).
			szStatus[0] = 0;

			if (StatusCode == 0x07) {
				szStatus[0] |= 0x01;
			}

			if (StatusCode == 0x0B) {
				szStatus[0] |= 0x02;
			}

			if (StatusCode == 0x32) {
				szStatus[0] |= 0x04;
			}

			// Unlike the no-argument version, pHSPara and isReadyFlag are not reset first, so
			// flags set by earlier calls stay set.
			switch (StatusCode) {
			case 0x00:
				isReadyFlag = true;
				break;

			case 0x07:
				pHSPara.PaperOutFlag = 1;
				pHSPara.RibbonFlag = 1;
				break;

			case 0x0B:
				pHSPara.PrintHeadPutUp = 1;
				break;
			case 0x0C:
				pHSPara.PauseFlag = 1;
				break;

			case 0x32:
				pHSPara.NumberOfFormats = 1;
				break;

			case 0x51:
				pHSPara.LabelWaitFlag = 1;
				break;

			default:
				pHSPara.Unused = 1;
				break;
			}
			buf = null;
			return 0;
		}

		@Override
		public int getPrinterStatus() throws IOException, InterruptedException {
			int StatusCode = 0;
			// Each call sends ^ee and parses the two-digit code before CRLF the same way as the
			// overload above.
			mConnect.write("^ee\r\n");
			byte[] buf = new byte[256];
			String strStop = "\r\n";
			int readBytes = mConnect.readDataToString(buf, strStop);
			if (readBytes <= 0) {
				return 1;
			}
			String recivedStr = new String(buf).substring(readBytes - 4, readBytes - 2);
			StatusCode = Integer.valueOf(recivedStr);
			// Flags are cleared before parsing so that only the condition in this reply is set;
			// every is* query depends on this reset.
			pHSPara.init();
			isReadyFlag = false;
			// One code sets one condition: 0 ready, 7 paper out plus ribbon, 11 head up, 12
			// paused, 50 formats pending, 81 label waiting, any other code the catch-all flag.
			switch (StatusCode) {
			case 0x00:
				isReadyFlag = true;
				break;

			case 0x07:
				pHSPara.PaperOutFlag = 1;
				pHSPara.RibbonFlag = 1;
				break;

			case 0x0B:
				pHSPara.PrintHeadPutUp = 1;
				break;

			case 0x0C:
				pHSPara.PauseFlag = 1;
				break;

			case 0x32:
				pHSPara.NumberOfFormats = 1;
				break;

			case 0x51:
				pHSPara.LabelWaitFlag = 1;
				break;

			default:
				pHSPara.Unused = 1;
				break;
			}
			buf = null;
			return 0;
		}

		@Override
		public Boolean isReadyToPrint() throws IOException, InterruptedException {
			// Refreshes the shared flags first; a missing reply returns early and leaves
			// isReadyFlag as the previous call set it.
			getPrinterStatus();

			if (isReadyFlag) {
				return true;
			}
			return false;
		}

		@Override
		public Boolean isPaused() throws IOException, InterruptedException {
			getPrinterStatus();
			if (pHSPara.PauseFlag == 0x01) {
				return true;
			}
			return false;
		}

		@Override
		public Boolean isPaperOut() throws IOException, InterruptedException {
			getPrinterStatus();

			if (pHSPara.PaperOutFlag == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isPaperNearOut() {
			// Returns false without contacting the printer.
			return false;
		}

		@Override
		public Boolean isHeadTooHot() throws IOException, InterruptedException {
			getPrinterStatus();
			if (pHSPara.OverTemperatureRange == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isHeadOpened() throws IOException, InterruptedException {

			getPrinterStatus();
			if (pHSPara.PrintHeadPutUp == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isReceiveBufferFull() throws IOException, InterruptedException {
			getPrinterStatus();
			if (pHSPara.BufferFull == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isRibbonOut() throws IOException, InterruptedException {
			getPrinterStatus();
			if (pHSPara.RibbonFlag == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isRibbonNearOut() {
			// Returns false without contacting the printer.
			return false;
		}

		@Override
		public Boolean isCutterError() throws IOException, InterruptedException {
			getPrinterStatus();
			// Reports LabelWaitFlag, which only status code 81 (0x51) sets.
			if (pHSPara.LabelWaitFlag == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean isPrinterBusy() throws IOException, InterruptedException {
			getPrinterStatus();
			// True after a status code of 50 (0x32), the only case that sets NumberOfFormats.
			if (pHSPara.NumberOfFormats != 0) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Boolean hasOtherError() throws IOException, InterruptedException {
			getPrinterStatus();
			// True for any status code outside the listed cases.
			if (pHSPara.Unused == 0x01) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Set<String> getFormatFileName() throws IOException, InterruptedException {
			// An empty set is returned, never null, when the list query yields nothing.
			Set<String> fileSet = new HashSet<String>();
			String rece_str = FileCmdExplain("UF\r\n");
			if (rece_str == null) {
				return fileSet;
			}
			String[] fileArray = rece_str.split("\r\n");
			int file_num = Integer.valueOf(fileArray[0]);
			for (int i = 1; i <= file_num; i++) {
				fileSet.add(fileArray[i]);
			}
			fileArray = null;
			return fileSet;
		}

		@Override
		public String getFormatFileContent(String fileName) throws IOException, BarFunctionNoSupportException {
			throw new BarFunctionNoSupportException("No Support");
		}

		@Override
		public Set<String> getImageFileName() throws IOException, InterruptedException {
			Set<String> fileSet = new HashSet<String>();
			String rece_str = FileCmdExplain("UG\r\n");
			if (rece_str == null) {
				return fileSet;
			}
			String[] fileArray = rece_str.split("\r\n");
			int file_num = Integer.valueOf(fileArray[0]);
			for (int i = 1; i <= file_num; i++) {
				fileSet.add(fileArray[i]);
			}
			fileArray = null;
			return fileSet;
		}

		@Override
		public Set<String> getFontFileName() throws IOException, InterruptedException {
			Set<String> fileSet = new HashSet<String>();
			String rece_str = FileCmdExplain("UE\r\n");
			if (rece_str == null) {
				return fileSet;
			}
			String[] fileArray = rece_str.split("\r\n");
			int file_num = Integer.valueOf(fileArray[0]);
			for (int i = 1; i <= file_num; i++) {
				// Font names are trimmed, unlike format and image names, which are kept as
				// received.
				fileSet.add(fileArray[i].trim());
			}
			fileArray = null;
			return fileSet;
		}

		@Override
		public Map<String, Integer> getRemainingMemory() throws IOException, InterruptedException {
			int flashBytes = 0;
			Map<String, Integer> memoryMap = new HashMap<String, Integer>();
			mConnect.write("UM\r\n");
			byte[] buf = new byte[64];
			String strStop = "\r\n";
			// The reply must fit in 64 bytes; the unused end of the buffer stays zero and is part
			// of the string that gets split.
			int readBytes = mConnect.readDataToString(buf, strStop);
			if (readBytes <= 0) {
				return null;
			}
			String str;
			String strBuf = new String(buf);
			// Full-width commas are turned into ASCII commas first, so replies with either
			// separator split the same way.
			String[] reciveArray = (str = strBuf.replaceAll("\uff0c", ",")).split(",");
			// The third field is read in K units: a value of 512 gives 524288 bytes under the key
			// Flash, the only entry in the map.
			flashBytes = Integer.valueOf(reciveArray[2]) * 1024;
			memoryMap.put("Flash", flashBytes);
			str = null;
			reciveArray = null;
			return memoryMap;
		}

		@Override
		public String getPrinterName() throws IOException, InterruptedException {
			mConnect.write("~~WN00@ini,r,PrinterName~\r\n");
			byte[] receiveBuf = new byte[64];
			String strStop = "\r\n";
			int readBytes = mConnect.readDataToString(receiveBuf, strStop);
			if (readBytes <= 0) {
				return null;
			}
			// Strips the trailing CRLF as getFirmwareVersion does.
			return new String(receiveBuf).substring(0, readBytes - 2);
		}

		@Override
		public int getPrintSpeed() throws IOException, InterruptedException {
			int Para = getEEPValue("~~WN00@eep,r,0f,0,15~");
			// The stored value is divided by 25.4 and rounded to the nearest whole number: 127
			// gives 5.0 + 0.5, so 5; 140 gives about 5.51 + 0.5, so 6.
			return (int) ((Para / 25.4) + 0.5);
		}

		@Override
		public int getPrintDensity() throws IOException, InterruptedException {
			return (getEEPValue("~~WN00@eep,r,12,0,7~"));
		}

		@Override
		public PaperMode getPaperMode() throws IOException, InterruptedException, BarFunctionNoSupportException {
			int mode = getEEPValue("~~WN00@eep,r,1C,0,2~");
			// The stored value is used directly as an enum index; a value outside PaperMode's
			// range throws ArrayIndexOutOfBoundsException.
			return PaperMode.values()[mode];
		}

		@Override
		public int getResolution() throws IOException, InterruptedException {
			int point = getEEPValue("~WN00@eep,r,18,0,7~");
			// Multiplies by 25.4 and truncates: a stored 8 gives 203.2, returned as 203.
			int Resolution = (int) (point * 25.4f);
			return Resolution;
		}

		@Override
		public SensorMode getSensorMode() throws IOException, InterruptedException {
			int mode = getEEPValue("~~WN00@eep,r,2B,0,2~");

			// A stored 0 maps to the second SensorMode constant and every other value to the
			// third.
			if (mode == 0) {
				return SensorMode.values()[1];
			}
			return SensorMode.values()[2];
		}

		@Override
		public int getLabellength() throws IOException, InterruptedException, BarFunctionNoSupportException {
			int paperType = getEEPValue("~~WN00@eep,r,1C,0,2~");

			// Reads the same field as getPaperMode; 0 picks one stored length and any other value
			// picks a different one.
			if (paperType == 0) {
				return getEEPValue("~~WN00@eep,r,1E,0,15~");
			}
			return getEEPValue("~~WN00@eep,r,1B,0,15~");
		}

		@Override
		public String getSerialNumber() throws IOException, InterruptedException {
			// This command is written without a trailing CRLF, unlike getPrinterName.
			mConnect.write("~~WN00@ini,r,Serial0~");
			byte[] receiveBuf = new byte[64];
			String strStop = "\r\n";
			int readBytes = mConnect.readDataToString(receiveBuf, strStop);
			if (readBytes <= 0) {
				return null;
			}
			return new String(receiveBuf).substring(0, readBytes - 2);
		}

		@Override
		public String getSDKVersion() {
			return "1.0";
		}

		@Override
		public int getTearOffset() throws IOException, InterruptedException {
			int result = getEEPValue("~~WN00@eep,r,01,0,7~");

			// 最高位为符号位
			if ((result & 0x80) > 0) {
				result &= 0x7F;
				result = -result;
			} else {
				result &= 0x7F;
			}

			return result;
		}

		@Override
		public PrintMode getPrintMode() throws IOException, InterruptedException {
			int mode = getEEPValue("~~WN00@eep,r,1C,4,7~");
			return PrintMode.values()[mode];
		}

		@Override
		public PrintMethod getPrintMethod() throws IOException, InterruptedException {
			int mode = getEEPValue("~~WN00@eep,r,0D,0,1~");
			return PrintMethod.values()[mode];
		}

		@Override
		public int getPrintVerticalOffset() throws IOException, InterruptedException {
			int result = getEEPValue("~~WN00@eep,r,01,8,15~");

			// Same sign-and-size decoding as getTearOffset, applied to the field's low byte.
			if ((result & 0x80) != 0) {
				result &= 0x7F;
				result = -result;
			} else {
				result &= 0x7F;
			}

			return result;
		}

		@Override
		public int getprintHorizontalOffset() throws IOException, InterruptedException {
			int result = getEEPValue("~~WN00@eep,r,0C,0,15~");

			int para = 0;
			// The 16-bit value is sign-extended through short and then negated: 0xFFFB becomes -5
			// and is returned as 5.
			para = (short) result;
			para = -para;
			return para;
		}

		@Override
		public PrinterDirection getPrintDirection() throws IOException, InterruptedException {
			int dirc = getEEPValue("~~WN00@eep,r,48,0,1~");
			// The stored bit is used as an index into PrinterDirection's constants.
			return PrinterDirection.values()[dirc];
		}

	}

}
