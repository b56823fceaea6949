/*
 * Drives a label printer over one DeviceConnect with ZPL-style commands: it writes text commands
 * and, for queries, blocks reading the reply up to a terminator and parses it. Six inner classes,
 * each implementing one interface (query, config, control, edit, image and font, format), share
 * the outer instance's connection, the column layout fields and the cached ~HS status. A label is
 * built in order: setColumn, then setLabelSize, which opens a format with ^XA; each drawing call
 * then adds fields, repeated once per column; print closes the format with ^PQ and ^XZ. Settings
 * are read from the printer's EEPROM through getEEPValue, and status is read by parsing the
 * two-line ~HS reply.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the connection and the layout state that the inner classes read. The inner classes are not
 * static, so each must be created from an instance that builder returned, for example outer.new
 * LabelEditBPLZ().
 */
class CommondMethedBPLZ {

    /**
     * Every write and read below uses this one connection, and each query takes the next bytes
     * read as the reply to its own request.
     */
    private DeviceConnect mConnect = null;
    private int mDPI = 203;
    private PrnUnit mUnit = PrnUnit.Dot;
    /**
     * Number of side-by-side copies. Each drawing method repeats its field this many times, and
     * setLabelSize multiplies the width by it. A value of zero or less makes those loops emit
     * nothing.
     */
    private int mColumn = 1;
    /**
     * Gap between adjacent columns, in the same units as x. It is added to mLabelWidth to step x
     * from one column to the next.
     */
    private int mGap = 0;
    /**
     * Width of one column as last passed to setLabelSize. It stays 0 until then, so column copies
     * drawn before setLabelSize are spaced by mGap alone.
     */
    private int mLabelWidth = 0;
    /**
     * Cache of the last parsed ~HS reply. The is* queries send a new ~HS and then read it.
     */
    private BarPrintQuery pHSPara = new BarPrintQuery();

    // Instances are created through builder(DeviceConnect)
    private CommondMethedBPLZ(DeviceConnect connect) {
        this.mConnect = connect;
    }

    /**
     * Reports the instruction set name, matching the InstructionType.BPLZ value that
     * getPrinterLanguage returns.
     */
    @Override
    public String toString() {
        return "BPLZ";
    }

    /**
     * Each call yields a separate instance with its own layout fields and status cache, even when
     * several instances are given the same connection.
     */
    public static CommondMethedBPLZ builder(DeviceConnect connect) {
        return new CommondMethedBPLZ(connect);
    }

    // Sends an EEPROM read command and parses the 4-digit hex value from the reply
    protected int getEEPValue(String eep) throws IOException, InterruptedException {
        // The request goes out exactly as passed, followed by a separate CRLF write.
        mConnect.write(eep);
        mConnect.write("\r\n");
        byte[] receiveBuf = new byte[1024];
        String strStop = "\r\n";
        // Blocks until the reply ends with CRLF or the 1024-byte buffer fills. The other readers
        // in this file drop the last two bytes of this count as the terminator.
        int readBytes = mConnect.readDataToString(receiveBuf, strStop);
        // A missing reply is reported as IllegalArgumentException, so callers such as
        // getPrintSpeed never fall back to a default value.
        if (readBytes <= 0)
            throw new IllegalArgumentException();
        byte[] eepVaule = new byte[4];
        // The four hex digits are taken to sit just before the two-byte terminator. With readBytes
        // 10, bytes 4 to 7 are copied and bytes 8 and 9 are the CRLF. Replies of 6 bytes or fewer
        // are read from their start instead.
        if (readBytes > 6) {
            System.arraycopy(receiveBuf, readBytes - 6, eepVaule, 0, 4);
        } else {
            System.arraycopy(receiveBuf, 0, eepVaule, 0, 4);
        }
        receiveBuf = null;
        // Parsed as base 16, so "001E" gives 30. A non-hex character, or a reply of 1 to 3 bytes
        // that leaves zero bytes in the copy, makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(new String(eepVaule), 16);
    }

    /**
     * Each query writes one request and reads its reply synchronously. Status flags come from the
     * two-line ~HS reply, while settings come from EEPROM or ini reads.
     */
    public class LabelQueryBPLZ implements ILabelQuery {
        public InstructionType getPrinterLanguage() {
            return InstructionType.BPLZ;
        }

        /**
         * Sets bit flags in szStatus[0] from one fresh ~HS reply without touching pHSPara. It
         * returns 0 on success and 1 when the array is missing or the reply is too short, in which
         * case szStatus is left as it was.
         */
        public int getPrinterStatus(byte[] szStatus) throws IOException, InterruptedException {
            if (szStatus == null || szStatus.length < 1)
                return 1;
            String strStatusCmd = "~HS\r\n";
            mConnect.write(strStatusCmd);
            byte[] buf = new byte[256];
            // One read call takes whatever has arrived, up to 256 bytes. The unused tail of buf
            // stays zero and ends up inside the last segment after the split.
            int readBytes = mConnect.read(buf);
            if (readBytes <= 0)
                return 1;
            // The first reply line must have at least 12 comma fields and the second at least 10.
            // Fewer fields return 1 before any bit is set.
            String[] subArray = new String(buf).split("\r\n");
            if (subArray.length < 2)
                return 1;
            String[] subStatus1 = subArray[0].split(",");
            if (subStatus1.length < 12)
                return 1;
            String[] subStatus2 = subArray[1].split(",");
            if (subStatus2.length < 10)
                return 1;

            // A bit is set only when its field equals exactly 1, so paper out together with head
            // open gives 0x03. A non-numeric field throws NumberFormatException after szStatus[0]
            // has already been cleared.
            szStatus[0] = 0x00; // 清空状态
            if (Integer.valueOf(subStatus1[1]) == 1) { // 缺纸位
                szStatus[0] |= (1 << 0);
            }
            if (Integer.valueOf(subStatus2[2]) == 1) { // 开盖位
                szStatus[0] |= (1 << 1);
            }
            if (Integer.valueOf(subStatus1[4]) == 1) { // 打印中
                szStatus[0] |= (1 << 2);
            }
            // The twelfth field carries the first line's closing character, so its last character
            // is cut off before parsing.
            if (Integer.valueOf(subStatus1[11].substring(0, subStatus1[11].length() - 1)) == 1) { // 超过温度范围位
                szStatus[0] |= (1 << 3);
            }
            return 0;
        }

