package com.obnofen.api.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnofen.internal.mapcore.KBitmap;

/**
 * create a bitmapDescriptor object, you can create it by BitmapDescriptorFactory<br>
 * see more methods in {@link BitmapDescriptorFactory}
 *
 */
public class BitmapDescriptor implements Cloneable, Parcelable {

	private int m_id;
	protected Bitmap m_bitmap;

	/**
	 * Every new descriptor takes a fresh id from KBitmap.mallocId(). This includes clones and
	 * descriptors rebuilt from a parcel. The bitmap starts null, so width and height report 0
	 * until setBitmap runs.
	 */
	BitmapDescriptor() {
		m_id = KBitmap.mallocId();
		m_bitmap = null;
	}

	/**
	 * 返回图片描述中的bitmap
	 * @return Bitmap
	 */
	public Bitmap getBitmap() {
		return m_bitmap;
	}

	void setBitmap(Bitmap bitmap) {
		m_bitmap = bitmap;
	}

	/**
	 * Get the Width of the Bitmap
	 * @return width
	 */
	public int getWidth() {
		if(m_bitmap != null) {
			return m_bitmap.getWidth();
		} else {
			return 0;
		}
	}

	/**
	 * Get the Height of the Bitmap
	 * @return height
	 */
	public int getHeight() {
		if(m_bitmap != null) {
			return m_bitmap.getHeight();
		} else {
			return 0;
		}
	}

	/**
	 * Free BitmapDescriptor
	 */
	public void recycle() {
		// After recycling, the field is nulled so that getWidth and getHeight return 0 and a
		// second call does nothing.
		if(m_bitmap != null) {
			m_bitmap.recycle();
			m_bitmap = null;
		}
	}

	/**
	 * clone
	 */
	@Override
	public BitmapDescriptor clone() {
		// The copy gets its own id from the constructor, not this descriptor's id. Only the bitmap
		// is carried over, as a separate copy made with Bitmap.copy.
		BitmapDescriptor bd = new BitmapDescriptor();
		if(m_bitmap != null) {
			Bitmap.Config config = m_bitmap.getConfig();
			bd.setBitmap(m_bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false));
		}
		return bd;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(!(obj instanceof BitmapDescriptor)) {
			return false;
		}
		BitmapDescriptor bd = (BitmapDescriptor)obj;
		if(bd.getBitmap() == null) {
			return false;
		}
		if(bd.getBitmap().equals(this.getBitmap())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return m_bitmap != null ? m_bitmap.hashCode() : 0;
	}


	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return m_bitmap != null ? m_bitmap.describeContents() : 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Write order must match readFromParcel: the id first, then the bitmap.
		parcel.writeInt(m_id);
		parcel.writeParcelable(m_bitmap, flag);
	}

	private void readFromParcel(Parcel parcel) {
		m_id = parcel.readInt();
		m_bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
	}

	public static final Parcelable.Creator<BitmapDescriptor> CREATOR = new Parcelable.Creator<BitmapDescriptor>() {

		@Override
		public BitmapDescriptor createFromParcel(Parcel parcel) {
			// The constructor allocates an id, which readFromParcel then overwrites with the id
			// that was sent.
			BitmapDescriptor descriptor = new BitmapDescriptor();
			descriptor.readFromParcel(parcel);
			return descriptor;
		}

		@Override
		public BitmapDescriptor[] newArray(int size) {
			return new BitmapDescriptor[size];
		}
	};
}
