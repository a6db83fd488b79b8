/*
 * Describes one network request and its payload, with m_data_type holding one of the REQ_
 * constants. equals and hashCode decide which requests count as the same: tile and multi requests
 * match on URL, data and overlay-tile requests on rectangle and level (and division index for
 * data), and any other type matches any request of the same type. Instances travel as a
 * Parcelable, and writeToParcel and the Parcel constructor must keep the same field order. release
 * drops the references to the arrays, the rectangle and the URL.
 */
package com.obnofen.internal.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

public class KHttpData implements Parcelable{

	/**
	 * Not written to the parcel, so it is null in any copy made through CREATOR.
	 */
	public byte[] m_body;
	
	public int m_data_type;
	
	public static final int  REQ_EMPTY    = 0;
	public static final int  REQ_VERSION  = 1;
	public static final int  REQ_MAPBASE  = 2;
	public static final int  REQ_PCLBASE  = 3;
	public static final int  REQ_PCLDATA  = 4;
	public static final int  REQ_PCLMLT   = 5;
	public static final int  REQ_POLYGON  = 6;
	public static final int  REQ_LANDMARK = 7;
	public static final int  REQ_TILE     = 8;
	public static final int  REQ_OVERLAY_TILE = 9;
	
	public byte[] m_data;
	public KRect m_Rect;
	public int m_iLevel;
	public short m_iDivIndex;
	/**
	 * Parceled apart from m_data and not derived from its length; getSize reports it only while
	 * m_data is set.
	 */
	public int   m_idata_size;
	public String m_str_url;

	public KHttpData() {
		m_data_type = REQ_EMPTY;
		m_Rect = new KRect(); 
	}

    /**
     * Returns a hash code for this request, taken from what equals compares: its URL, its rectangle or its type.
     *
     * @return a hash code for this KHttpData object
     */
    public int hashCode() {
    	if (m_data_type == REQ_TILE || m_data_type == REQ_PCLMLT) {
    		return m_str_url == null ? 0 : m_str_url.hashCode();
    	}
    	if (m_data_type != REQ_PCLDATA && m_data_type != REQ_OVERLAY_TILE) {
    		return m_data_type; // equal by type alone
    	}
    	// Data and overlay-tile requests hash by rectangle alone; equals also compares level and
    	// division index, so requests that differ only in those share a hash but stay unequal.
    	return m_Rect.hashCode();
    }

    /**
     * Determines whether the two requests refer to the same data.
     */
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof KHttpData)) {
				return false;
			}
			KHttpData map_data = (KHttpData)obj;

		if (m_data_type != map_data.m_data_type) {
			return false;
		}
		boolean result = false;
		if (m_data_type == REQ_PCLDATA) {
			if (m_Rect.equals(map_data.m_Rect)) {
				if (m_iLevel == map_data.m_iLevel) {
					if (m_iDivIndex == map_data.m_iDivIndex) {
						result = true;	
					}
				}	
			}
		}
		else if (m_data_type == REQ_TILE) { // tile request is only by url
			return m_str_url.equals(map_data.m_str_url);
		}
		else if (m_data_type == REQ_PCLMLT) {
			return m_str_url.equals(map_data.m_str_url);
		}
		else if (m_data_type == REQ_OVERLAY_TILE) {
			if(m_Rect.equals(map_data.m_Rect)){
				if (m_iLevel == map_data.m_iLevel) {
					result = true;	
				}	
				
			}

		}
		else {
			// Types without key fields compare equal whenever the types match, which agrees with
			// hashCode returning the type.
			result = true;
		}
		return result;
	}
    int getSize() {
    	// With no data the size is 0, whatever m_idata_size holds.
    	if (m_data == null ) {
    		return 0;
    	}	
    	else { 
    		return m_idata_size;
    	}
    }
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
		
	}
	
	public static final Parcelable.Creator<KHttpData>  CREATOR = new Parcelable.Creator<KHttpData>() {

		public KHttpData createFromParcel(Parcel source) {
			return new KHttpData(source);
		};
		
		public KHttpData[] newArray(int size){
			return new KHttpData[size];
		}
		
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Lg.e("mapdebug","KHttpData writeToParcel start");	
		
		// This write order must match the read order in the Parcel constructor; the short division
		// index is widened to int here and narrowed back on read.
		dest.writeInt(m_data_type);
		dest.writeInt(m_iLevel);
		dest.writeInt(m_iDivIndex);
		dest.writeValue(m_Rect);
		dest.writeString(m_str_url);
		dest.writeInt(m_idata_size);
		dest.writeByteArray(m_data);
		Lg.e("mapdebug","KHttpData writeToParcel end");
	}

	private KHttpData(Parcel source) {
		Lg.e("mapdebug","KHttpData start");	
		
		m_data_type = source.readInt();
		m_iLevel = source.readInt();
		m_iDivIndex = (short) source.readInt();
        // The rectangle was written with writeValue, so reading it needs KRect's class loader.
        m_Rect = (KRect) source.readValue(KRect.class.getClassLoader());

		m_str_url = source.readString();
		m_idata_size = source.readInt();
		m_data = source.createByteArray();
		Lg.e("mapdebug","KHttpData end");	
		
	}
	/**
	 * Call only when finished with the request: the rectangle-keyed branches of equals and
	 * hashCode dereference m_Rect, which is null after this.
	 */
	public void release() {
		m_body = null;
		m_data = null;
		m_Rect = null;
		m_str_url = null;
	}
}
