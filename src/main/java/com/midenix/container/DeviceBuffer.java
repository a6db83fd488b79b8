/*
 * Tracks devices in a concurrent map keyed by a string built from chosen instruction bytes, and
 * tells registered listeners when a key first appears or its device changes. Each add variant
 * either applies the instruction at once in synchronous mode or, in asynchronous mode, queues it
 * for the EventTrigger thread, which drains the queue and calls the matching add2buffer variant.
 * In asynchronous mode every listener notification runs on its own new thread; stop or clear ends
 * the worker by queueing a sentinel and drops all listeners.
 */
package com.midenix.container;

import com.midenix.command.Instruction;
import com.midenix.core.CRMDevice;
import com.midenix.interfaces.IDeviceListner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceBuffer {

	public static final int ASYN_MODEL = 0;
	public static final int SYN_MODEL = 1;

	private final Map<String, CRMDevice> devices = new ConcurrentHashMap<String, CRMDevice>();

	private Map<String, IDeviceListner> listeners = new ConcurrentHashMap<String, IDeviceListner>();

	/**
	 * Bounded to 1500 entries; add throws IllegalStateException once it is full rather than
	 * waiting.
	 */
	private BlockingQueue<ThreeValue> insbuffer = new ArrayBlockingQueue<ThreeValue>(1500);

	private int curr_model = SYN_MODEL;
	protected BufferType bufferType;

	private EventTrigger etriger;

	/**
	 * Only ASYN_MODEL starts the worker thread that drains insbuffer.
	 */
	public DeviceBuffer(int model,BufferType bufferType) {
		this.curr_model = model;
		this.bufferType = bufferType;
		if (curr_model == ASYN_MODEL) {
			etriger = new EventTrigger();
			etriger.start();
		}
	}

	/**
	 * Leaves the buffer in SYN_MODEL, so no worker thread is started.
	 */
	public DeviceBuffer(BufferType bufferType) {
		this.bufferType = bufferType;
	}

	/**
	 * Numbers entries from 0 in the map's iteration order, which need not match insertion order.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Iterator<Entry<String, CRMDevice>> it = devices.entrySet().iterator();
		List<CRMDevice> tmp = new ArrayList<CRMDevice>();
		int id = 0;
		while (it.hasNext()) {
			Entry<String, CRMDevice> tmp_e = it.next();
			buffer.append(id);
			buffer.append("\t");
			buffer.append(tmp_e.getValue().toString());
			buffer.append("\n");
			id++;
		}
		return buffer.toString();
	}

	/**
	 * Always returns true; in asynchronous mode the instruction is only queued and applied later.
	 */
	public boolean add(Instruction ins) {
		
		if (curr_model == SYN_MODEL) {
			add2buffer(ins);
			return true;
		}
		ThreeValue tv = new ThreeValue();
		tv.ins = ins;
		tv.type = 0;
		insbuffer.add(tv);
		return true;
	}

	private boolean add2buffer(Instruction ins) {

		// The key joins bytes 0-4, e.g. "1-2-3-4-5"; bytes 5 and 6 are the state tracked on an
		// existing device.
		String k = createIndex(ins);
		if (devices.get(k) == null) {
			CRMDevice dv = new CRMDevice(ins.getInst());
			devices.put(k, dv);
			fireEvent("addnew", dv);
			return true;
		}

		CRMDevice dv = devices.get(k);
		byte bb[] = ins.getInst();

		boolean flag = false;

		// Updates the existing device in place and fires at most one onchange even when both bytes
		// differ.
		if (dv.getD6() != (bb[5] & 0xff)) {
			flag = true;
			dv.setD6(bb[5] & 0xff);
		}

		if (dv.getD7() != (bb[6] & 0xff)) {
			if (!flag)
				flag = true;
			dv.setD7(bb[6] & 0xff);
		}

		if (flag) {
			fireEvent("onchange", dv);
		}

		return false;
	}

	private boolean add2buffer(Instruction ins, int[] index) {
		// With index {0,2} and bytes 10,20,30 the key is "10-30"; each index entry must lie in
		// 0-7.
		String k = createIndex(ins, index);
		if (devices.get(k) == null) {
			CRMDevice dv = new CRMDevice(ins.getInst());
			dv.setUid(k);
			devices.put(k, dv);
			fireEvent("addnew", dv);
			return true;
		}
		Instruction dd = devices.get(k).getIns();

		// Compares the first seven bytes; on any difference the stored device is replaced by a new
		// one rather than updated.
		if (!ins.equals(dd)) {
			CRMDevice dv = new CRMDevice(ins.getInst());
			dv.setUid(k);
			devices.put(k, dv);
			fireEvent("onchange", dv);
			return true;
		}
		return true;
	}

	public boolean add(Instruction ins, int[] index) {
		
		if (curr_model == SYN_MODEL) {
			return add2buffer(ins, index);
		}
		ThreeValue tv = new ThreeValue();
		tv.ins = ins;
		tv.idx = index;
		tv.type = 1;
		insbuffer.add(tv);
		return true;
	}

	private boolean add2buffer(Instruction ins, int[] index, int[] iignore) {

		boolean flag = false;
		String k = createIndex(ins, index);
		if (devices.get(k) == null) {
			CRMDevice dv = new CRMDevice(ins.getInst());
			dv.setUid(k);
			devices.put(k, dv);
			fireEvent("addnew", dv);
			return true;
		}

		Instruction dd = devices.get(k).getIns();

		byte[] b_dd = dd.getInst();
		byte[] b_in = ins.getInst();

		// Checks bytes 0-6, skipping positions in iignore and in index; index bytes already
		// matched through the key.
		for (int i = 0; i < b_dd.length; i++) {

			if (i == 7) {
				continue;
			}

			boolean flg = false;
			for (int j = 0; j < iignore.length; j++) {
				if (i == iignore[j]) {
					flg = true;
					break;
				}
			}
			if (flg) {
				continue;
			}

			for (int j = 0; j < index.length; j++) {
				if (i == index[j]) {
					flg = true;
					break;
				}
			}

			if (flg) {
				continue;
			}

			// The first differing byte is enough to replace the stored device and fire one
			// onchange; if nothing differs the stored device is kept.
			if (b_dd[i] != b_in[i]) {
				flag = true;
				break;
			}
		}
		if (flag) {
			CRMDevice dv = new CRMDevice(ins.getInst());
			dv.setUid(k);
			devices.put(k, dv);
			fireEvent("onchange", dv);
		}

		return true;
	}

	public boolean add(Instruction ins, int[] idx, int[] iignore) {
		
		if (curr_model == SYN_MODEL) {
			return add2buffer(ins, idx, iignore);
		}
		ThreeValue tv = new ThreeValue();
		tv.ins = ins;
		tv.idx = idx;
		tv.ignore = iignore;
		tv.type = 2;
		insbuffer.add(tv);
		return true;
	}
	
	public CRMDevice getDeviceById(String id){
		return devices.get(id);
	}
	/**
	 * Removal notifies listeners through onchange with the removed device, not a separate event;
	 * returns true even when the id was absent.
	 */
	public boolean removeDeviceById(String id){
		CRMDevice d = devices.get(id);
		devices.remove(id);
		if(d!=null){
			fireEvent("onchange", d);
		}
		return true;
	}
	
	private String createIndex(Instruction ins, int[] index) {
		byte[] bb = ins.getInst();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < index.length; i++) {
			if (i == 0) {
				buffer.append(bb[index[i]] & 0xff);
			} else {
				buffer.append("-");
				buffer.append(bb[index[i]] & 0xff);
			}

		}
		return buffer.toString();
	}

	/**
	 * Names other than addnew and onchange fire nothing; in asynchronous mode a new thread starts
	 * per listener per event, so listeners may run concurrently and out of order.
	 */
	private void fireEvent(String evetname, CRMDevice dv) {

		Iterator<Entry<String, IDeviceListner>> iterator = listeners
				.entrySet().iterator();
		if ("addnew".equalsIgnoreCase(evetname)) {
			while (iterator.hasNext()) {
				IDeviceListner lstr = iterator.next().getValue();
				if (curr_model == ASYN_MODEL) {
					EventExecute em = new EventExecute(lstr, dv, 0);
					em.start();
				} else {
					lstr.onAddNewDevice(dv,bufferType);
				}
			}
		} else if ("onchange".equalsIgnoreCase(evetname)) {
			while (iterator.hasNext()) {
				IDeviceListner lstr = iterator.next().getValue();
				if (curr_model == ASYN_MODEL) {
					EventExecute em = new EventExecute(lstr, dv, 1);
					em.start();
				} else {
					lstr.onDeviceChange(dv,bufferType);
				}
			}
		}
	}
	

	private String createIndex(Instruction ins) {
		byte[] bb = ins.getInst();
		StringBuffer buffer = new StringBuffer();
		buffer.append(bb[0] & 0xff);
		buffer.append("-");
		buffer.append(bb[1] & 0xff);
		buffer.append("-");
		buffer.append(bb[2] & 0xff);
		buffer.append("-");
		buffer.append(bb[3] & 0xff);
		buffer.append("-");
		buffer.append(bb[4] & 0xff);
		return buffer.toString();
	}

	public List<CRMDevice> getDeviceList() {
		Iterator<Entry<String, CRMDevice>> iterator = this.devices.entrySet()
				.iterator();
		List<CRMDevice> list = new ArrayList<CRMDevice>();

		while (iterator.hasNext()) {
			list.add(iterator.next().getValue());
		}
		return list;
	}

	/**
	 * A null list returns every device, an empty list returns none; otherwise a device is kept
	 * when any one validator matches it.
	 */
	public List<CRMDevice> getDeviceList(List<byte[][]> validators) {
		Iterator<Entry<String, CRMDevice>> iterator = this.devices.entrySet()
				.iterator();
		List<CRMDevice> list = new ArrayList<CRMDevice>();

		while (iterator.hasNext()) {
			CRMDevice dev = iterator.next().getValue();
			if (validators != null) {

				boolean flag = false;
				for (byte[][] nbytes : validators) {
					if (checkByte(dev.getB(), nbytes)) {
						flag = true;
						break;
					}
				}
				if (flag) {
					list.add(dev);
				}
			} else {
				list.add(dev);
			}
		}
		return list;
	}

	/**
	 * Each validator row is a {position, value} pair tested against the array from getB; null rows
	 * and rows not of length two are skipped, so a validator with no usable rows matches every
	 * device. For {{5,1}} only devices whose byte 5 is 1 pass.
	 */
	private boolean checkByte(byte[] source, byte[][] tocheck) {
		for (int i = 0; i < tocheck.length; i++) {
			if (tocheck[i] != null) {
				if (tocheck[i].length == 2) {
					byte k = tocheck[i][0];
					byte v = tocheck[i][1];
					if (source[k] != v) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Unlike dataClear, also stops the worker and removes every listener.
	 */
	public void clear() {
		this.devices.clear();
		stop();
	}

	public void dataClear() {
		this.devices.clear();
	}

	public void addListener(String id, IDeviceListner lstnr) {
		System.out.println("add listener:" + id);
		this.listeners.put(id, lstnr);
	}

	public void removeListener(String id) {
		System.out.println("remove listener:" + id);
		this.listeners.remove(id);
	}

	public Map<String, IDeviceListner> getListeners() {
		return listeners;
	}

	public void stop() {
		if (etriger != null) {
			etriger.kill();
		}
		listeners.clear();
	}

	class EventExecute extends Thread {
		public IDeviceListner lstnr;
		public CRMDevice dev;
		public int type = 0;

		public EventExecute(IDeviceListner lstnr, CRMDevice dev, int type) {
			this.lstnr = lstnr;
			this.dev = dev;
			this.type = type;
		}

		@Override
		public void run() {
			if (type == 0) {
				lstnr.onAddNewDevice(dev,bufferType);
			} else {
				lstnr.onDeviceChange(dev,bufferType);
			}
		}
	}

	class EventTrigger extends Thread {

		private boolean runnin = true;

		public EventTrigger() {
		}

		/**
		 * Clears the flag, then queues a type -1 sentinel so a worker blocked in take wakes; the
		 * loop ends at its next check, leaving items still queued unprocessed, and a full queue
		 * makes this add throw.
		 */
		public void kill() {
			runnin = false;
			ThreeValue vv = new ThreeValue();
			vv.type = -1;
			insbuffer.add(vv);
		}

		@Override
		public void run() {
			while (runnin) {
				try {
					// Exceptions while applying an item are printed and the loop moves on to the
					// next one.
					ThreeValue vv = insbuffer.take();
					if (vv != null) {
						switch (vv.type) {
						case 0:
							add2buffer(vv.ins);
							break;
						case 1:
							add2buffer(vv.ins, vv.idx);
							break;
						case 2:
							add2buffer(vv.ins, vv.idx, vv.ignore);
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (etriger != null) {
			etriger.kill();
		}
	}

	/**
	 * Type 0 uses the fixed bytes 0-4 key, 1 adds idx, 2 adds idx and ignore, and -1 is the stop
	 * sentinel.
	 */
	class ThreeValue {
		public Instruction ins;
		public int[] idx;
		public int[] ignore;
		public int type = 0;
	}

}
