/*
 * Holds the display options for a web page screen and carries them between components as a
 * Parcelable. The options are a URL, a title, an int type and several toolbar, refresh and layout
 * flags. Instances come from the no-argument constructor plus setters, or from Builder, whose
 * defaults match the field defaults. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order: url, title, type, islandport, webAfterToolbar, enableRefresh,
 * showToolBar, showToolBarSaveButton.
 */
package com.vallerel.activity.web;

import android.os.Parcel;
import android.os.Parcelable;

public class WebConfig implements Parcelable {
	private boolean showToolBar = true;
	private String url;
	private String title;
	private int type;
	/**
	 * A nullable Boolean, so parceling uses three byte states instead of two.
	 */
	private Boolean islandport = true;
	private boolean webAfterToolbar = true;
	private boolean enableRefresh = true;
	private boolean showToolBarSaveButton = false;

	public WebConfig() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, replacing the field
	 * initialiser defaults. Reordering either side shifts every value after the change.
	 */
	protected WebConfig(Parcel in) {
		url = in.readString();
		title = in.readString();
		type = in.readInt();
		byte tmpIslandport = in.readByte();
		// Byte 0 restores null and 1 restores true; 2, or any other value, restores false.
		islandport = tmpIslandport == 0 ? null : tmpIslandport == 1;
		webAfterToolbar = in.readByte() != 0;
		enableRefresh = in.readByte() != 0;
		showToolBar = in.readByte() != 0;
		showToolBarSaveButton = in.readByte() != 0;
	}

	/**
	 * Copies every builder value through the setters, including a null islandport.
	 */
	private WebConfig(Builder builder) {
		setUrl(builder.url);
		setTitle(builder.title);
		setType(builder.type);
		setIslandport(builder.islandport);
		setWebAfterToolbar(builder.webAfterToolbar);
		setEnableRefresh(builder.enableRefresh);
		setShowToolBar(builder.showToolBar);
		setShowToolBarSaveButton(builder.showToolBarSaveButton);
	}

	public boolean isShowToolBar() {
		return showToolBar;
	}

	public void setShowToolBar(boolean showToolBar) {
		this.showToolBar = showToolBar;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Boolean getIslandport() {
		return islandport;
	}

	public void setIslandport(Boolean islandport) {
		this.islandport = islandport;
	}

	public boolean isWebAfterToolbar() {
		return webAfterToolbar;
	}

	public void setWebAfterToolbar(boolean webAfterToolbar) {
		this.webAfterToolbar = webAfterToolbar;
	}

	public boolean isEnableRefresh() {
		return enableRefresh;
	}

	public void setEnableRefresh(boolean enableRefresh) {
		this.enableRefresh = enableRefresh;
	}

	public boolean isShowToolBarSaveButton() {
		return showToolBarSaveButton;
	}

	public void setShowToolBarSaveButton(boolean showToolBarSaveButton) {
		this.showToolBarSaveButton = showToolBarSaveButton;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
		dest.writeInt(type);
		// Encodes null as 0, true as 1 and false as 2, matching the decoding in the Parcel
		// constructor.
		dest.writeByte((byte) (islandport == null ? 0 : islandport ? 1 : 2));
		dest.writeByte((byte) (webAfterToolbar ? 1 : 0));
		dest.writeByte((byte) (enableRefresh ? 1 : 0));
		dest.writeByte((byte) (showToolBar ? 1 : 0));
		dest.writeByte((byte) (showToolBarSaveButton ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Required by Parcelable to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
		@Override
		public WebConfig createFromParcel(Parcel in) {
			return new WebConfig(in);
		}

		@Override
		public WebConfig[] newArray(int size) {
			return new WebConfig[size];
		}
	};

	/**
	 * Defaults mirror WebConfig's: url and title null, type 0, islandport, webAfterToolbar,
	 * enableRefresh and showToolBar true, and showToolBarSaveButton false.
	 */
	public static final class Builder {
		private String url;
		private String title;
		private int type;
		private Boolean islandport = true;
		private boolean webAfterToolbar = true;
		private boolean enableRefresh = true;
		private boolean showToolBar = true;
		private boolean showToolBarSaveButton = false;

		public Builder() {
		}

		public Builder url(String val) {
			url = val;
			return this;
		}

		public Builder title(String val) {
			title = val;
			return this;
		}

		public Builder type(int val) {
			type = val;
			return this;
		}

		public Builder islandport(Boolean val) {
			islandport = val;
			return this;
		}

		public Builder webAfterToolbar(boolean val) {
			webAfterToolbar = val;
			return this;
		}

		public Builder enableRefresh(boolean val) {
			enableRefresh = val;
			return this;
		}

		public Builder showToolBar(boolean val) {
			showToolBar = val;
			return this;
		}

		public Builder showToolBarSaveButton(boolean val) {
			showToolBarSaveButton = val;
			return this;
		}

		/**
		 * Each call returns a new WebConfig holding the builder's current values, so the builder
		 * can be reused.
		 */
		public WebConfig build() {
			return new WebConfig(this);
		}
	}
}
