/*
 * Holds a pair of image URL strings that Gson fills from the "image_url" and "image_url_s" keys,
 * and carries them between Android components as a Parcelable. The Parcel constructor must read
 * the strings in the same order writeToParcel writes them, imageUrl then imageUrlS, because a
 * parcel keeps no field names.
 */
package jp.co.lorvilia.api.lv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopImage implements Parcelable, Serializable {
	@SerializedName("image_url")
	private String imageUrl;
	@SerializedName("image_url_s")
	private String imageUrlS;

	public ShopImage() {
	}

	public ShopImage(Parcel source) {
		imageUrl = source.readString();
		imageUrlS = source.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances; it hands each parcel to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ShopImage> CREATOR = new Parcelable.Creator<ShopImage>() {

		@Override
		public ShopImage createFromParcel(Parcel source) {
			return new ShopImage(source);
		}

		@Override
		public ShopImage[] newArray(int size) {
			return new ShopImage[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(imageUrlS);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrlS() {
		return imageUrlS;
	}

	public void setImageUrlS(String imageUrlS) {
		this.imageUrlS = imageUrlS;
	}

}
