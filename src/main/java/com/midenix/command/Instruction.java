/*
 * Wraps seven instruction bytes plus an eighth check byte that each constructor derives from the
 * first seven, and prints them as unsigned values; equality compares only the first seven.
 */
package com.midenix.command;

import java.io.Serializable;

public class Instruction implements Serializable {
	
	private int id = -1;
	
	private byte[] b = new byte[8];
	
	public Instruction(int p1,int p2,int p3,int p4,int p5,int p6,int p7){
		b[0]=(byte)p1;
		b[1]=(byte)p2;
		b[2]=(byte)p3;
		b[3]=(byte)p4;
		b[4]=(byte)p5;
		b[5]=(byte)p6;
		b[6]=(byte)p7;
		int sum =0;
		// Weights run 8 down to 2 over signed bytes: for 1,2,0,0,0,0,0 the sum is 8+14=22, so byte
		// 7 is 22.
		for(int i=0;i<7;i++){
			sum+=b[i] * (8-i);
		}
		b[7]=(byte)(sum%256);
	}
	
	public Instruction(String info){
		// Fewer than seven fields throws ArrayIndexOutOfBoundsException; non-numeric fields throw
		// NumberFormatException.
		String[] infos = info.split(",");
		byte[] bs = new byte[7];
		for(int i=0;i<7;i++){
			bs[i]=(byte)Integer.valueOf(infos[i]).intValue();
		}
		if(bs.length>=7){
			for(int i=0;i<7;i++){
				b[i]=bs[i];
			}
			int sum =0;
			for(int i=0;i<7;i++){
				sum+=bs[i] * (8-i);
			}
			b[7]=(byte)(sum%256);
		}
	}
	
	public Instruction(byte[] bs){
		if(bs.length>=7){
			for(int i=0;i<7;i++){
				b[i]=bs[i];
			}
			int sum =0;
			for(int i=0;i<7;i++){
				sum+=bs[i] * (8-i);
			}
			b[7]=(byte)(sum%256);
		}
	}
	
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		for(byte bb:b){
			buffer.append(bb&0xff);
			buffer.append(" ");
		}
		return buffer.toString();
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Instruction){
			byte[] b1 =((Instruction)obj).getInst();
			for(int i=0;i<b.length-1;i++){
				if(b[i]!=b1[i]){
					return false;
				}
			}
			return true;
		}
		return false;
	}


	/**
	 * Returns the live array, so writes through it alter this instance.
	 */
	public byte[] getInst() {
		return b;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	/**
	 * Gives all eight unsigned values comma-separated; the String constructor reads back the first
	 * seven and recomputes the eighth.
	 */
	public String getInstructionString(){
		StringBuffer info = new StringBuffer("");
		for(int i=0;i<b.length;i++){
			int tmp = b[i] & 0xff;
			if(i==0){
				info.append(tmp);
			}else{
				info.append(","+tmp);
			}
		}
		return info.toString();
	}
	
	public static void main(String[] args){
		String str ="243,151,0,0,0,0,0";
		new Instruction(str);
	}

}
