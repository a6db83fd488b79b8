/*
 * Keeps one TCP session with a Cleveroom gateway, sends it 8-byte instructions and sorts the
 * replies into typed DeviceBuffer stores that callers read or subscribe to. The expected order is
 * connect, then startEngine, then login; the gateway version that login depends on comes from the
 * reply to the hardware query that startEngine queues. Outgoing instructions go through sendBuff
 * to the Sender thread, which sends one at a time and waits for a reply or a short timeout.
 * Incoming bytes go from the Receiver thread, which checks the checksum, through waitBuff to the
 * DeviceCreater thread, which routes each instruction by its first byte and sub-code. lastInst,
 * LASTTIME, callbackMap, version and the stream fields are shared by all four threads without
 * locks; only offers to sendBuff are synchronized.
 */
package com.midenix.core;

import com.midenix.command.Instruction;
import com.midenix.container.BufferType;
import com.midenix.container.DeviceBuffer;
import com.midenix.exception.MidenixConnException;
import com.midenix.interfaces.ICRMInstructionCallBack;
import com.midenix.interfaces.IDeviceListner;
import com.midenix.interfaces.ILoger;
import com.midenix.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Cleveroom智能系统解析通信类
 */
public class KLWCommunicater {
	
	private String host = null;
	/**
	 * Default only; the constructor always overwrites it.
	 */
	private int port = 4002;
	private ILoger logger;
	/** 网关密码 */
	private String gwkey;
	/** 待发送指令队列 */
	private LinkedBlockingQueue<Instruction> sendBuff = new LinkedBlockingQueue<Instruction>(100);
	/** 待送设备缓存,接收者到创建者 */
	private LinkedBlockingQueue<Instruction> waitBuff = new LinkedBlockingQueue<Instruction>(10000);
	/** 通信指令发送间隔 40ms */
	private final int SENDINTERVAL=40;
	private final int HEARTBEAT=15000;

	/**
	 * Milliseconds of the last read that returned data, or of the last successful reconnect in
	 * HeartBeatSender; -1 until either happens. isBusy and checkTime measure from it.
	 */
	protected long LASTTIME=-1;
	 /** 网络状态-是否存活 */
	protected boolean isLive=true;
	 /** 当前连接状态描述 */
	protected String statusDescr="";

	private final int RECEVICELIVETIME=100;
	private final int DEVICECREATEINTERVAL=3;
	private final int DEVICECHECKINTERVAL=2;
	private final int CONNECTINTERVAL=1000;
	private boolean sendlock=false;

	private int DATAFETCHTIME=10000;
	private Socket socket;
	
	private OutputStream out;
	private InputStream in;
	
	/**
	 * Each buffer holds one kind of incoming instruction. Only add2DeviceList adds to them, on the
	 * DeviceCreater thread, so callers that read them see entries appear asynchronously.
	 */
	private DeviceBuffer devbuffer=new DeviceBuffer(0,BufferType.DEVICEBUFFER);
	private DeviceBuffer scenebuffer=new DeviceBuffer(0,BufferType.SCENEBUFFER);
	private DeviceBuffer sensorbuffer=new DeviceBuffer(0,BufferType.SENSORBUFFER);
	private DeviceBuffer securitybuffer=new DeviceBuffer(0,BufferType.SECURITYBUFFER);
	private DeviceBuffer alarmhisbuffer=new DeviceBuffer(0,BufferType.ALARMBUFFER);
	private DeviceBuffer timebuffer=new DeviceBuffer(BufferType.TIMEBUFFER);
	private DeviceBuffer fmbuffer=new DeviceBuffer(BufferType.FMBUFFER);
	private DeviceBuffer volbuffer=new DeviceBuffer(BufferType.VOLBUFFER);

	private DeviceBuffer versionbuffer=new DeviceBuffer(BufferType.VERSIONBUFFER);
	private DeviceBuffer gwbuffer=new DeviceBuffer(BufferType.GWBUFFER);
	private DeviceBuffer clockbuffer=new DeviceBuffer(BufferType.CLOCKBUFFER);
	private DeviceBuffer energybuffer = new DeviceBuffer(BufferType.ENERGYBUFFER);
	private DeviceBuffer energyhistorybuffer = new DeviceBuffer(BufferType.ENERGYHISTORYBUFFER);
	private DeviceBuffer watermeterbuffer = new DeviceBuffer(BufferType.WATERMETERBUFFER);
	private DeviceBuffer watermeterhistorybuffer = new DeviceBuffer(BufferType.WATERMETERHISTORYBUFFER);
	private DeviceBuffer rgbbuffer=new DeviceBuffer(BufferType.RGBBUFFER);
	private DeviceBuffer pwdbuffer=new DeviceBuffer(BufferType.GWPASSWORDBUFFER);
	private DeviceBuffer cachebuffer=new DeviceBuffer(BufferType.CACHEBUFFER);
	private boolean isEngined=false;
	
	
	private final Map floors=new HashMap();
	private final Map rooms=new HashMap();
	/**
	 * Set to true after each read that returns data and reset to false by every connect.
	 */
	private boolean received=false;
	
	/**
	 * Once set by release or stopEngine, nothing in this class clears it, so connect keeps
	 * returning false for this instance afterwards.
	 */
	private boolean stop=false;
	/**
	 * 0 means unknown. It is set when a command 62 with p1 1 and p5 2 arrives, and it selects the
	 * auth and isLogined branches and the fm index layout.
	 */
	private double version=0;
	
	/**
	 * Keyed by Instruction.toString(), so a reply is matched to its request by its text.
	 * Registering a second callback for an equal instruction replaces the first one.
	 */
	private Map<String,ICRMInstructionCallBack> callbackMap=new ConcurrentHashMap<String, ICRMInstructionCallBack>();
	/**
	 * The instruction last written and still waiting for a reply. While it is set, Sender writes
	 * nothing new. DeviceCreater clears it when an equal instruction comes back, and Sender clears
	 * it after about five idle ticks.
	 */
	private Instruction lastInst=null;
	/**
	 * Always true here, so isAvalScene accepts scene ids from 1 to 173.
	 */
	private boolean showStopScense=true;

	private HeartBeatSender heartbeat;
	private Sender sender;
	private Receiver receiver;
	private DeviceCreater devicecreater;