        /**
         * Parses the whole ~HS reply into pHSPara. It needs 12 fields on the first reply line and
         * 11 on the second, one more than the byte-array overload. When it returns 1, the cache
         * keeps its previous values.
         */
        public int getPrinterStatus() throws IOException, InterruptedException {
            String statusCmdString = "~HS\r\n";
            mConnect.write(statusCmdString);
            byte[] buf = new byte[256];
            int readBytes = mConnect.read(buf);
            if (readBytes <= 0)
                return 1;
            String[] subArray = new String(buf).split("\r\n");
            if (subArray.length < 2)
                return 1;
            String[] subStatus1 = subArray[0].split(",");
            if (subStatus1.length < 12)
                return 1;
            String[] subStatus2 = subArray[1].split(",");
            if (subStatus2.length < 11)
                return 1;

            // The first field of each reply line is parsed from its second character on, and the
            // last field without its final character. A first field "X030" therefore yields 30.
            pHSPara.InterfaceSettings = Integer.valueOf(subStatus1[0].substring(1, subStatus1[0].length()));
            pHSPara.PaperOutFlag = Integer.valueOf(subStatus1[1]);
            pHSPara.PauseFlag = Integer.valueOf(subStatus1[2]);
            pHSPara.LabelLength = Integer.valueOf(subStatus1[3]);
            pHSPara.NumberOfFormats = Integer.valueOf(subStatus1[4]);
            pHSPara.BufferFull = Integer.valueOf(subStatus1[5]);
            pHSPara.ComDiagnosticModeFlag = Integer.valueOf(subStatus1[6]);
            pHSPara.PartialFormatFlag = Integer.valueOf(subStatus1[7]);
            pHSPara.Unused = Integer.valueOf(subStatus1[8]);
            pHSPara.CorruptRAMFlag = Integer.valueOf(subStatus1[9]);
            pHSPara.UnderTemperatureRange = Integer.valueOf(subStatus1[10]);
            pHSPara.OverTemperatureRange = Integer
                    .valueOf((subStatus1[11].substring(0, subStatus1[11].length() - 1)));

            pHSPara.FunctionSetting = Integer.valueOf(subStatus2[0].substring(1, subStatus2[0].length()));
            pHSPara.Unused1 = Integer.valueOf(subStatus2[1]);
            pHSPara.PrintHeadPutUp = Integer.valueOf(subStatus2[2]);
            pHSPara.RibbonFlag = Integer.valueOf(subStatus2[3]);
            pHSPara.PrintModeFlag = Integer.valueOf(subStatus2[4]);
            pHSPara.PrintMode = Integer.valueOf(subStatus2[5]);
            pHSPara.PrintWidth = Integer.valueOf(subStatus2[6]);
            pHSPara.LabelWaitFlag = Integer.valueOf(subStatus2[7]);
            pHSPara.AvailableLabelLength = Integer.valueOf(subStatus2[8]);
            pHSPara.PrintWhilePrinting = Integer.valueOf(subStatus2[9]);
            // NumOfRAMImage is the last field of the second reply line and loses its final
            // character, just as OverTemperatureRange does on the first.
            pHSPara.NumOfRAMImage = Integer.valueOf(subStatus2[10].substring(0, subStatus2[10].length() - 1));

            subArray = null;
            subStatus1 = null;
            subStatus2 = null;

            return 0;
        }

        /**
         * Ready means that none of the six flags listed below equals 1. The return value of
         * getPrinterStatus is ignored, so after a short reply the flags from the last full parse
         * decide the result.
         */
        public Boolean isReadyToPrint() throws IOException, InterruptedException {
            // Every call fetches a fresh ~HS reply, so a cleared condition is seen at once.
            getPrinterStatus();
            if (pHSPara.PauseFlag == 1// 处于暂停状态
                    || pHSPara.PaperOutFlag == 1// 缺纸 noPaper
                    || pHSPara.OverTemperatureRange == 1 // isHeadTooHot
                    || pHSPara.PrintHeadPutUp == 1 // 打印头开
                    || pHSPara.BufferFull == 1 // 接收缓冲区满
                    || pHSPara.RibbonFlag == 1 // 碳带用完
            ) {
                return false;
            }

            return true;
        }

