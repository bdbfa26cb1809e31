/*
 * Plain profile bean with address, avatar, user name and phone. Phone has a getter but no setter.
 */
package com.calsalio.wjl.ui.childactivity.user.bean;

public class UserBean {
	private String address;
	private String avatar;
	private String userName;
	private String phone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}
}