	/**
	 * Read by XTimer. Only login(callBack) sets it, so login() reuses whatever callback an earlier
	 * call stored.
	 */
	private ICRMInstructionCallBack loginTimerCallBack;
	/**
	 * KLWCommunicater is a contractor for all the data communication with CRM System.
	 * KLWCommunicater only takes charge to Send and Receive crm data with the given host and port.
	 */
	public KLWCommunicater(String host, int port){
		// The four worker threads are created here but none is started. Because a Thread can be
		// started only once, startEngine works only once per instance.
		this.host=host;
		this.port=port;
		heartbeat=new HeartBeatSender();
		sender=new Sender();
		receiver=new Receiver();
		devicecreater = new DeviceCreater();
	}

	public boolean isBusy(){
    	// Returns true for 3 s after the last received data. For example, LASTTIME=10000 and
    	// now=12500 gives 2500 < 3000, so it returns true. With LASTTIME=-1 the difference is
    	// large, so it returns false.
    	if(System.currentTimeMillis() - LASTTIME < 3000)
    		return true;
    	else
    		return false;
    }

	public double getVersion(){
		return version;
	}

	/**
	 * Try to connet crm system
	 * This method is called automatically by the engine.
	 * There is no need to call it directly.
	 *
	 * @return true if success
	 */

	public boolean connect() throws MidenixConnException{
		// Returns false without connecting once release or stopEngine has set stop. Old streams
		// are closed first. Every failure sets isLive to false and is rethrown as
		// MidenixConnException.
		statusDescr="";
		boolean success=false;
		if(stop) return false;//主动停止

    	try {
    		checkRelease();
    		received=false;

    		// A new Socket is created on every call, so a reconnect never reuses the old one.
    		socket = new Socket();//创建一个Socket对象

    		synchronized(socket){

    			InetSocketAddress remoteAddr = new InetSocketAddress(
    					InetAddress.getByName(host),port);
    			// Set before connect, because a receive buffer above 64 KB only affects the TCP
    			// window if it is set before the socket connects.
    			socket.setReceiveBufferSize(1000*1000);//1M

    			if(socket.isConnected())
    				return true;
		    	// Waits at most 8000 ms. A timeout raises SocketTimeoutException, which is an
		    	// IOException and is reported through the IO branch below.
		    	socket.connect(remoteAddr, 8000);//连接远程机器

    		    // Sender and Receiver read these fields again on every loop, so a reconnect from
    		    // HeartBeatSender is picked up without restarting those threads.
    		    out=socket.getOutputStream();//通行用的输出流
		        in=socket.getInputStream();//通行用的输入流
		        success=true;

    		}
	        System.out.println("connect midenix successful :" + host + ":" + port);
	        return success;
		} catch (UnknownHostException e){
		    isLive = false;
		    statusDescr="无法解析未知的DNS/IP:" + host + ":" + port;
		    throw new MidenixConnException(statusDescr);
		} catch (IOException e){
		    isLive = false;
			statusDescr="IO异常DNS/IP:" + host + ":" + port;
			throw new MidenixConnException(statusDescr);
		} catch(Exception e){
		    isLive = false;
			statusDescr="未知异常DNS/IP:" + host + ":" + port;
			throw new MidenixConnException("Sorry,Connect fail!cause by :"+e.getMessage());
		}
	}


	public void login(){
		// Only queues the key. Nothing polls the result, so the caller has to check isLogined
		// itself.
		auth();
	}
	public void login(ICRMInstructionCallBack callBack){
		loginTimerCallBack= callBack;
		auth();

		// Stops any earlier poller, so only one XTimer reports to loginTimerCallBack at a time.
		if(timer!=null)
		{
			timer.invalidate();
			timer=null;
		}
		timer=new XTimer();
		timer.start();
	}
	/**
	 * Polls isLogined every 300 ms for up to 50 checks, about 15 s. It resends the key at checks
	 * 15 and 30 and stops at the first success, failure or timeout.
	 */
	class XTimer extends Thread {
		private long _loginCheckTimes = 0;
		private boolean isStop = false;
		public void invalidate() {
			isStop = true;
			interrupt();
		}

		public void run() {
			while (!isStop) {
				_loginCheckTimes++;
				// The 51st pass ends the poll, after 50 checks with a 300 ms sleep between them.
				if (_loginCheckTimes > 50) {//检查次数用尽

					if(loginTimerCallBack!=null)
						loginTimerCallBack.onTimeOut();
					break;
				}
				if(isLogined() == 1)
				{
					loginTimerCallBack.onSuccess();
					break;
				}
				// Only -1 reaches this branch, because 1 was handled above. -1 means no password
				// reply has been buffered yet.
				if (KLWCommunicater.this.isLogined() != 0) {//登录中或者查询不到密码信息

					if (_loginCheckTimes==15 || _loginCheckTimes==30) {//重新发送登录，防止网关没收到

						auth();
					}
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
				}else{//收到登录失败
					loginTimerCallBack.onFail();

					break;
				}
			}
		}
	}
	private XTimer timer;
	
	/**
	 * 认证
	 */