        /**
         * Each query of this kind costs one ~HS round trip and tests one cached flag for exactly
         * 1.
         */
        public Boolean isPaused() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.PauseFlag == 1) {
                return true;
            }
            return false;
        }

        public Boolean isPaperOut() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.PaperOutFlag == 1) {
                return true;
            }
            return false;
        }

        /**
         * Returns false without contacting the printer. isRibbonNearOut, isCutterError and
         * hasOtherError do the same.
         */
        public Boolean isPaperNearOut() {
            return false;
        }

        public Boolean isHeadTooHot() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.OverTemperatureRange == 1) {
                return true;
            }
            return false;
        }

        public Boolean isHeadOpened() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.PrintHeadPutUp == 1) {
                return true;
            }
            return false;
        }

        public Boolean isReceiveBufferFull() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.BufferFull == 1)
                return true;
            return false;
        }

        public Boolean isRibbonOut() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.RibbonFlag == 1) {
                return true;
            }
            return false;
        }

        public Boolean isRibbonNearOut() {
            return false;
        }

        public Boolean isCutterError() {
            return false;
        }

        /**
         * Busy is judged by NumberOfFormats being nonzero, a looser test than the == 1 used for
         * the other flags, so a count of 2 or more also counts as busy.
         */
        public Boolean isPrinterBusy() throws IOException, InterruptedException {
            getPrinterStatus();
            if (pHSPara.NumberOfFormats != 0) {
                return true;
            }
            return false;
        }

        public Boolean hasOtherError() {
            return false;
        }

        /**
         * Reads up to 64 bytes ending in CRLF and returns them without the terminator. No reply
         * gives null, and a 1-byte reply makes substring throw StringIndexOutOfBoundsException.
         */
        public String getFirmwareVersion() throws IOException, InterruptedException {
            String versionCmdString = "~WN01@version\r\n";
            mConnect.write(versionCmdString);
            byte[] version = new byte[64];
            String strStop = "\r\n";
            int readBytes = mConnect.readDataToString(version, strStop);
            if (readBytes <= 0)
                return null;
            return new String(version).substring(0, readBytes - 2);
        }

        /**
         * Requests a listing of every .ZPL file and reads until the ETX byte \03. The 10240-byte
         * buffer limits how much of the listing is seen.
         */
        public Set<String> getFormatFileName() throws IOException, InterruptedException {
            Set<String> formatSet = new HashSet<String>();
            StringBuffer cmdBuf = new StringBuffer();
            cmdBuf.append("^XA\r\n");
            cmdBuf.append("^HW*:*.ZPL\r\n");
            cmdBuf.append("^XZ\r\n");
            mConnect.write(cmdBuf.toString());
            StringBuffer recieveBuffer = new StringBuffer();

            byte[] receiveBuf = new byte[10240];
            String strStop = "\03";
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
            // Here the pause comes only after the read, while getImageFileName and getFontFileName
            // also pause before it. An InterruptedException from either sleep propagates to the
            // caller.
            Thread.sleep(300);
            // A count of 0 gives an empty string and so an empty set.
            recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
            String[] strKey = {".ZPL"};
            String[] subArrayStrings = recieveBuffer.toString().split("\r\n");
            for (int j = 0; j < subArrayStrings.length; j++) {
                for (int k = 0; k < strKey.length; k++) {
                    int keyPos = subArrayStrings[j].indexOf(strKey[k]);
                    // Lines that contain the "*.ZPL" pattern itself are skipped. For any other
                    // matching line, the name runs from its second character through the
                    // extension, so "-R:LABEL1.ZPL 512" becomes "R:LABEL1.ZPL" and then "R:LABEL1"
                    // once the extension is removed.
                    if (keyPos >= 0 && subArrayStrings[j].indexOf("*.ZPL") == -1) {
                        String fileName = subArrayStrings[j].substring(1, keyPos + 4);
                        fileName = fileName.replaceAll(".ZPL", "");
                        formatSet.add(fileName);
                    }

                }
            }
            receiveBuf = null;
            subArrayStrings = null;
            return formatSet;
        }

        /**
         * Asks for a stored format by name, with .ZPL appended, and reads until "^XZ" or until
         * 1024 bytes have arrived. The text read is returned as is.
         */
        public String getFormatFileContent(String formatPath) throws IOException, InterruptedException {
            StringBuffer cmdBuf = new StringBuffer();
            cmdBuf.append("^XA");
            cmdBuf.append(String.format("^HF%s%s", formatPath, ".ZPL"));
            cmdBuf.append("^XZ\r\n");
            mConnect.write(cmdBuf.toString());
            StringBuffer recieved = new StringBuffer();
            byte[] receiveBuf = new byte[1024];
            String strStop = "^XZ";
            // Pauses 300 ms on each side of the read. A 0-byte read returns an empty string.
            Thread.sleep(300);
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
            Thread.sleep(300);
            recieved.append(new String(receiveBuf).substring(0, readByte));
            receiveBuf = null;
            return recieved.toString();
        }

        /**
         * Lists all files and keeps the lines that contain any of four image extensions, extension
         * included, so "-R:LOGO.GRF 1024" yields "R:LOGO.GRF". indexOf is case-sensitive, so
         * lowercase extensions do not match.
         */
        public Set<String> getImageFileName() throws IOException, InterruptedException {
            Set<String> imageSet = new HashSet<String>();
            StringBuffer cmdBuf = new StringBuffer();
            cmdBuf.append("^XA\r\n");
            cmdBuf.append("^HW*:*.*\r\n");
            cmdBuf.append("^XZ\r\n");
            mConnect.write(cmdBuf.toString());

            StringBuffer recieveBuffer = new StringBuffer();

            byte[] receiveBuf = new byte[10240];
            String strStop = "\03";
            Thread.sleep(300);
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
            Thread.sleep(300);
            recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
            String[] strKey = {".GRF", ".PNG", ".BMP", ".PCX"};
            String[] subArrayStrings = recieveBuffer.toString().split("\r\n");
            for (int j = 0; j < subArrayStrings.length; j++) {
                for (int k = 0; k < strKey.length; k++) {
                    int keyPos = subArrayStrings[j].indexOf(strKey[k]);
                    if (keyPos >= 0) {
                        imageSet.add(subArrayStrings[j].substring(1, keyPos + 4));
                    }

                }
            }
            receiveBuf = null;
            subArrayStrings = null;
            return imageSet;
        }

        /**
         * Uses the same listing as getImageFileName with font keys instead. Names are trimmed, and
         * the full reply is logged at info level under the tag "Font".
         */
        public Set<String> getFontFileName() throws IOException, InterruptedException {

            Set<String> fontSet = new HashSet<String>();

            StringBuffer cmdBuf = new StringBuffer();
            cmdBuf.append("^XA\r\n");
            cmdBuf.append("^HW*:*.*\r\n");
            cmdBuf.append("^XZ\r\n");
            mConnect.write(cmdBuf.toString());

            StringBuffer recieveBuffer = new StringBuffer();

            byte[] receiveBuf = new byte[10240];
            String strStop = "\03";
            Thread.sleep(300);
            int readByte = mConnect.readDataToString(receiveBuf, strStop);

            Thread.sleep(300);
            recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
            Log.i("Font", "after all Read :" + recieveBuffer.toString());
            String[] strKey = {".TTF", "TTE", ".FNT", ".OTF"};
            String[] subArrayStrings = recieveBuffer.toString().split("\r\n");
            for (int j = 0; j < subArrayStrings.length; j++) {
                for (int k = 0; k < strKey.length; k++) {
                    int keyPos = subArrayStrings[j].indexOf(strKey[k]);
                    if (keyPos >= 0) {

                        // The cut ends four characters after the match starts. For the dotless key
                        // "TTE", the line "-E:FONT.TTE x" gives "E:FONT.TTE " and the trim drops
                        // the extra space.
                        fontSet.add((subArrayStrings[j].substring(1, keyPos + 4)).trim());
                    }

                }
            }
            receiveBuf = null;
            subArrayStrings = null;
            return fontSet;
        }

        /**
         * Requests a listing for A.FNT and reads its free-space lines. Each line containing "RAM"
         * or "FLASH" is parsed from its second character up to the character before "bytes".
         */
        public Map<String, Integer> getRemainingMemory() throws IOException, InterruptedException {
            Map<String, Integer> MemoryMap = new HashMap<String, Integer>();
            StringBuffer cmdBuf = new StringBuffer();
            cmdBuf.append("^XA\r\n");
            cmdBuf.append("^HW*:A.FNT\r\n");
            cmdBuf.append("^XZ\r\n");
            mConnect.write(cmdBuf.toString());
            StringBuffer recieveBuffer = new StringBuffer();

            byte[] receiveBuf = new byte[1024];
            String strStop = "\03";
            int readByte = mConnect.readDataToString(receiveBuf, strStop);
            Thread.sleep(300);
            recieveBuffer.append(new String(receiveBuf).substring(0, readByte));
            String[] strKey = {"RAM", "FLASH"};
            String[] subArrayStrings = recieveBuffer.toString().split("\r\n");
            for (int j = 0; j < subArrayStrings.length; j++) {
                for (int k = 0; k < strKey.length; k++) {
                    int keyPos = subArrayStrings[j].indexOf(strKey[k]);
                    if (keyPos >= 0) {
                        // " 1048576 bytes free RAM" gives bytePos 9 and substring(1, 8) =
                        // "1048576". A line without "bytes" makes substring throw, a value above
                        // Integer.MAX_VALUE throws NumberFormatException, and a later line with
                        // the same key replaces the earlier entry.
                        int bytePos = subArrayStrings[j].indexOf("bytes");
                        String sub = subArrayStrings[j].substring(1, bytePos - 1);
                        String numString = sub.trim();
                        MemoryMap.put(strKey[k], Integer.valueOf(numString));
                    }
                }
            }
            receiveBuf = null;
            subArrayStrings = null;
            return MemoryMap;
        }

        /**
         * Reads an ini entry and returns the reply without its trailing CRLF. No reply gives null.
         */
        public String getPrinterName() throws IOException, InterruptedException {
            String nameCmdString = "~~WN00@ini,r,PrinterName~\r\n";
            mConnect.write(nameCmdString);
            byte[] receiveBuf = new byte[64];
            String strStop = "\r\n";
            int readBytes = mConnect.readDataToString(receiveBuf, strStop);
            if (readBytes <= 0)
                return null;
            return new String(receiveBuf).substring(0, readBytes - 2);
        }

        /**
         * Scales the stored value by 1/25.4 and rounds to the nearest integer by adding 0.5 before
         * truncating: 152 gives 5.98 + 0.5 = 6.48, returned as 6.
         */
        public int getPrintSpeed() throws IOException, InterruptedException {
            int Para = getEEPValue("~~WN00@eep,r,0f,0,15~");
            Para = (int) (Para / 25.4 + 0.5);
            return Para;
        }

        /**
         * Returned exactly as stored. setPrintDensity caps what it writes at 30.
         */
        public int getPrintDensity() throws IOException, InterruptedException {
            return getEEPValue("~~WN00@eep,r,12,0,7~");
        }

        /**
         * The stored value is used directly as an index into PaperMode.values(), so the enum's
         * declaration order must match the stored codes. A value past the end throws
         * ArrayIndexOutOfBoundsException.
         */
        public PaperMode getPaperMode() throws IOException, InterruptedException, BarFunctionNoSupportException {
            String miniSettingString = "~~WN00@eep,r,1C,0,2~\r\n";
            int mode = getEEPValue(miniSettingString);
            return PaperMode.values()[mode];
        }

        /**
         * Multiplies by 25.4 and truncates, so 8 gives 203.2, returned as 203, and 12 gives 304.
         */
        public int getResolution() throws IOException, InterruptedException {
            int point = getEEPValue("~~WN00@eep,r,18,0,7~");
            int Resolution = (int) (point * 25.4f);
            return Resolution;
        }

        /**
         * Zero maps to the second SensorMode constant and any other value to the third, so the
         * first constant is never returned.
         */
        public SensorMode getSensorMode() throws IOException, InterruptedException {
            int mode = getEEPValue("~~WN00@eep,r, 2B,0,2\r\n");
            if (mode == 0) {
                return SensorMode.values()[1];
            } else {
                return SensorMode.values()[2];
            }
        }

        /**
         * The paper-type value selects which of two EEPROM fields holds the length: 0 reads one,
         * any other value reads the other. Each call makes two round trips.
         */
        public int getLabellength() throws IOException, InterruptedException, BarFunctionNoSupportException {
            int paperType = getEEPValue("~~WN00@eep,r,1C,0,2~");
            if (paperType == 0) {
                return (getEEPValue("~~WN00@eep,r,1E,0,15~"));
            } else {
                return (getEEPValue("~~WN00@eep,r,1B,0,15~"));
            }
        }

        /**
         * Works like getPrinterName, but the request is written with no CRLF after it.
         */
        public String getSerialNumber() throws IOException, InterruptedException {
            String serialCmdString = "~~WN00@ini,r,Serial0~";
            mConnect.write(serialCmdString);
            byte[] receiveBuf = new byte[64];
            String strStop = "\r\n";
            int readBytes = mConnect.readDataToString(receiveBuf, strStop);
            if (readBytes <= 0)
                return null;
            return new String(receiveBuf).substring(0, readBytes - 2);
        }

        public String getSDKVersion() {
            return "1.0";
        }

        /**
         * Decodes an 8-bit sign-and-magnitude value: bit 7 is the sign and bits 0 to 6 the size,
         * so 0x85 gives -5 and 0x05 gives 5. Bits above bit 7 are dropped.
         */
        public int getTearOffset() throws IOException, InterruptedException {
            int result = getEEPValue("~~WN00@eep,r,01,0,7~");
            if ((result & 0x80) > 0) {
                result &= 0x7f;
                result = -result;
            } else {
                result &= 0x7f;
            }
            return result;
        }

        /**
         * As in getPaperMode, the stored value indexes the enum in declaration order.
         * getPrintMethod and getPrintDirection work the same way.
         */
        public PrintMode getPrintMode() throws IOException, InterruptedException {
            int mode = getEEPValue("~~WN00@eep,r,1C,4,7~");
            return PrintMode.values()[mode];
        }

        public PrintMethod getPrintMethod() throws IOException, InterruptedException {
            int mode = getEEPValue("~~WN00@eep,r,0D,0,1~");
            return PrintMethod.values()[mode];

        }

        /**
         * Applies the same sign-and-magnitude decoding as getTearOffset to another field, so 0x8A
         * gives -10.
         */
        public int getPrintVerticalOffset() throws IOException, InterruptedException {
            int result = getEEPValue("~~WN00@eep,r,01,8,15~");
            if ((result & 0x80) != 0) {
                result &= 0x7f;
                result = -result;
            } else
                result &= 0x7f;
            return result;
        }

        /**
         * The 16-bit value is read as two's complement through the short cast and then negated,
         * matching the negation in setLabelOffset. 0xFFF6 becomes -10 and is returned as 10, and
         * 0x0014 is returned as -20.
         */
        public int getprintHorizontalOffset() throws IOException, InterruptedException {
            int result = getEEPValue("~~WN00@eep,r,0C,0,15~");
            int para = 0;
            para = (short) result;
            para = -para;
            return para;
        }

        public PrinterDirection getPrintDirection() throws IOException, InterruptedException {

            int direction = getEEPValue("~~WN00@eep,r,48,0,1~");
            return PrinterDirection.values()[direction];
        }
    }

    /**
     * Each setter sends a short command, most of them wrapped in their own ^XA...^XZ pair, and
     * reads no reply, so nothing here confirms that the setting was applied.
     */
    public class LabelConfigBPLZ implements ILabelConfig {
        public void restoreDefaults() throws IOException, InterruptedException {
            mConnect.write(String.format("^XA^JUF^XZ\r\n"));
        }

        public void deleteFile(String fileName) throws IllegalArgumentException, IOException, InterruptedException,
                BarFunctionNoSupportException {
            if (fileName == null)
                throw new IllegalArgumentException();
            // fileName goes into ^ID verbatim. Only null is rejected, and an empty name is sent
            // unchanged.
            mConnect.write(String.format("^XA^ID%s^XZ\r\n", fileName));
        }

        public void formatFlash() throws IOException, InterruptedException {
            mConnect.write(String.format("^XA^JBE^XZ\r\n"));
        }

        /**
         * Fields are sent in this order: month, day, year, hour in 24-hour form, minute, second.
         */
        public void setClock(Calendar calendar) throws IOException, InterruptedException {
            // Calendar.MONTH is zero-based
            mConnect.write(String.format("^XA^ST%d,%d,%d,%d,%d,%d^XZ\r\n", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
        }

        /**
         * Values below 1 are raised to 1, and there is no upper limit. This format is sent without
         * a trailing CRLF.
         */
        public void setPrintSpeed(int speed) throws IOException, InterruptedException {
            if (speed < 1)
                speed = 1;
            mConnect.write(String.format("^XA^PR%d^XZ", speed));
        }

        /**
         * Values above 30 are cut to 30, while negative values pass through. ~SD is sent on its
         * own, outside any ^XA...^XZ pair.
         */
        public void setPrintDensity(int density) throws IOException, InterruptedException {
            if (density > 30)
                density = 30;
            mConnect.write(String.format("~SD%d\r\n", density));
        }

        /**
         * Any mode other than WebSensing or Continue, null included, is sent as 'M'. ^JSA is sent
         * in the same format, ahead of ^MN.
         */
        public void setPaperMode(PaperMode paperMode) throws IOException, InterruptedException {
            char Para = 'M';
            if (paperMode == PaperMode.WebSensing)
                Para = 'W';
            else if (paperMode == PaperMode.Continue)
                Para = 'N';
            mConnect.write(String.format("^XA^JSA^MN%c^XZ\r\n", Para));
        }

        /**
         * The horizontal value is negated before ^LS, matching the negation in
         * getprintHorizontalOffset, so 15 is sent as ^LS-15.
         */
        public void setLabelOffset(int horizontalOffset, int verticalOffset) throws IOException, InterruptedException {
            horizontalOffset = -horizontalOffset;
            mConnect.write(String.format("^XA^LS%d^LT%d^XZ\r\n", horizontalOffset, verticalOffset));
        }

        /**
         * The format is opened in one write and closed in the next. An unmatched printMode or
         * printMethod, null included, is formatted by %s as the text "null".
         */
        public void setPrintMode(PrintMode printMode, PrintMethod printMethod) throws IOException, InterruptedException {
            String outPaper = null;
            if (printMode == PrintMode.TearOff)
                outPaper = "T";
            else if (printMode == PrintMode.PeelOff)
                outPaper = "P";
            else if (printMode == PrintMode.Rewind)
                outPaper = "R";
            else if (printMode == PrintMode.Cutter)
                outPaper = "C";
            mConnect.write(String.format("^XA^MM%s", outPaper));

            // print method
            String strPrintMode = null;
            if (printMethod == PrintMethod.DirectThermal)
                strPrintMode = "D";
            else if (printMethod == PrintMethod.ThermalTransfer)
                strPrintMode = "T";
            mConnect.write(String.format("^MT%s^XZ\r\n", strPrintMode));
        }

        /**
         * Sets the label home position with ^LH. x and y are neither checked nor converted.
         */
        public void setReference(int x, int y) throws IOException, InterruptedException {
            mConnect.write(String.format("^XA^LH%d,%d^XZ\r\n", x, y));
        }

        /**
         * Only Normal and Rotation180 are accepted. Any other value, null included, throws
         * IllegalArgumentException before anything is written.
         */
        public void setPrintDirection(PrinterDirection direction) throws IOException, InterruptedException {
            if (direction == PrinterDirection.Normal)
                mConnect.write(String.format("^XA^PON^XZ\r\n"));
            else if (direction == PrinterDirection.Rotation180)
                mConnect.write(String.format("^XA^POI^XZ\r\n"));
            else
                throw new IllegalArgumentException();
        }

        /**
         * Both overloads that take a third argument refuse with BarFunctionNoSupportException and
         * send nothing.
         */
        public void setPrintMode(PrintMode outPaperMode, PaperMode paperMode, PrintMethod printMode)
                throws IOException, InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }

        public void setPrintMode(PrintMode outPaperMode, PrintMethod printMode, int distance) throws IOException,
                InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }
    }

    /**
     * Commands that start with ~ take effect at once. print alone depends on earlier calls,
     * because it supplies the ^XZ for a format that is still open.
     */
    public class LabelControlBPLZ implements ILabelControl {
        /**
         * Zero is accepted for either value. print(3, 2) writes "^PQ3,0,2,N^XZ".
         */
        public void print(int amount, int groups) throws IllegalArgumentException, IOException, InterruptedException {
            if (amount < 0 || groups < 0)
                throw new IllegalArgumentException();
            // Closes the format that setLabelSize or printStoredFormat opened with ^XA.
            mConnect.write(String.format("^PQ%d,0,%d,N^XZ\r\n", amount, groups));
        }

        /**
         * cancelPrint, feedLabel, calibrate and reboot each send a single tilde command and read
         * no reply.
         */
        public void cancelPrint() throws IOException, InterruptedException {
            mConnect.write("~JA\r\n");
        }

        public void feedLabel() throws IOException, InterruptedException {
            mConnect.write("~PH\r\n");
        }

        /**
         * Refused with IOException rather than BarFunctionNoSupportException, so a caller that
         * catches only the latter will not catch this.
         */
        public void cut() throws IOException, InterruptedException {
            throw new IOException("No Support");
        }

        public void calibrate() throws IOException, InterruptedException {
            mConnect.write("~JC\r\n");
        }

        public void reboot() throws IOException, InterruptedException {
            mConnect.write("~JR\r\n");
        }

        public void printSelfCheckingPaper() throws IOException, InterruptedException {
            // The self-test and configuration printouts send the same ~WC command.
            mConnect.write("~WC\r\n");
        }

        public void PrintConfiguration() throws IOException, InterruptedException {
            mConnect.write("~WC\r\n");
        }

        /**
         * Refused with BarFunctionNoSupportException, and nothing is written.
         */
        public void selfCheck() throws IOException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }
    }

    /**
     * The drawing methods write field commands into the format that setLabelSize opened, and
     * repeat each field mColumn times, stepping x by mGap + mLabelWidth for each copy. Nothing
     * prints until print closes the format.
     */
    public class LabelEditBPLZ implements ILabelEdit {
        /**
         * The total width covers every column and the gaps between them: 3 columns of 200 with a
         * gap of 16 give 2*16 + 3*200 = 632. setColumn must be called first for the width to
         * include the columns, and the ^XA opened here stays open for the drawing calls.
         */
        public void setLabelSize(int width, int height) throws IOException, InterruptedException {
            int allWidth = (mColumn - 1) * mGap + mColumn * width;
            mConnect.write(String.format("^XA^PW%d^LL%d\r\n", allWidth, height));
            mLabelWidth = width;
        }

        public void printText(int x, int y, String fontName, String content, Rotation angle, int horiSize,
                int vertSize, int Reverse) throws IllegalArgumentException, IOException, InterruptedException {
            if (fontName == null)
                throw new IllegalArgumentException();
            if (content == null)
                throw new IllegalArgumentException();
            // x grows by mGap + mLabelWidth for each copy, so x = 10 with a gap of 16 and a width
            // of 200 draws at 10, 226 and 442.
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                String rotation;
                // An unmatched or null angle falls back to "N", the same as Rotation0.
                if (angle == Rotation.Rotation0) {
                    rotation = "N";
                } else if (angle == Rotation.Rotation90) {
                    rotation = "R";
                } else if (angle == Rotation.Rotation180) {
                    rotation = "I";
                } else if (angle == Rotation.Rotation270) {
                    rotation = "B";
                } else {
                    rotation = "N";
                }
                StringBuffer strBuf = new StringBuffer();
                // ^A@ takes the height before the width, so vertSize is written ahead of horiSize.
                strBuf.append(String.format("^A@%s,%d,%d,%s^FO%d,%d^FH_^FD\r\n", rotation, vertSize, horiSize,
                        fontName, x, y));// printer will process the
                // _hexnumber
                strBuf.append(content);
                strBuf.append("^FS\r\n");
                mConnect.write(strBuf.toString());
            }
        }

        /**
         * Writes each copy in three pieces: the field header built below, the raw data bytes, then
         * ^FS.
         */
        public void printBarcode1D(int x, int y, BarCodeType barcodeType, Rotation rotate, byte[] data, int height,
                HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth) throws IllegalArgumentException,
                IOException, InterruptedException, BarFunctionNoSupportException {
            if (data == null)
                throw new IllegalArgumentException();
            // Ratio of wide to narrow bar, sent with one decimal place, so 6 and 2 give 3.0.
            // Because this is float division, a narrow width of 0 yields Infinity rather than an
            // exception.
            float radio = (float) wideBarwidth / narrowbarWidth;

            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                String strRotation = null;
                if (rotate == Rotation.Rotation0)
                    strRotation = "N";
                else if (rotate == Rotation.Rotation90)
                    strRotation = "R";
                else if (rotate == Rotation.Rotation180)
                    strRotation = "I";
                else
                    strRotation = "B";

                // Only None and AlignCenter are accepted. Any other position throws
                // BarFunctionNoSupportException on the first pass, before any write.
                String strHRIPos = null;
                if (hriPositon == HRIPosition.None)
                    strHRIPos = "N";
                else if (hriPositon == HRIPosition.AlignCenter)
                    strHRIPos = "Y";
                else
                    throw new BarFunctionNoSupportException("No Support");
                String strCmdString = null;

                // A null barcodeType makes the switch throw NullPointerException. Each case puts
                // rotation, height and the HRI flag where its own command expects them; Code39 and
                // CODABAR, for example, have an extra N before the height.
                switch (barcodeType) {
                    case Code128:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^BC%s,%d,%s,N,N,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case Code39:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^B3%s,N,%d,%s,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case Code93:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^BA%s,%d,%s,N,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case CodeEAN8:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^B8%s,%d,%s,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case CodeEAN13:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^BE%s,%d,%s,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case CODABAR:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^BK%s,N,%d,%s,N,A,A^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case ITF25:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^B2%s,%d,%s,N,N^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case UPCA:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^BU%s,%d,%s,N,Y^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    case UPCE:
                        strCmdString = String.format("^FO%d,%d^BY%d,%.1f^B9%s,%d,%s,N,Y^FH_^FD", x, y, narrowbarWidth,
                                radio, strRotation, height, strHRIPos);
                        break;
                    default:
                        break;
                }
                mConnect.write(strCmdString);
                mConnect.write(data);
                mConnect.write("^FS");
            }
        }

        /**
         * The ECCLever string goes into ^BQ as given, and the content is always written after a
         * fixed "QA," prefix. In the command, model comes before cellWidth.
         */
        public void printBarcodeQR(int x, int y, Rotation rotate, String content, String ECCLever, int cellWidth,
                int model) throws IllegalArgumentException, IOException, InterruptedException {
            if (content == null)
                throw new IllegalArgumentException();
            String strRotation = null;
            if (rotate == Rotation.Rotation0)
                strRotation = "N";
            else if (rotate == Rotation.Rotation90)
                strRotation = "R";
            else if (rotate == Rotation.Rotation180)
                strRotation = "I";
            else
                strRotation = "B";
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                String strCmd = String.format("^FO%d,%d^BQ%s,%d,%d,%s^FH_^FD", x, y, strRotation, model, cellWidth,
                        ECCLever);
                mConnect.write(strCmd);
                mConnect.write("QA," + content);
                mConnect.write("^FS");
            }
        }

        /**
         * width becomes the ^BY module width, and ^B7 receives height, securityEvel, columns and
         * then rows, in that order, even though the method lists rows before columns.
         */
        public void printBarcodePDF417(int x, int y, Rotation rotate, String content, int securityEvel, int width,
                int height, int rows, int columns) throws IllegalArgumentException, IOException, InterruptedException {
            if (content == null)
                throw new IllegalArgumentException();
            String strRotation = null;
            if (rotate == Rotation.Rotation0)
                strRotation = "N";
            else if (rotate == Rotation.Rotation90)
                strRotation = "R";
            else if (rotate == Rotation.Rotation180)
                strRotation = "I";
            else
                strRotation = "B";

            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                String strCmd = String.format("^FO%d,%d^BY%d^B7%s,%d,%d,%d,%d,N^FH_^FD", x, y, width, strRotation,
                        height, securityEvel, columns, rows);
                mConnect.write(strCmd);
                mConnect.write(content);
                mConnect.write("^FS");
            }
        }

        /**
         * Only modes 2 to 6 pass. Mode 1 or 7 throws IllegalArgumentException before anything is
         * sent.
         */
        public void printBarcodeMaxiCode(int x, int y, String content, int mode) throws IllegalArgumentException,
                IOException, InterruptedException, BarFunctionNoSupportException {
            if (content == null || mode < 2 || mode > 6)
                throw new IllegalArgumentException();
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^BD%d,1,1^FH_^FD", x, y, mode));
                mConnect.write(content);
                mConnect.write(String.format("^FS"));

            }
        }

        /**
         * Row and column counts are checked by DataProcess.ValidRowsColumnsDM before any write,
         * and a rejected pair throws IllegalArgumentException.
         */
        public void printBarcodeDataMatrix(int x, int y, Rotation rotate, String content, int row, int col,
                int moduleSize) throws IllegalArgumentException, IOException, InterruptedException,
                BarFunctionNoSupportException {
            if (content == null || moduleSize < 1)
                throw new IllegalArgumentException();
            String strRotation = null;
            DataProcess dprc = new DataProcess();
            if(dprc.ValidRowsColumnsDM(row, col) != true)
            	throw new IllegalArgumentException();
            if (rotate == Rotation.Rotation0)
                strRotation = "N";
            else if (rotate == Rotation.Rotation90)
                strRotation = "R";
            else if (rotate == Rotation.Rotation180)
                strRotation = "I";
            else
                strRotation = "B";
            // Aspect 1 is sent for square symbols and 2 whenever the row count differs from the
            // column count, so 16 by 48 sends 2. ^BX receives col before row.
            int aspect = 1;
            if (row != col)
                aspect = 2;
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^BX%s,%d,,%d,%d,,,%d^FH_^FD", x, y, strRotation, moduleSize, col,
                        row, aspect));
                mConnect.write(content);
                mConnect.write(String.format("^FS\r\n"));
            }
        }

        /**
         * Recalls a stored image with ^IM at each column position. imageName is sent as given, so
         * it must carry its own device prefix and extension, like the names getImageFileName
         * returns.
         */
        public void printStoredImage(int x, int y, String imageName) throws IllegalArgumentException, IOException,
                InterruptedException {
            if (imageName == null) {
                throw new IllegalArgumentException();
            }
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^IM%s^FS", x, y, imageName));
            }
        }

        /**
         * Decodes the file into a Bitmap and passes it to the Bitmap overload. A file that cannot
         * be decoded throws IllegalArgumentException, and a missing file throws
         * FileNotFoundException from the stream constructor.
         */
        public void printImage(int x, int y, String imagePath) throws FileNotFoundException, IOException,
                InterruptedException {
            FileInputStream temp_stream = null;
            temp_stream = new FileInputStream(imagePath);
            if (temp_stream == null)
                throw new IllegalArgumentException();
            Bitmap image = BitmapFactory.decodeStream(temp_stream);
            temp_stream.close();
            if (image == null)
                throw new IllegalArgumentException();
            printImage(x, y, image);
        }

        public void printRectangle(int x, int y, int width, int height, int thickness) throws IOException,
                InterruptedException {
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^GB%d,%d,%d^FS\r\n", x, y, width, height, thickness));
            }
        }

        public void printEllipse(int x, int y, int horiRadius, int vertRadios, int thickness) throws IOException,
                InterruptedException, BarFunctionNoSupportException {
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^GE%d,%d,%d,B^FS\r\n", x, y, horiRadius, vertRadios, thickness));
            }
        }

        /**
         * The endpoints are swapped first so the line runs left to right. x and y become the
         * top-left corner of the bounding box, and w and h its absolute size.
         */
        public void printLine(int startX, int startY, int endX, int endY, int thickness) throws IOException,
                InterruptedException {

            int xBack = 0;
            int yBack = 0;
            if (startX > endX) {
                xBack = startX;
                yBack = startY;
                startX = endX;
                startY = endY;
                endX = xBack;
                endY = yBack;
            }
            int x = startX < endX ? startX : endX;
            int y = startY < endY ? startY : endY;
            int w = startX - endX;
            int h = startY - endY;

            w = w < 0 ? -w : w;
            h = h < 0 ? -h : h;
            // After the swap, a line whose left end is lower (larger y) gets 'R', and any other
            // line gets 'L'. From (100,50) to (20,10), the swap gives (20,10) to (100,50): a box
            // at 20,10 of 80 by 40, drawn with 'L'.
            char direction = 'R';
            if (startY > endY) {
                direction = 'R';
            } else {// startY <= endY
                direction = 'L';
            }

            // A horizontal or vertical line is drawn as a ^GB box with one side of zero, so (0,30)
            // to (200,30) gives ^GB200,0,... Any slanted line uses ^GD.
            if (startX == endX || startY == endY) {
                for (int i = 0; i < mColumn; i++) {
                    if (i > 0)
                        x = x + mGap + mLabelWidth;
                    mConnect.write(String.format("^FO%d,%d^GB%d,%d,%d,B,%c^FS", x, y, w, h, thickness, direction));
                }
            } else {
                for (int i = 0; i < mColumn; i++) {
                    if (i > 0)
                        x = x + mGap + mLabelWidth;
                    mConnect.write(String.format("^FO%d,%d^GD%d,%d,%d,B,%c^FS", x, y, w, h, thickness, direction));
                }
            }
        }

        /**
         * Makes three separate printLine calls, and each one repeats across the columns on its
         * own.
         */
        public void printTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int thickness) throws IOException,
                InterruptedException {
            printLine(x1, y1, x2, y2, thickness);
            printLine(x1, y1, x3, y3, thickness);
            printLine(x2, y2, x3, y3, thickness);
        }

        /**
         * Stored without checks. The new values affect later setLabelSize and drawing calls only,
         * not a format that is already open.
         */
        public void setColumn(int column, int gap) {
            mColumn = column;
            mGap = gap;
        }

        public void setMeasuringUnit(PrnUnit unit) {
            mUnit = unit;
        }

        public void clearPrintBuffer() throws IOException, InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }

        /**
         * Converts the bitmap into packed 1-bit rows, inverts and pads them, flips them top to
         * bottom, compresses them, downloads them as R:PRNBUF.GRF and recalls that graphic once
         * per column.
         */
        public void printImage(int x, int y, Bitmap cg_image) throws IllegalArgumentException, IOException,
                InterruptedException {
            if (cg_image == null)
                throw new IllegalArgumentException();
            int error_code = 0;
            byte[] bitampData = null;
            byte[] compressData1 = null;
            byte[] compressData2 = null;
            int width = cg_image.getWidth();
            int height = cg_image.getHeight();
            // Each row is padded to a multiple of 32 pixels and stored as bytes: a width of 100
            // rounds to 128 bits, so WidthBytes is 16 and a 50-row image takes 800 bytes.
            int WidthBytes = ((width + 31) / 32) * 32 / 8;

            int image_data_len = height * WidthBytes;
            // The buffer holds the pixel data plus 62 spare bytes that ImageFormatConvert leaves
            // alone and that are never compressed. The compression buffer is twice that size, to
            // leave room for output longer than the input.
            bitampData = new byte[image_data_len + 62]; // 获取图像数据
            Arrays.fill(bitampData, (byte) 0);
            compressData1 = new byte[(image_data_len + 62) * 2];

            GRFCompress grf = new GRFCompress();
            // A negative return from ImageFormatConvert throws IllegalArgumentException before
            // anything is sent.
            error_code = grf.ImageFormatConvert(cg_image, bitampData);
            if (error_code < 0)
                throw new IllegalArgumentException();

            // The inversion covers the whole buffer, including the 62 spare bytes.
            for (int i = 0; i < bitampData.length; i++) {
                bitampData[i] ^= 0xffffffff; // negated,because the printer seems
                // to use inverted bits to print dots
            }

            // Padding bits past the real width are forced to 0. For a width of 100, that means
            // columns 100 to 127 in each row, where col / 8 selects the byte and BitMask0[col & 7]
            // clears one bit, counting from the most significant bit.
            byte BitMask1[] = {(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04,
                    (byte) 0x02, (byte) 0x01};
            byte BitMask0[] = {(byte) 0x7F, (byte) 0xBF, (byte) 0xDF, (byte) 0xEF, (byte) 0xF7, (byte) 0xFB,
                    (byte) 0xFD, (byte) 0xFE};
            for (int row = 0; row < height; row++) {
                for (int col = width; col < WidthBytes * 8; col++) {
                    bitampData[row * WidthBytes + col / 8] &= BitMask0[col & 0x07];
                }
            }

            byte[] temp;
            // Swaps row r with row height - 1 - r for the first half of the rows, which reverses
            // their order. With an odd height, the middle row stays where it is.
            for (int row = 0; row < height / 2; row++) {
                temp = new byte[WidthBytes];
                System.arraycopy(bitampData, (height - row - 1) * WidthBytes, temp, 0, WidthBytes);
                System.arraycopy(bitampData, row * WidthBytes, bitampData, (height - row - 1) * WidthBytes, WidthBytes);
                System.arraycopy(temp, 0, bitampData, row * WidthBytes, WidthBytes);
            }
            // Only image_data_len bytes are compressed, so the 62 spare bytes are never sent. The
            // compressed result is copied into an array of exactly its length.
            int destImageDataLen = grf.GRFDataCompress(bitampData, image_data_len, WidthBytes, compressData1);
            compressData2 = new byte[destImageDataLen];
            System.arraycopy(compressData1, 0, compressData2, 0, destImageDataLen);
            // The ~DG header gives the uncompressed total, WidthBytes * height, and the row length
            // WidthBytes, followed by the compressed data. Every call downloads to the same stored
            // name.
            mConnect.write(String.format("~DGR:PRNBUF.GRF,%d,%d,", WidthBytes * height, WidthBytes));
            mConnect.write(compressData2);
            // Each column recalls the single downloaded graphic at its own x, with magnification 1
            // in both directions.
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                mConnect.write(String.format("^FO%d,%d^XGR:PRNBUF.GRF,1,1^FS", x, y));
            }
            bitampData = null;
            compressData1 = null;

        }

        public int getColumn() {
            return mColumn;
        }

        public int getGap() {
            return mGap;
        }

        public int getLabelWidth() {
            return mLabelWidth;
        }

        /**
         * Each listed code maps to a fixed ^CI number, -65292 is refused, and any other value is
         * sent as ^CI followed by the value itself, so 28 and -65282 both produce ^CI28. No CRLF
         * or field separator follows.
         */
        public void selectPrinterCodepage(int codepage) throws IOException, InterruptedException,
                BarFunctionNoSupportException {
            switch (codepage) {
                case -65292:
                    throw new BarFunctionNoSupportException("No Support");
                case -65291:
                    mConnect.write("^CI36");
                    break;
                case -65290:
                    mConnect.write("^CI35");
                    break;
                case -65289:
                    mConnect.write("^CI34");
                    break;
                case -65288:
                    mConnect.write("^CI27");
                    break;
                case -65287:
                    mConnect.write("^CI33");
                    break;
                case -65286:
                    mConnect.write("^CI31");
                    break;
                case -65285:
                    mConnect.write("^CI13");
                    break;
                case -65284:
                    mConnect.write("^CI30");
                    break;
                case -65283:
                    mConnect.write("^CI29");
                    break;
                case -65282:
                    mConnect.write("^CI28");
                    break;
                case 0xFF01:
                    mConnect.write("^CI0");
                    break;
                default:
                    mConnect.write(String.format("^CI%d", codepage));
                    break;
            }
        }

        /**
         * Refused with BarFunctionNoSupportException. The stubs below use different exception
         * types: IOException for the printText that takes bold and for both textMulti overloads,
         * and IllegalArgumentException for printTextLineWrap, both AreaAlign methods and
         * printDottedLine.
         */
        public int setEnglishFont(String enfont_name, int yAddjust) throws BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("No Support");
        }

        public void printText(int x, int y, String fontName, String content, Rotation angle, int horiSize,
                int vertSize, int bold, int Reverse) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IOException("No Support");
        }

        public void textMulti(int x, int y, String content, int width, int fontSize, boolean bold, boolean reverse,
                int lineSpace) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IOException("No Support");
        }

        /**
         * Each copy starts with ^FQ carrying blackness, followed by the origin, then ^A0 with
         * vertSize before horiSize, then ^FY ahead of the content.
         */
        public void printWaterMark(int x, int y, String fontName, int fontSize, String content, int horiSize,
                int vertSize, int blackness) throws IllegalArgumentException, IOException, InterruptedException {
            if (content == null) {
                throw new IllegalArgumentException();
            }
            for (int i = 0; i < mColumn; i++) {
                if (i > 0)
                    x = x + mGap + mLabelWidth;
                StringBuffer strBuf = new StringBuffer();
                strBuf.append(String.format("^FQ%d\r\n", blackness));
                strBuf.append(String.format("^FO%d,%d\r\n", x, y));
                strBuf.append(String.format("^A0,%d,%d^FY", vertSize, horiSize));
                strBuf.append(content);
                strBuf.append("^FS\r\n");
                mConnect.write(strBuf.toString());
            }
        }

        public void textMulti(int x, int y, String content, int width, int height, int fontSize, boolean bold,
                boolean reverse, int lineSpace) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IOException("No Support");
        }

        public void setTextArea(int x1, int y1, int x2, int y2, Area area, int fontSize, String content,
                int bold, int Reverse) throws IOException, InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("Not Supported");
        }

        public void setMultiArea(int x1, int y1, int x2, int y2, Area area, String content, int width, int height,
                int fontSize, boolean bold, boolean reverse, int lineSpace) throws IllegalArgumentException,
                IOException, InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("Not Supported");
        }

        public void setBarcode1DArea(int x1, int y1, int x2, int y2, Area area, BarCodeType barcodeType,
                Rotation rotate, String data, int height, HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth)
                throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
            throw new BarFunctionNoSupportException("Not Supported");
        }

        public void printTextLineWrap(int x, int y, String content, int width, int height, int fontSize, boolean bold,
                boolean reverse, int lineSpace) throws IllegalArgumentException, IOException, InterruptedException {
            throw new IllegalArgumentException("Not Supported");
        }

        public void printTextAreaAlign(int x1, int y1, int x2, int y2, Area area, String content, int width, int height,
                int fontSize, boolean bold, boolean reverse, int lineSpace, boolean position)
                throws IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
            throw new IllegalArgumentException("Not Supported");
        }

        public void printBarcode1DAreaAlign(int x1, int y1, int x2, int y2, Area area, BarCodeType barcodeType,
                Rotation rotate, String data, int height, HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth,
                boolean position) throws IllegalArgumentException, IOException, InterruptedException,
                BarFunctionNoSupportException {
            throw new IllegalArgumentException("Not Supported");
        }

        public void printDottedLine(int startX, int startY, int endX, int endY, int thickness) throws IOException,
                InterruptedException {
            throw new IllegalArgumentException("Not Supported");
        }
    }

    /**
     * Each download sends a ~DY header naming the target and giving the length, then the raw file
     * bytes. Nothing is read back.
     */
    public class LabelImageAndFontBPLZ implements ILabelImageAndFont {
        /**
         * storedName is checked before the file is opened. The whole file is read into memory in
         * an array sized by available(), readFully throws EOFException if fewer bytes arrive, and
         * the stream is closed even when reading fails.
         */
        public void downloadTTF(String ttfFilePath, String storedName) throws FileNotFoundException,
                IllegalArgumentException, IOException, InterruptedException, BarFunctionNoSupportException {
            if (storedName == null)
                throw new IllegalArgumentException();
            FileInputStream fis = new FileInputStream(ttfFilePath);
            int fileLen = fis.available();
            byte[] fontData = new byte[fileLen];
            try {
                new DataInputStream(fis).readFully(fontData);
            } finally {
                fis.close();
            }
            downloadTTF(fontData, storedName);
            fontData = null;
        }

        /**
         * Reads the file as downloadTTF does. A BarFunctionNoSupportException from the byte
         * overload is caught and its stack trace printed, while IO errors still propagate.
         */
        public void downloadBMP(String filePath, String storedName) throws FileNotFoundException,
                IllegalArgumentException, IOException, InterruptedException {
            if (storedName == null)
                throw new IllegalArgumentException();
            FileInputStream fis = new FileInputStream(filePath);
            int fileLen = fis.available();
            byte[] bmpFileData = new byte[fileLen];
            try {
                new DataInputStream(fis).readFully(bmpFileData);
            } finally {
                fis.close();
            }
            try {
                downloadBMP(bmpFileData, storedName);
                bmpFileData = null;

            } catch (BarFunctionNoSupportException e) {
                bmpFileData = null;
                e.printStackTrace();
            }
        }

        /**
         * Creates and catches its own BarFunctionNoSupportException, so it returns normally after
         * printing the stack trace and sends nothing. The byte-array overload behaves the same
         * way.
         */
        public void downloadPCX(String filePath, String storedName) throws FileNotFoundException,
                IllegalArgumentException, IOException, InterruptedException {
            try {
                throw new BarFunctionNoSupportException("No Support");
            } catch (BarFunctionNoSupportException e) {
                e.printStackTrace();
            }
        }

        /**
         * storedName must have the form "E:NAME.TTF": the first character becomes the device, the
         * second is skipped as the separator, and the rest is the name. "E:MYFONT.TTF" with 5000
         * bytes writes "~DYE:MYFONT.TTF,b,t,5000,," followed by the data. A name shorter than two
         * characters throws StringIndexOutOfBoundsException.
         */
        public void downloadTTF(byte[] data, String storedName) throws IllegalArgumentException, IOException,
                InterruptedException, BarFunctionNoSupportException {
            if (storedName == null)
                throw new IllegalArgumentException();

            if (data == null)
                throw new IllegalArgumentException();

            StringBuffer strCmdHeader = new StringBuffer();
            strCmdHeader.append("~DY");
            strCmdHeader.append(storedName.charAt(0));
            strCmdHeader.append(":");
            strCmdHeader.append(storedName.substring(2, storedName.length()));
            strCmdHeader.append(",b,t,");
            strCmdHeader.append(String.format("%d,,", data.length));
            mConnect.write(strCmdHeader.toString());
            mConnect.write(data);
        }

        /**
         * Sends the same header as downloadTTF with ",B,B," in place of ",b,t,", so "E:LOGO.BMP"
         * with 1200 bytes sends "~DYE:LOGO.BMP,B,B,1200,,".
         */
        public void downloadBMP(byte[] data, String storedName) throws IllegalArgumentException, IOException,
                InterruptedException, BarFunctionNoSupportException {
            if (storedName == null)
                throw new IllegalArgumentException();
            if (data == null)
                throw new IllegalArgumentException();
            StringBuffer strCmdHeader = new StringBuffer();
            strCmdHeader.append("~DY");
            strCmdHeader.append(storedName.charAt(0));
            strCmdHeader.append(":");
            strCmdHeader.append(storedName.substring(2, storedName.length()));
            strCmdHeader.append(",B,B,");
            strCmdHeader.append(String.format("%d,,", data.length));
            mConnect.write(strCmdHeader.toString());
            mConnect.write(data);
        }

        public void downloadPCX(byte[] data, String storedName) throws IllegalArgumentException, IOException,
                InterruptedException {
            try {
                throw new BarFunctionNoSupportException("No Support");
            } catch (BarFunctionNoSupportException e) {
                e.printStackTrace();
            }
        }

    }

    public class LabelFormatBPLZ implements ILabelFormat {
        /**
         * Sends the file bytes unchanged, so the file must already hold complete printer commands,
         * and no terminator is added. The stream is closed even if reading fails.
         */
        public void downloadFormat(String filePath) throws FileNotFoundException, IOException, InterruptedException {
            FileInputStream fis = new FileInputStream(filePath);
            int fileLen = fis.available();

            byte[] bitampData = new byte[fileLen];
            try {
                new DataInputStream(fis).readFully(bitampData);
            } finally {
                fis.close();
            }
            mConnect.write(bitampData);
            bitampData = null;
        }

        /**
         * Opens a format that recalls NAME.ZPL and fills each named field, leaving the ^XZ to
         * print. The map {"1": "ABC"} with the name "R:LBL" builds
         * "^XA^XFR:LBL.ZPL^FS^FN1^FDABC^FS". Map order is arbitrary, but each value is tied to its
         * own ^FN key. A null map throws NullPointerException.
         */
        public void printStoredFormat(String formatName, Map<String, String> content) throws IOException,
                InterruptedException {
            if (formatName == null)
                throw new IllegalArgumentException();
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(String.format("^XA^XF%s%s^FS", formatName, ".ZPL"));
            Iterator<String> iter = content.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                strBuf.append(String.format("^FN%s^FD", key));
                strBuf.append(content.get(key));
                strBuf.append("^FS");
            }
            mConnect.write(strBuf.toString());
        }

        /**
         * Works like the file overload, but only null is rejected, and an empty array is passed
         * straight to write.
         */
        public void downloadFormat(byte[] data) throws IllegalArgumentException, IOException, InterruptedException,
                BarFunctionNoSupportException {
            if (data == null) {
                throw new IllegalArgumentException();
            }
            mConnect.write(data);
        }
    }

}
