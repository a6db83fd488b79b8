/*
 * Reads and writes primitive values and strings in a byte array in little-endian order, using a
 * shared cursor for the position. Each get or put reads the index through IntVal, touches the
 * bytes from that index, and then stores the index advanced by the width through PutVal. Calls on
 * one cursor therefore chain, so a reader must call the getters in the same order and with the
 * same widths the writer used. Floats and doubles are not stored as IEEE bits but as two 4-byte
 * integers: the whole part, and the fraction scaled by s_FACTO. No bounds are checked, so the
 * caller must size the array.
 */
package com.obnofen.internal.mapcore;

import java.io.UnsupportedEncodingException;

public class ByteUlit {
	
	/**
	 * Scale for the fractional part in the float and double methods, which keeps four decimal
	 * digits; data written with one value cannot be read correctly with another.
	 */
	static int s_FACTO = 10000;
	
	//------------------------------------------
	// for short value
	//------------------------------------------
	public static int getShort2(byte[] buf, KInt ipos) {
		int  index = ipos.IntVal();
		// Only the low byte is masked against sign extension; the high byte's sign carries through
		// the short cast, so bytes FF FF read back as -1.
		short i = (short)((buf[index + 1] << 8) | buf[index + 0] & 0xff);  
		ipos.PutVal(index + 2);
		return i; 
	} 
	public static void putShort(byte[] buf,short s,KInt ipos) {
		int  index = ipos.IntVal();
		// The high byte goes to index+1 and the low byte to index; each cast keeps only the low 8
		// bits of its shift.
		buf[index+1] = (byte) (s>>8);  
		buf[index+0] = (byte) (s>>0);  
		ipos.PutVal(index + 2);
	} 

	//------------------------------------------
	// for long value, 64b
	//------------------------------------------
	public static void putLong(byte[] b,long v,KInt ipos) {  
		int  index = ipos.IntVal();
 		b[index+7] = (byte) (v>>56);  
        b[index+6] = (byte) (v>>48);  
        b[index+5] = (byte) (v>>40);  
        b[index+4] = (byte) (v>>32);  
        b[index+3] = (byte) (v>>24);  
        b[index+2] = (byte) (v>>16);  
        b[index+1] = (byte) (v>>8);  
        b[index+0] = (byte) (v>>0);  
        ipos.PutVal(index + 8);
	}     
	public static long getLong(byte[] buf, KInt ipos) {  
		long v;
		int  index = ipos.IntVal();
        // Each byte is masked before shifting so that a negative byte does not fill the upper bits
        // with ones.
        v = (((long)buf[index + 7]  & 0xff)  << 56)  | 
        	(((long)buf[index + 6]  & 0xff)  << 48)  |  
            (((long)buf[index + 5]  & 0xff)  << 40)  |  
            (((long)buf[index + 4]  & 0xff)  << 32)  |  
            (((long)buf[index + 3]  & 0xff)  << 24)  |  
            (((long)buf[index + 2]  & 0xff)  << 16)  |  
            (((long)buf[index + 1]  & 0xff)  << 8)   |  
            (((long)buf[index + 0]  & 0xff)  << 0);
        ipos.PutVal(index + 8);
        return v;
	}  
	
	// b: byte stream
	// v: value written as 4 bytes, little endian
	// ipos: write position, advanced by 4
	public static void putLong4(byte[] b,long v,KInt ipos) {  
		int  index = ipos.IntVal();
		// Negative values are moved into the unsigned 32-bit range so the shifts write their two's
		// complement bytes; for example, -1 becomes 4294967295 and is written as FF FF FF FF.
		// Values outside the int range keep only their low 32 bits.
		if (v < 0)  {
			v = v + 4294967296L;
		}
        b[index+3] = (byte) (v>>24);  
        b[index+2] = (byte) (v>>16);  
        b[index+1] = (byte) (v>>8);  
        b[index+0] = (byte) (v>>0);
        index += 4;
        ipos.PutVal(index);
	}     
	public static long getLong4(byte[] buf, KInt ipos) {  
		long v;
		long vv;
		int  index = ipos.IntVal();
        v = (((long)buf[index + 3]  & 0xff)  << 24)  | 
            (((long)buf[index + 2]  & 0xff)  << 16)  |  
            (((long)buf[index + 1]  & 0xff)  << 8)   |  
            (((long)buf[index + 0]  & 0xff)  << 0);
        // Undoes the offset added by putLong4: readings above Integer.MAX_VALUE map back to
        // negatives, so FF FF FF FF returns -1 and the result always fits in an int.
        if (v > 2147483647) {
        	vv =  v - 4294967296L;
        }
        else {
        	vv = v;
        }
        index += 4;
        ipos.PutVal(index);
        return vv;
	}  
	