	private void auth(){
		// Gateways at 2.69 or above get the key only if gwkey is set. Versions above 0 but below
		// 2.69 get nothing, because isLogined treats them as already logged in.
		if(version >= 2.69) {
			if(gwkey != null){
				sendAuthInst();
			}else{
				System.out.println("warning:gateway password empty!");
			}
		}else{
			System.out.println("网关版本为:"+version+" 低于 V2.7");
			// For an unknown version, the hardware query is queued first. The caller is then
			// blocked for 200 ms before the key groups are queued behind it.
			if(version == 0){//版本未知时先查询版本，再发送密码
				sendHardwareInstruction();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
				}
				sendAuthInst();
			}
		}
	}
	private void sendAuthInst(){
		// Each group is queued separately. If sendBuff is full, asynSend returns false and that
		// group is silently dropped.
		for (Instruction instruction : (List<Instruction>) getCRMKeyIns()) {
			asynSend(instruction);
		}
	}
	/**
	 * Splits the key into groups of 4 bytes, numbered from 1 and padded with 0xFF. For example,
	 * "123456" becomes the bytes 1..6, so group 1 is [1,2,3,4] and group 2 is [5,6,FF,FF]. "1234"
	 * fills group 1 exactly, so an all-0xFF group 2 is added. An empty key gives an empty list.
	 */
	private List getCRMKeyIns(){

		byte[] key=ascii2Hex(gwkey);
		int gwkeyCount = 0;
		// This is a ceiling division: 6 bytes give 2 groups and 8 bytes give 2 groups.
		if(key.length % 4 == 0){
			 gwkeyCount = key.length/4;
		}else {
			 gwkeyCount = (key.length/4) + 1;
		}
		List instList = new ArrayList();//用于存放密码指令

		for(int i=0;i<gwkeyCount;i++){//进行网关密码的发送，每条指令4位
			byte[] keyIns=new byte[4];
			keyIns[0] = key.length>(i * 4 + 0) ? key[(i * 4 + 0)] : (byte)0xFF;
			keyIns[1] = key.length>(i * 4 + 1) ? key[(i * 4 + 1)] : (byte)0xFF;
			keyIns[2] = key.length>(i * 4 + 2) ? key[(i * 4 + 2)] : (byte)0xFF;
			keyIns[3] = key.length>(i * 4 + 3) ? key[(i * 4 + 3)] : (byte)0xFF;
			int groupNo = i + 1;

			instList.add(new Instruction(0xF3, 0x83, groupNo, keyIns[0], keyIns[1], keyIns[2], keyIns[3]));
			// Only the last group is checked. If it holds no padding, one more group of only 0xFF
			// is appended, so the list always ends with padding.
			if(i == (gwkeyCount - 1))
				if(keyIns[0] != (byte)0xFF && keyIns[1] != (byte)0xFF && keyIns[2] != (byte)0xFF && keyIns[3] != (byte)0xFF){
					groupNo = i + 2;

					instList.add(new Instruction(0xF3, 0x83, groupNo, 0xFF, 0xFF, 0xFF, 0xFF));
				}
		}

		return instList;
	}

	/**
	 * Subtracts 0x30 from each byte of the default-charset encoding, so the digits '0'..'9' become
	 * 0..9. Other characters give values outside that range.
	 */
	private byte[] ascii2Hex(String pwd){
		byte[] temp = new byte[pwd.length()];
		byte[] src = pwd.getBytes();
		for (int i = 0; i < src.length; i++) {
			temp[i] = (byte) (src[i] - 0x30);
		}
		return temp;
	}

	/**
	 * 是否已经登录 0-登录不成功密码错 1-登录成功 -1-登录中或者查询不到密码信息
	 */

	public int isLogined(){
		// Both the ≥2.69 branch and the unknown-version branch read only the first buffered
		// password reply: D3 to D7 all zero means success, and anything else means a wrong key.
		// The buffer is filled by F3/0x82 replies and emptied by setGwkey, so it reads -1 again
		// after the key changes.
		if(version>=2.69) {
			List pwds = pwdbuffer.getDeviceList();

			if(pwds.size() > 0){
				CRMDevice crmDevice = (CRMDevice) pwds.get(0);

				if(crmDevice.getD3() == 0 && crmDevice.getD4()  == 0 && crmDevice.getD5()  == 0
						&& crmDevice.getD6()  == 0 && crmDevice.getD7()  == 0){
					return 1;
				}else{
					return 0;
				}
			}else{
				return -1;
			}

		}else if(version==0){//版本未知
			List pwds=pwdbuffer.getDeviceList();
			if(pwds.size()>0){
				CRMDevice crmDevice=(CRMDevice)pwds.get(0);
				if(crmDevice.getD3()==0 && crmDevice.getD4()==0 && crmDevice.getD5()==0 && crmDevice.getD6()==0 && crmDevice.getD7()==0){
					return 1;//登录成功
				}else {
					return 0;//登录不成功密码错
				}
			}else {
				return -1;//密码信息为空
			}
		}else{//低于2.69版本
			return 1;
		}
	}

	/**
	 * return true if engine has been start
	 */

	public boolean isEngineStarted(){
		return isEngined;
	}

	public boolean isReceived(){
		return received;
	}
	
	protected void checkRelease(){
		// Closing a socket's input or output stream also closes the socket, so the socket itself
		// is only dereferenced here.
		if(in!=null){
			try {
				in.close();
				in=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(out!=null){
			try {
				out.close();
				out=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(socket!=null){
			try {
				socket=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输出接口
	 */
	public void setLogger(ILoger logger){
 		this.logger=logger;
 	}

 	protected void Log(String level,String msg){
 		// Only the levels "debug" and "error" (any case) reach the logger. Other levels, and any
 		// message while no logger is set, are dropped.
 		if(logger!=null){
 			if("debug".equalsIgnoreCase(level)){
 	 			logger.debug(msg);
 	 		}else if("error".equalsIgnoreCase(level)){
 	 			logger.error(msg);
 	 		}
 		}
 	}

 	protected void Log(String level,String msg,Throwable e){
 		if(logger!=null){
 			if("debug".equalsIgnoreCase(level)){
 	 			logger.debug(msg,e);
 	 		}else if("error".equalsIgnoreCase(level)){
 	 			logger.error(msg,e);
 	 		}
 		}
 	}

	/**
	 * release all resources relative to this communicator.
	 * After call it,all the resources such as:stoping queues and threads,
	 * releasing socket and closing stream will got done.
	 */

	public boolean release() {
		// Clearing the queues before killing the threads means Sender finds nothing left to write.
		// Closing the socket afterwards makes a blocked read in Receiver throw, and Receiver then
		// exits because its run flag is already false.
		isLive=false;
		isEngined=false;
		clearCache();
		stop=true;
		stopEngine();
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
				socket=null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(out!=null){
			try {
				out.close();
				out=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(in!=null){
			try {
				in.close();
				in=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Clear all buffer cache,you can call this method in:
	 * 1.Logout
	 * 2.goto Background
	 * 3.goto sleep
	 */
	public void clearCache(){
		// clear() is used here on every listed buffer, while clearBuffer uses dataClear on most of
		// them. Neither method touches clockbuffer, rgbbuffer or the two water-meter buffers.
		devbuffer.clear();
		scenebuffer.clear();
		sensorbuffer.clear();
		securitybuffer.clear();
		alarmhisbuffer.clear();
		timebuffer.clear();
		fmbuffer.clear();
		cachebuffer.clear();
		versionbuffer.clear();
		gwbuffer.clear();
		volbuffer.clear();
		// Empties both instruction queues, so any queued sends and unprocessed replies are lost.
		sendBuff.clear();
		waitBuff.clear();
		energybuffer.clear();
		pwdbuffer.clear();
		energyhistorybuffer.clear();
	}

	public void clearBuffer(){
		devbuffer.dataClear();
		scenebuffer.dataClear();
		sensorbuffer.dataClear();
		securitybuffer.dataClear();
		alarmhisbuffer.dataClear();
		timebuffer.dataClear();
		fmbuffer.dataClear();
		cachebuffer.dataClear();
		versionbuffer.dataClear();
		gwbuffer.dataClear();
		volbuffer.dataClear();
		energybuffer.clear();
		pwdbuffer.clear();
		energyhistorybuffer.clear();
		sendBuff.clear();
		waitBuff.clear();
	}
	
	protected void finalize() throws Throwable {  
		// Running engine threads are inner-class instances that reference this object, so it
		// cannot be collected, and this cannot run, until those threads have ended.
		release();
	}


	/**
	 * Kept up to date by checkTime every 50 ms once the engine runs. It stays false until the
	 * first data arrives.
	 */
	public boolean isLive(){
		return isLive;
	}

	/**
	 * Returns the live buffer that the DeviceCreater thread keeps writing to, not a snapshot.
	 */
	public DeviceBuffer getDeviceBuffer(){
		return devbuffer;
	}


	public void addDeviceListener(String id,IDeviceListner listener) {
		devbuffer.addListener(id, listener);
	}
	
	public void removeDeviceListener(String id){
		devbuffer.removeListener(id);
	}
	
	public void addSceneListener(String id,IDeviceListner listener) {
		scenebuffer.addListener(id, listener);
	}
	
	public void removeSceneListener(String id){
		scenebuffer.removeListener(id);
	}
	
	public void addSensorListener(String id,IDeviceListner listener) {
		sensorbuffer.addListener(id, listener);
	}
	
	public void removeSensorListener(String id){
		sensorbuffer.removeListener(id);
	}

	public void addCachebufferListener(String id,IDeviceListner listener) {
		cachebuffer.addListener(id, listener);
	}
	public void removeCachebufferListener(String id){
		cachebuffer.removeListener(id);
	}
	
	public void addSecurityListener(String id,IDeviceListner listener){
		securitybuffer.addListener(id, listener);
	}
	
	public void removeSecurityListener(String id){
		securitybuffer.removeListener(id);
	}
	
	public void removeFmListener(String id){
		fmbuffer.removeListener(id);
	}
	
	public void removeVolListener(String id){
		volbuffer.removeListener(id);
	}
	
	public void removeClocktListener(String id){
		clockbuffer.removeListener(id);
	}

	public void addEnergyListener(String id, IDeviceListner listner){
		energybuffer.addListener(id, listner);
	}

	public void removeEnergyListener(String id){
		energybuffer.removeListener(id);
	}

	public void addWaterMeterListener(String id, IDeviceListner listner){
		watermeterbuffer.addListener(id, listner);
	}
	public void removeWaterMeterListener(String id){
		watermeterbuffer.removeListener(id);
	}

	public void addEnergyHistoryListener(String id, IDeviceListner listner){
		energyhistorybuffer.addListener(id, listner);
	}
	public void removeEnergyHistoryListenerI(String id){
		energyhistorybuffer.removeListener(id);
	}

	public void addWaterMeterHistoryListener(String id, IDeviceListner listner){
		watermeterhistorybuffer.addListener(id, listner);
	}
	public void removeWaterMeterHistoryListener(String id){
		watermeterhistorybuffer.removeListener(id);
	}
	
	public void removeRGBListener(String id){
		rgbbuffer.removeListener(id);
	}
	
	public void addAlarmListener(String id, IDeviceListner listner){
		alarmhisbuffer.addListener(id, listner);
	}
	
	public void removeAlarmListener(String id){
		alarmhisbuffer.removeListener(id);
	}
	
	public void addTimeListener(String id, IDeviceListner listner){
		timebuffer.addListener(id, listner);
	}
	
	public void removeTimeListener(String id){
		timebuffer.removeListener(id);
	}
	
	public DeviceBuffer getScenebuffer() {
		return scenebuffer;
	}

	public DeviceBuffer getSensorbuffer() {
		return sensorbuffer;
	}

	public DeviceBuffer getSecuritybuffer() {
		return securitybuffer;
	}

	public DeviceBuffer getAlarmhisbuffer() {
		return alarmhisbuffer;
	}

	public DeviceBuffer getEnergybuffer() {
		return energybuffer;
	}
	public DeviceBuffer getEnergyHistorybuffer() {
		return energyhistorybuffer;
	}
	public DeviceBuffer getWatermeterbuffer() {
		return watermeterbuffer;
	}
	public DeviceBuffer getWatermeterHistorybuffer() {
		return watermeterhistorybuffer;
	}
	public DeviceBuffer getPwdbuffer(){
		return pwdbuffer;
	}
	public DeviceBuffer  getFmbuffer(){
		return fmbuffer;
	}

	public DeviceBuffer getVolbuffer() {
		return volbuffer;
	}

	public DeviceBuffer getCachebuffer() {
		return cachebuffer;
	}
	public DeviceBuffer getVersionbuffer() {
		return versionbuffer;
	}

	public DeviceBuffer getGwbuffer() {
		return gwbuffer;
	}
	
	public DeviceBuffer getClockbuffer() {
		return clockbuffer;
	}
	
	public DeviceBuffer getTimebuffer() {
		return timebuffer;
	}
	
	public DeviceBuffer getRGBbuffer(){
		return rgbbuffer;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}


	public void setHost(String host) {
		this.host = host;
	}


	public void setPort(int port) {
		this.port = port;
	}


	public String getGwkey() {
		return gwkey;
	}


	public void setGwkey(String gwkey) {
		// Emptying the password buffer makes isLogined return -1 until the gateway answers the new
		// key.
		this.gwkey = gwkey;
		pwdbuffer.clear();
	}


	public boolean asynSend(Instruction inst){
		// offer does not block: with 100 instructions already queued, it returns false at once.
		// The lock only serializes offers against other offers.
		synchronized(sendBuff){
			   if(sendBuff.offer(inst)){
				   Log("debug","♨ Wait("+inst+")");
				   return true;
			   } else{
			       return false;
			   }
		}
	}
	public boolean asynSend(Instruction inst,ICRMInstructionCallBack callBack){
		synchronized(sendBuff){
			   // The callback is stored only after the instruction was accepted. If the queue is
			   // full, onFail runs immediately on the caller's thread.
			   if(sendBuff.offer(inst)){
				   if(callBack!=null)
					   callbackMap.put(inst.toString(), callBack);
				   Log("debug","► Wait("+inst+")");
				   return true;
			   } else {
				   if(callBack!=null)
					   callBack.onFail();
			       return false;
			   }
		}
	}
	
	public void searchClocks(){
		// Queues 16 queries with ids 1 to 16 in the last field. 0x26 is the same command 38 that
		// selectClockByID sends for a single id.
		for(int i =1;i<= 16;i++){
			asynSend(new Instruction(0x26, 0, 0, 0, 0,0, i));
		}
	}
	
	public boolean selectClockByID(int id){
		asynSend(new Instruction(38, 0, 0, 0, 0,0, id));
		return true;
	}
	
	public void clearClockBuffer(){
		clockbuffer.dataClear();
	}
	
	/**
	 * Writes straight to the socket on the caller's thread, bypassing sendBuff and lastInst
	 * pacing. It then removes the local entry, using the same "35-…" id format that add2DeviceList
	 * uses for command 37.
	 */
	public void removeOneClock(int pl,int p2,int p3,int p4,int p5,int p6){
		Instruction instruction=new Instruction(0x25,pl,p2,p3,p4,p5,p6);
		try {
			out.write(instruction.getInst());
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String deviceId=String.format("35-%d-%d-%d-%d-%d-%d", pl,p2,p3,p4,p5,p6);
		clockbuffer.removeDeviceById(deviceId);
	}
	
	public void removeAllClock(){
		// Queues a delete for every buffered clock, followed by an all-0xFF delete. When that
		// all-0xFF command 37 comes back, add2DeviceList also empties clockbuffer. The local
		// buffer is cleared right away, without waiting for any reply.
		List crms=clockbuffer.getDeviceList();
		for(int i=0;i<crms.size();i++){
			CRMDevice crm=(CRMDevice)crms.get(i);
			asynSend(new Instruction(0x25,crm.getD2(),crm.getD3(),crm.getD4(),crm.getD5(),crm.getD6(),crm.getD7()));
		}
		asynSend(new Instruction(0x25,0xff,0xff,0xff,0xff,0xff,0xff));

		clearClockBuffer();
	}
	
	public void startEngine(){
		// The flag is set before the threads start. Receiver starts first so replies to anything
		// queued are read. The 200 ms pause lets the threads begin before the hardware query is
		// queued.
		isEngined=true;
		startReceiver();
		startHeartBeat();
		startSender();
		startDeviceCreater();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		doSomethingAfterStartEngine();
	}
	
	private void stopEngine(){
		// Each kill is wrapped separately, so a failure in one still lets the others stop.
		stop=true;
		Log("debug", "stopping engine");
		try{sender.kill();}catch(Exception e){}
		try{receiver.kill();}catch(Exception e){}
		try{heartbeat.kill();}catch(Exception e){}
		try{devicecreater.kill();}catch(Exception e){}
	}
	
	private void doSomethingAfterStartEngine(){
		// Queues the hardware query whose command 62 answer sets version.
		sendHardwareInstruction();
	}
	
	private void sendHardwareInstruction(){
		asynSend(new Instruction(0x3D,1,1,43,0,2,0));
	}
	
	private void startSender(){
		sender.start();
	}
	
	private void startReceiver(){
		receiver.start();
	}
	
	private void startHeartBeat(){
		heartbeat.start();
	}

	private void startDeviceCreater(){
		devicecreater.start();
	}
	
	public void addFmListener(String id,IDeviceListner listener){
		fmbuffer.addListener(id, listener);
	}
	
	public void addVolListener(String id,IDeviceListner listener){
		volbuffer.addListener(id, listener);
	}
	
	public void addClockListener(String id,IDeviceListner listener){
		clockbuffer.addListener(id, listener);
	}
	public void addRGBListener(String id,IDeviceListner listener){
		rgbbuffer.addListener(id, listener);
	}
	private boolean isAvalScene(int id){
		// Example: id 150 is accepted in both modes, and id 50 is accepted only while
		// showStopScense is true.
		boolean r=false;
		if(showStopScense){
			if(id>=1 && id<=173){
				r=true;
			}
		}else{
			if(id>=128 && id<=173){
				r=true;
			}
		}
		return r;
	}
	private Instruction getNormalHeartBeat(){
		// A heartbeat is an F3 instruction with every parameter 0xFF, and it goes through the
		// normal send queue.
		Instruction i=new Instruction(0xF3,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF);
		Log("debug", "❤ heart("+i+")");
		return i;
	}

	/**
	 * Ticks every 50 ms. Every 200th tick, about every 10 s plus the work time, it queues a
	 * heartbeat, and it checks the connection age on every tick.
	 */
	class HeartBeatSender extends Thread{
		private boolean run=true;
		public void kill(){
			run=false;
			interrupt();
		}
		public synchronized void run(){
			long heartTime = 0;

			while(run){
				heartTime ++;

				try
				{
					if (heartTime % 200 == 0)
						asynSend(getNormalHeartBeat());//send heartbeat
					checkTime();
					sleep(50);
				} catch(Exception e){
					try {
						if(run && connect()){
							LASTTIME=System.currentTimeMillis();//连接成功重置时间
						}
					} catch (MidenixConnException e1) {
						e1.printStackTrace();
					}
				}
			}
			Log("debug",host+",HeartBeatSender stopped.");

		}
/**
 * 适用于重接之后判断
 */
		public void checkTime(){
			if(LASTTIME!=-1){
				if(System.currentTimeMillis()-LASTTIME>17000){//没发或者收数据17秒
					isLive=false;
					Log("debug","There were nothing received within 17s.Connect dead!");
					try {
						if(run && connect()){
							LASTTIME=System.currentTimeMillis();//连接成功重置时间
							asynSend(getNormalHeartBeat());//Send One HearBeat to Prevent from connreset again
						}
					} catch (MidenixConnException e) {
						e.printStackTrace();
					}
				}else{
					isLive=true;
				}
			}else{
				isLive=false;//从未建立过连接或者断开之后
			}
		}
	}
	
	/**
	 * Sends with stop-and-wait every 40 ms. It writes the head of sendBuff only while lastInst is
	 * empty. A pending instruction is expired after 5 ticks without a send, about 200 ms, and its
	 * callback gets onTimeOut.
	 */
	class Sender extends Thread{
		private boolean run=true;
		public void kill(){
			run=false;
			interrupt();
		}
        public void run(){

        		long angleTime = 0;

        		while(run){
        			angleTime ++;
        			try{
						// peek before poll keeps the instruction queued, in order, until it can
						// actually be written.
						Instruction inst = sendBuff.peek();
        				if(inst!=null && out!=null){
							if (lastInst == null) {
								try {
									sendBuff.poll();
									// lastInst is set before the write. If the write throws, the
									// instruction is not requeued, and it later expires through
									// the timeout branch.
									lastInst = inst;

									Log("debug", "► send(" + inst + ")");
									out.write(inst.getInst());
									out.flush();
								} finally {
									angleTime = 0;
								}
							} else if (angleTime %5==0) {
								// 上一条指令未得到回复，按超时处理
								try {
									Instruction last = lastInst;
									lastInst = null;
									ICRMInstructionCallBack callBack;
									callBack = last == null ? null : callbackMap.remove(last.toString());
									if (callBack != null) {
										System.out.println(last+" Timeout");
										callBack.onTimeOut();
									}
								} finally {
									angleTime = 0;
								}
							}
        				}else{
							// The same expiry applies when the queue is empty or out is null. Here
							// lastInst is cleared even when it has no callback.
							if(angleTime %5==0) {
								Instruction pending = lastInst;
								if(pending != null){
									ICRMInstructionCallBack callBack;
									callBack = callbackMap.remove(pending.toString());
									if (callBack != null) {
										System.out.println(pending + " Timeout");
										callBack.onTimeOut();
									}
								}
								lastInst = null;
							}
        				}
        				Thread.sleep(SENDINTERVAL);
        			}catch(IOException e){
        				e.printStackTrace();
        				try {
        					Thread.sleep(SENDINTERVAL);
        				} catch (InterruptedException e1) {
        					if(run){
        						e1.printStackTrace();
        					}
        				}
        			}catch(Exception e){

						if(run){
        				  e.printStackTrace();
						}
        			}
        		}
        		Log("debug",host+",Sender stopped.");
        	}
	}


	/**
	 * Reads at most 8 bytes at a time, so each translate call sees at most one frame. A read of
	 * fewer than 8 bytes gives length/8 = 0, so translate processes none of it. While in is null
	 * or the stream fails, the exception is caught and the read is retried every 40 ms.
	 */
	class Receiver extends Thread{
		private boolean run=true;
		long start=0;
		public void kill(){
			run=false;
			interrupt();
		}
		public void run(){
			
			byte [] buff=new byte[8];
			int len=0;
			while(run){
				try {
				while((len=in.read(buff))!=-1){
					LASTTIME=System.currentTimeMillis();
					translate(buff,len);
					received=true;
				}
				} catch (Exception e) {
					try {
						Thread.sleep(SENDINTERVAL);
					} catch (InterruptedException e1) {
					}
				}
			}
			Log("debug",host+",Reciver stopped.");
		}
		
		/**
		 * Holds the last frame that failed the checksum but contained a 243 byte, kept across
		 * reads for splicing.
		 */
		private Correcter lastcrt=null;
		
		private void saveInsToBuffer(Instruction instruction){
			waitBuff.offer(instruction);
			Log("debug", "@ Rev("+instruction.toString()+")");
		}
		
		private void translate(byte[] instArr,int length){
			// Frames are parsed in steps of 8 bytes, and any leftover bytes at the end are
			// ignored.
			int len=length/8;
			int index=0;
			for(int i=0;i<len;i++){
				short p0=(short)(instArr[0+index]&0xFF);
				short p1=(short)(instArr[1+index]&0xFF);
				short p2=(short)(instArr[2+index]&0xFF);
				short p3=(short)(instArr[3+index]&0xFF);
				short p4=(short)(instArr[4+index]&0xFF);
				short p5=(short)(instArr[5+index]&0xFF);
				short p6=(short)(instArr[6+index]&0xFF);
				short p7=(short)(instArr[7+index]&0xFF);
				
				// A frame starting with 243 always resets the splice state, whether its checksum
				// passes or not.
				if(p0==243){//欢迎包
					lastcrt=null;
					Instruction instruction=new Instruction(p0,p1,p2,p3,p4,p5,p6);
					// The checksum is bytes 0 to 6 weighted 8 down to 2, modulo 256, and it must
					// equal byte 7. For example, F3 followed by six 0xFF gives 8·243 + 255·27 =
					// 8829, and 8829 mod 256 = 125.
					int sum=((8*p0+7*p1+6*p2+5*p3+4*p4+3*p5+2*p6)%256);
					if(sum==p7){//校验通过
						saveInsToBuffer(instruction);
					}else{
						Log("debug", instruction+ "\t校验失败="+sum);
					}
				}else{
					
					Instruction instruction=new Instruction(p0,p1,p2,p3,p4,p5,p6);
					int sum=((8*p0+7*p1+6*p2+5*p3+4*p4+3*p5+2*p6)%256);
					if(sum==p7){//校验通过
						lastcrt=null;
						saveInsToBuffer(instruction);
					}else{
						byte[] newBuf=new byte[8];
						newBuf[0]=instArr[0+index];
						newBuf[1]=instArr[1+index];
						newBuf[2]=instArr[2+index];
						newBuf[3]=instArr[3+index];
						newBuf[4]=instArr[4+index];
						newBuf[5]=instArr[5+index];
						newBuf[6]=instArr[6+index];
						newBuf[7]=instArr[7+index];
						Correcter current=new Correcter(newBuf);
						Log("debug", instruction+ "\t校验失败="+sum);
						// Rebuilds a frame split across two reads. If the previous bad frame had
						// 243 at offset 3, its bytes 3 to 7 (5 bytes) are followed by the first 3
						// bytes of the current frame, giving 8 bytes that are checked again.
						if(lastcrt!=null &&  lastcrt.getBegin()!=-1 && current.getBegin()!=-1){//第一个指令和第二个都包含数据包头
							byte[] last=lastcrt.getBuff();
							
							byte[] newarr=new byte[8];
							int n=0;
							
							for(int j=lastcrt.getBegin();j<8;j++){
								newarr[n++]=last[j];
							}
							
							// getNext() equals the previous frame's begin, so exactly 8 - (8 -
							// begin) bytes are taken and newarr is filled completely.
							for(int k=0;k<lastcrt.getNext();k++){
								newarr[n++]=newBuf[k];
							}
							
							short v0=(short)(newarr[0]&0xFF);
							short v1=(short)(newarr[1]&0xFF);
							short v2=(short)(newarr[2]&0xFF);
							short v3=(short)(newarr[3]&0xFF);
							short v4=(short)(newarr[4]&0xFF);
							short v5=(short)(newarr[5]&0xFF);
							short v6=(short)(newarr[6]&0xFF);
							short v7=(short)(newarr[7]&0xFF);

							Instruction i3=new Instruction(v0,v1,v2,v3,v4,v5,v6);
							Log("debug", i3+ "开始重新校验");
							int cut=(8*v0+7*v1+6*v2+5*v3+4*v4+3*v5+2*v6)%256;
							if(cut==v7){
								Log("debug","纠正指令成功啦.....");
								saveInsToBuffer(i3);
							}
							// The current frame becomes the next splice candidate whether or not
							// the rebuilt frame passed.
							lastcrt=current;
							return;
						}else if(current.getBegin()!=-1){//如果有数据包头，就进行保存，用于后期的拼接
							lastcrt=current;
						}else{//没有校验通过，也不包含数据包头，就不进行保存，直接抛弃
							lastcrt=null;
						}
					}
				}
				index+=8;
			}
		}

		/**
		 * Records the offset of the first 243 byte in a rejected 8-byte frame, or -1 if there is
		 * none.
		 */
		class Correcter{
			private  int begin=-1;//数据包头所在位置
			private int next=-1;//剩下的指令部分
			private byte[] buff;
			
			public  Correcter(byte[] crt){
				// A buffer of any other length leaves begin at -1 and buff null.
				if(crt.length==8){
					buff=crt;
					boolean find=false;
					for(int i=0;i<8;i++){
						short p0=(short)(crt[i]&0xFF);
						if(243==p0){
							begin=i;
							next=begin;
							find=true;
							break;
						}
					}
					if(!find){
						begin=-1;
						next=begin;
					}
				}
			}
			public byte[] getBuff(){
				return buff;
			}
			
			public int getBegin(){
				return begin;
			}
			public int getNext(){
				return next;
			}
		}
	}

	//Create the Device when receive some Intruction from the server
	class DeviceCreater extends Thread{
		private boolean run=true;
		public void kill(){
			run=false;
			interrupt();
		}
		public void run(){
			while(run){
				try {
					Instruction ins=null;
					// take blocks and never returns null, so this loop ends only through an
					// exception such as the interrupt from kill.
					while((ins=waitBuff.take())!=null){
						String insKey = ins.toString();
						Instruction last =null;
						last = lastInst;

						// Equal text means this is the reply to the pending instruction. Clearing
						// lastInst lets Sender write the next instruction on its next tick.
						if(last != null && insKey.equals(last.toString())){
							lastInst = null;//收到回复，允许发送下一条
							Log("debug", "✘ Clear("+ins+")");
						}
						// A callback is fired for any matching reply, whether or not that
						// instruction is still lastInst.
						ICRMInstructionCallBack callBack = callbackMap.remove(insKey);
						if(callBack != null){
							Log("debug", "◆ CallBack("+ins+")");
							System.out.println(last+" success");
							callBack.onSuccess();
						}
						Log("debug","- remove("+ins.toString()+")");
						add2DeviceList(ins);
					}
					sleep(DEVICECREATEINTERVAL);
				} catch (Exception e) {
					if(run)
					e.printStackTrace();
				}
			}
			Log("debug",host+",DeviceCreater stopped.");
		}
		
		public boolean isWelcomeCmd(Instruction inst){
			// Returns false only when the first byte is 237, so add2DeviceList drops command 237
			// and accepts every other command.
			return ((inst.getInst()[0]&0xFF) == 237) ? false :true;
		}

		/**
		 * Dispatches on the first byte: 250 for RGB, 37 for clock delete, 35 for a clock entry, 62
		 * for gateway and version data, and 0xF3 with a sub-code in p1. Other commands are only
		 * matched against callbacks and are not stored.
		 */
		public void add2DeviceList(Instruction inst){
			byte[] insArr=inst.getInst();

			int cmdFlag = insArr[0]&0xFF;

			if(isWelcomeCmd(inst)){
				;
			}else{
				return;
			}

			int p1=insArr[1]&0xFF;
			int p2=insArr[2]&0xFF;
			int p3=insArr[3]&0xFF;
			int p4=insArr[4]&0xFF;
			int p5=insArr[5]&0xFF;
			int p6=insArr[6]&0xFF;
			
			//RGB
			if(cmdFlag == 250){
				if(isLiveDev(p4) && isAvalRoom(p3) && isAvalFloor(p2)){
					int[] index=new int[]{1,2,3};
					rgbbuffer.add(inst, index);
				}else {
					return;
				}
			}

			//0x25 clock
			else if(cmdFlag == 37){
				// An all-0xFF command 37, as sent last by removeAllClock, empties clockbuffer.
				if(p1 == 255 && p2 == 255 && p3 == 255 && p4 == 255 && p5 == 255 && p6 == 255){
					clockbuffer.dataClear();
					return;
				}
				// Rejected if the low 6 bits of p5 exceed 35 or the low 7 bits of p6 exceed 89.
				// For example, p5=0x64 has low bits 36, so the entry is rejected.
				if((p5&0x3F)>35 || (p6&0x7F)>89){
					return;
				}
				String deviceId=String.format("35-%d-%d-%d-%d-%d-%d", p1,p2,p3,p4,p5,p6);
				clockbuffer.removeDeviceById(deviceId);
			}
			else if(cmdFlag==35){
				// Only p1 to p5 are checked here, so an entry with those bytes at 255 is skipped
				// whatever p6 holds.
				if(p1 == 255 && p2 == 255 && p3 == 255 && p4== 255 && p5 == 255){
					return;
				}
				if((p5&0x3F)>35 || (p6&0X7F)>89){
					return;
				}
				clockbuffer.add(inst, new int[]{0,1,2,3,4,5,6});
			}
			else if(cmdFlag==62){
				// Only p1 == 1 is used. Then p5 3 goes to gwbuffer and p5 2 goes to versionbuffer
				// and sets version.
				if(p1 != 1)
					return;
				if(cmdFlag==62 && p5 == 3){
					int[] index=new int[]{0,1,2,3,4,5,6};
					gwbuffer.add(inst, index);
				}else if(cmdFlag==62 && p5 == 2){
					int[] index=new int[]{0,1,2,3,4,5,6};
					versionbuffer.add(inst, index);
					// The hex digits of p4 are read as a decimal number. For example, 0x45 gives
					// "45" and a version of 4.5, and 0x09 gives "9" and 0.9. A value with a hex
					// letter, such as 0x2A giving "2a", throws and leaves version unchanged.
					String strVersion = Integer.toString(p4, 16);
					try {
						// 版本号按十六进制表示，如0x27即为2.7
						int v =Integer.valueOf( strVersion, 10 );
						version = v /10.0d;
						Log("debug", "version=" + version);
					} catch (Exception e2) {
						Log("debug","版本号获取失败,可能是旧版本的网关!");
					}
				}
			}

			else if(cmdFlag==0xF3){
				if(p1==0x66){
					//音量
					int[] index=new int[]{0,1,2,3,4};
					volbuffer.add(inst, index);
				}else if(p1==0x6F || p1 == 0x75 || p1 == 0x76 || p1 == 0x77){
					int[] index=new int[]{0,1,2};
					energybuffer.add(inst, index);
				}else if(p1 == 0x71){
					int[] index = new int[]{0,1,2,3,4};
					energyhistorybuffer.add(inst, index);
				}else if(p1 == 0x87 || (p1 >= 0x78 && p1 <= 0x80)){
					int[] index=new int[]{0,1,2};
					if(isAvalRoom(p3) && isAvalFloor(p2)){
						sensorbuffer.add(inst, index);
					}
				}else if(p1 == 0x8D){
					int[] index=new int[]{0,1,2};
					watermeterbuffer.add(inst, index);
				}else if(p1 == 0x8F){
					int[] index=new int[]{0,1,2,3,4};
					watermeterhistorybuffer.add(inst, index);
				}else if(p1 == 0x81){//scene
					int[] index=new int[]{2,3,4};
					if(isAvalScene(p4) && isAvalFloor(p2) && isAvalRoom(p3)){
						scenebuffer.add(inst, index);
					}
				}else if(p1==0x82){
					int [] index = new int[]{0,1};
					//网关密码
					pwdbuffer.add(inst, index);
				}
				else if(p1 == 0xB0){
					// Only p6 values 0 to 31 are kept. 0xB1 additionally needs p5 between 1 and 4.
					if(p6 >= 0 && p6 <= 31){
						int[] index=new int[]{0,1,2,3,4,5,6};
						alarmhisbuffer.add(inst, index);
					}
				}
				else if(p1 == 0xB1 ){
					if(p6 >= 0 && p6 <= 31 && p5 >=1 && p5 <= 4){
					int[] index=new int[]{0,1,2,3,4,5};
					alarmhisbuffer.add(inst, index);
					}
				}
				//安防
				else if(p1 == 0xBF || p1 == 0xC0 || p1 == 0xC1){
					 int[] indexs=new int[]{0};
					 securitybuffer.add(inst, indexs);
				}else if(p1 == 0xC2 || p1 == 0XC3){
					int[] indexs=new int[]{0,2,3};
					int[] reqs=new int[]{1,4};
					securitybuffer.add(inst, indexs,reqs);

					if(isAvalFloor(p2) && isAvalRoom(p3)){
						int[] is1=new int[]{0,1,2,3};
						sensorbuffer.add(inst, is1);
					}
				}else if(p1 == 0xC4 || p1 == 0xC5){//sensor
					int[] indexs=new int[]{0,1,2,3};
					if(isAvalRoom(p3) && isAvalFloor(p2)){
						sensorbuffer.add(inst, indexs);
					}
				}else if(p1 == 0xC6){
					int[] indexs=new int[]{0,1,2,3,5};
					if(isAvalRoom(p3) && isAvalFloor(p2) && (p5>=20 && p5<=22)){
						sensorbuffer.add(inst, indexs);
					}
				}else if(p1 == 0xC7){
					// Stored only when element 1 of the bit array that Tools.byte2bit returns for
					// p6 is 1, in addition to the device, room and floor checks.
					if(isLiveDev(p4) && isAvalRoom(p3) && isAvalFloor(p2) && Tools.byte2bit(insArr[6]&0xFF)[1] == 1){
						int[] index=new int[]{2,3,4};
						devbuffer.add(inst, index);
					}
				}else if(p1 == 0xC8){
					if(isAvalFloor(p2) && isLiveDev(p4) && isAvalRoom(p3) && isAvalableInfrared(p5,p6)){
						int[] index=new int[]{2,3,4};
						devbuffer.add(inst, index);
					}
				}else if(p1 == 0xC9){
					if(isLiveDev(p4) && isAvalRoom(p3) && isAvalFloor(p2)){
						int[] index=new int[]{2,3,4};
						devbuffer.add(inst, index);
					}
				}
				//获取广播调频
				else if(p1 == 0xCA){
					// 2.90版本改变广播指令
					if (version < 2.9) {
						int[] index = new int[]{0,1};
						fmbuffer.add(inst, index);
					} else {
						int[] index=new int[]{0,1,2,3,4};
						fmbuffer.add(inst, index);
					}

				}else if(p1 == 0xCB){
					int[] index=new int[]{0,1,2,3,4};
					cachebuffer.add(inst, index);
				}else if(p1 == 0xCC){
					if(isLiveDev(p4) && isAvalRoom(p3) && isAvalFloor(p2)){
						int[] index=new int[]{2,3,4};
						devbuffer.add(inst, index);
					}
				}
				//获取到时间
				else if(p1 == 0xCD){
					int[] index=new int[]{0,1};
					timebuffer.add(inst, index);
				}
			}
		}
	}
	
	private boolean isAvalFloor(int id){
		// Example: 99 and 205 are accepted, while 150 is rejected.
		if((id >=0 && id <=99) || (id >=201 && id <=209)){
			return true;
		}

		return false;
	}

	private boolean isAvalRoom(int id){
		// Example: 34, 41 and 155 are accepted, while 35 to 40, 70 to 100 and 156 and above are
		// rejected.
		if((id >=0 && id <=34) || (id >=41 && id <=69) || (id >=101 && id <=155)){
			return true;
		}
		return false;
	}

	private boolean isAvalableInfrared(int p1,int p2){
		// Rejects only the case where both bytes are zero.
		if(p1 == 0x00 && p2 == 0x00){
			return false;
		}
		return true;
	}

	private boolean isLiveDev(int type){
		// The second and third ranges touch, so together they cover 0x3D to 0x77. Values 0x00,
		// 0x22 to 0x3C, 0x78 to 0xBE, 0xC3 to 0xC8 and 0xFF are rejected.
		return   (type>=0x01 && type<=0x21 ) || (type>=0x3D && type<=0x59) || (type>=0x5a && type<=0x77)
					|| (type >= 0xBF && type <= 0xC2) || (type >= 0xC9 && type <=0xFE);
	}

}
