package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

import java.io.IOException;

/**
 * Sends a status query over the connection and maps the reply's numeric status code onto flags in
 * a BarPrintQuery. Each isXxx method either sends its own query or reads the flags from the last
 * getPrinterStatus call, depending on isQueryAllOneTime.
 */
public class BPLZQueryPrinterStatusUtil {

	private DeviceConnect mConnect = null;
	private boolean isReadyFlag = false;
	/**
	 * When true, no accessor sends a query. Before the first getPrinterStatus call every flag
	 * reads false.
	 */
	private boolean isQueryAllOneTime = false;
	private BarPrintQuery printQuery = new BarPrintQuery();


	/**
	 * 构造时：是否一次查询所有状态,如果不是,每个状态方法调用时都单独发起命令查询
	 * 
	 * @param connect
	 *            DeviceConnect 之类的对象(BluetoothConnect等)
	 * @param isQueryAllOneTime
	 *            boolean true:使用上一次 getPrinterStatus 查询到的状态;
	 * 	       	    false:每个状态方法单独发起查询指令去查询;
	 */
	public BPLZQueryPrinterStatusUtil(DeviceConnect connect,
			boolean isQueryAllOneTime) {
		mConnect = connect;
		this.isQueryAllOneTime = isQueryAllOneTime;

	}

	/**
	 * 查询打印机状态，解析应答中的状态码并更新各状态标志
	 * 
	 * @return 0:查询成功; 1:未收到应答数据
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public int getPrinterStatus() throws IOException, InterruptedException {
		byte[] buf = new byte[256];
		String recivedStr; // 接收到的字符串
		int readBytes = 0; // 接收到的总的字节数
		String strStop = "\r\n";// 回车换行字符串
		int StatusCode = 0;

		mConnect.write("^ee\r\n");

		// Reads until the CRLF terminator. The status code is taken from the two bytes before it.
		readBytes = mConnect.readDataToString(buf, strStop);

		// On no reply the flags are left as the previous query set them, because init has not run
		// yet.
		if (readBytes <= 0) {
			return 1;

		}

		// 状态码为结尾回车换行前的两个字符
		recivedStr = (new String(buf)).substring(readBytes - 4, readBytes - 2);
		// Example: a 10-byte reply ending "07\r\n" gives substring(6, 8) = "07", which parses to
		// 7. A reply under 4 bytes makes substring throw, and a non-numeric pair makes
		// Integer.valueOf throw NumberFormatException.
		StatusCode = Integer.valueOf(recivedStr);  // 将字符串转换为整型，包含正负符号
		// Clears every flag first, so after a successful query only the flag for this one code is
		// 1.
		printQuery.init();

		// The ready flag lives outside printQuery, so init does not reset it and it must be
		// cleared here.
		isReadyFlag = false;
		switch (StatusCode) {// 特殊,需要特别处理的状态码
		case 0:isReadyFlag=true;break;// 就绪
		// Code 7 sets two flags, so isPaperOut and isRibbonOut both return true for it.
		case 7:
			printQuery.PaperOutFlag = 1;
			printQuery.RibbonFlag = 1;
			break;// 缺纸或卡纸
		case 11: printQuery.PrintHeadPutUp=1;	break;
		case 12:	printQuery.PauseFlag=1;		break;// 暂停
		case 50:	printQuery.NumberOfFormats=1; break;
		case 81:printQuery.LabelWaitFlag=1;break;
		// Any code not listed, including negative values, ends up here and is reported by
		// hasOtherError.
		default:printQuery.Unused=1;
			break;

		}

		buf = null;

		return 0;
	}

	/**
	 *   就绪状态
	 *   
	 * @return Boolean者   true:就绪
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isReadyToPrint() throws IOException, InterruptedException {
		// The return value is ignored. If no reply arrives, the answer comes from the previous
		// query.
		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (isReadyFlag)
			return true;
		else
			return false;
	}

	/**
	 *   是否暂停状态
	 *   
	 * @return Boolean者   true:暂停
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isPaused() throws IOException, InterruptedException {

		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.PauseFlag == 1)
			return true;
		else
			return false;
	}

	public Boolean isPaperOut() throws IOException, InterruptedException {

		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.PaperOutFlag == 1)
			return true;
		else
			return false;
	}

	/**  注：ZPLII默认无此功能，忽略，始终返回false；
	 * 
	 * @return Boolean者   true:纸将尽
	 */
	public Boolean isPaperNearOut() {
		return false;
	}

	/**
	 *  是否过热状态
	 * 
	 * @return Boolean者   true:过热
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isHeadTooHot() throws IOException, InterruptedException {
		// 过热
		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.OverTemperatureRange == 1)
			return true;
		else
			return false;
	}

	/**
	 *  是否打开状态
	 * 
	 * @return Boolean者   true: 打开状态，如没合闭打印机盖子
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isHeadOpened() throws IOException, InterruptedException {
		// 打开

		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.PrintHeadPutUp == 1)
			return true;
		else
			return false;
	}

	/**
	 *   接收缓冲区是否已满
	 * 
	 * @return Boolean者  true:接收缓冲区满
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isReceiveBufferFull() throws IOException,
			InterruptedException {
		// 接收区满了
		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.BufferFull == 1)
			return true;
		else
			return false;
	}

	/**
	 *   是否缺碳带
	 * 
	 * @return Boolean者   true:缺碳带
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isRibbonOut() throws IOException, InterruptedException {
		// 无色带

		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.RibbonFlag == 1)
			return true;
		else
			return false;
	}

	/**
	 *   碳带将尽 无此功能，忽略，始终返回false
	 * 
	 * @return Boolean者   true:碳带将尽
	 */
	public Boolean isRibbonNearOut() {

		return false;
	}

	/**
	 *   是否切刀错误
	 *   
	 * @return Boolean者  自动切刀切纸打印机出现切刀错误 true
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isCutterError() throws IOException, InterruptedException {

		// 切纸故障，依据 LabelWaitFlag 判断
		if (!isQueryAllOneTime)
			getPrinterStatus();
		// This is true only after status code 81, the same code that sets LabelWaitFlag.
		if (printQuery.LabelWaitFlag == 1)
			return true;
		else
			return false;
	}

	/**
	 *   检查打印机是否忙碌
	 * 
	 * @return Boolean者   true:忙碌打印格式 数量不为0
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean isPrinterBusy() throws IOException, InterruptedException {

		if (!isQueryAllOneTime)
			getPrinterStatus();
		// Status code 50 is the only code that makes this non-zero.
		if (printQuery.NumberOfFormats!= 0)
			return true;
		else
			return false;
	}

	/**
	 * 
	 *   其他状态
	 * @return Boolean者  true:收到未单独处理的状态码
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public Boolean hasOtherError() throws IOException, InterruptedException {
		// 其他错误

		if (!isQueryAllOneTime)
			getPrinterStatus();
		if (printQuery.Unused == 1)
			return true;
		else
			return false;
	}
}
