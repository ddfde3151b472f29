/*
 * Carries one image path and its selected flag, and can be written to and rebuilt from a Parcel.
 */
package com.tortenor.property.widgets.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
	private String path = null;
	private boolean selected = false;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes the path and then the flag as 1 or 0; readFromParcel reads in the same order, so
		// both must change together.
		parcel.writeString(this.path);
		parcel.writeInt(this.selected ? 1 : 0);
	}
	
	/**
	 * This is a raw Creator: createFromParcel and newArray return Object and delegate to the typed
	 * helpers below.
	 */
	public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator(){
		@Override
		public Object createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}
		
		public ImageBean readFromParcel(Parcel parcel){
			// Any int other than 1 reads back as not selected.
			return new ImageBean(parcel.readString(), parcel.readInt() == 1 ? true : false);
		}
		
		public ImageBean[] createArray(int size){
			return new ImageBean[size];
		}
	};

	public ImageBean(){
		super();
	}
	
    public ImageBean(String path, boolean isSelected) {
        super();
        this.path = path;
        this.selected = isSelected;
    }
    
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
