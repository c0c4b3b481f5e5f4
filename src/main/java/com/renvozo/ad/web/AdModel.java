/*
 * Empty Serializable base for ad data objects such as ShareParams.
 */
package com.renvozo.ad.web;

import java.io.Serializable;

/**
 * @Description:Model的基类
 */
public class AdModel implements Serializable {

	public AdModel() {
	}

}
