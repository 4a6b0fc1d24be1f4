/*
 * Response object, extending BaseRe, that holds the home menu entries as a list read and replaced
 * through its accessors.
 */
package com.dallerio.basic.bean;

import com.dallerio.basic.bean.json.BaseRe;

import java.util.List;

public class MenuHome extends BaseRe{
	private List<MenuHomeDetail> homeMenu;

	public List<MenuHomeDetail> getHomeMenu() {
		return homeMenu;
	}

	public void setHomeMenu(List<MenuHomeDetail> homemenu) {
		this.homeMenu = homemenu;
	}
	
}