	//----------------------------------------
	//   for char 
	//-----------------------------------------
	public static void putChar(byte[] buf, char c, KInt ipos) {
		int v = (int)c;
		int  index = ipos.IntVal();
		for (int i = 0; i < 2; i ++) {
			// Writes the low byte first and then the high byte, the order getChar reads.
			buf[index + i] = new Integer(v & 0xff).byteValue();
			v >>= 8;
		}	
		index += 2;
		ipos.PutVal(index);
	}
	public static char getChar(byte[] buf, KInt ipos) {
		int v = 0;
		int index = ipos.IntVal();
		v = buf[index + 1] & 0xff;
		v = v * 256;
		v = v + (buf[index + 0] & 0xff);
		index += 2;
		ipos.PutVal(index);
		return (char)v;
	}
	
	//---------------------------------------------
    //   for float data
    //---------------------------------------------
	public static void putFloat(byte[] buf,float s,KInt ipos) {
		// Splits the value into a whole part and a fraction times s_FACTO, both truncated toward
		// zero. For example, 3.14159 gives w=3 and f=1415 and reads back as 3.1415, while -1.5
		// gives w=-1 and f=-5000. The int cast clamps whole parts outside the int range.
		long w = (int)s;
		long f = (int) ((s - w) * s_FACTO);
		putLong4(buf, w, ipos);
		putLong4(buf, f, ipos);
	} 
	public static float getFloat(byte[] buf, KInt ipos) {
		int w = (int) getLong4(buf, ipos);
		long f = getLong4(buf, ipos);
		// Both parts carry the same sign, so adding the scaled fraction to the whole part rebuilds
		// the value, to four decimal places.
		return ((float)w + (float)f / s_FACTO);
		
	}	
	//---------------------------------------------
    //   for double data
    //---------------------------------------------
	public static void putDouble(byte[] buf,double s,KInt ipos) {
		// Uses the same two-integer scheme as putFloat, so a double also keeps only four decimal
		// places.
		long w = (int)s;
		long f = (int) ((s - w) * s_FACTO);
		putLong4(buf, w, ipos);
		putLong4(buf, f, ipos);
	} 
	public static double getDouble(byte[] buf, KInt ipos) {
		int w = (int) getLong4(buf, ipos);
		double f = getLong4(buf, ipos);
		return ((double)w + (double)f / s_FACTO);	
	}		
	
	//---------------------------------------------
    // boolean data
    //---------------------------------------------
	public static boolean getboolean(byte[] buf, KInt ipos) {
		int index = ipos.IntVal();
		// Any nonzero byte reads as true.
		if (buf[index] != 0 ) {
			ipos.PutVal(index + 1);
			return true;
		}
		else {
			ipos.PutVal(index + 1);
			return false;
		}
	}
	
	public static void putboolean(byte[] buf, boolean flag, KInt ipos) {
		int index = ipos.IntVal();
		buf[index] = (byte) (flag == true ? 1 : 0);
		ipos.PutVal(index + 1);
	}
	// use utf-8 code for string serialization
	public static void SerializeString(byte[] buf, String str,KInt pos) {
		// Writes a 4-byte length and then the UTF-8 bytes; the length counts bytes, not chars, so
		// "é" is written with length 2. If encoding fails, nothing is written and pos stays where
		// it was.
		byte[] byte_arry = null;
		try {
			  byte_arry = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			byte_arry = null;
		}
		if (byte_arry != null) {
			int size = byte_arry.length;
			putLong4(buf,size, pos);
			int index = pos.IntVal();
			System.arraycopy(byte_arry, 0, buf, index, size);
			pos.PutVal(index + size);
		}
	}
	public static  String DerializeString(byte[] buf, KInt pos) {
		// Reads the length prefix that SerializeString wrote and copies exactly that many bytes; a
		// negative length makes the array allocation throw.
		int size = (int) getLong4(buf, pos);
		int index = pos.IntVal();
		byte[] byte_arry = new byte[size];
		System.arraycopy(buf, index, byte_arry, 0,  size);
		index +=size;
		// If decoding fails, the method returns this empty string, but the cursor still moves past
		// the bytes.
		String str = "";
		try {
			str = new String(byte_arry, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos.PutVal(index);
		return str;
	}
	

	 /**
	  * Uses the same layout as DerializeString but decodes as GBK, so the reader must know which
	  * charset the writer used.
	  */
	 public static  String DerializeGBKString(byte[] buf, KInt pos) {
		int size = (int) getLong4(buf, pos);
		int index = pos.IntVal();
		byte[] byte_arry = new byte[size];
		System.arraycopy(buf, index, byte_arry, 0,  size);
		index +=size;
		String str = "";
		try {
			str = new String(byte_arry, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos.PutVal(index);
		return str;
	}
}
