/*
 * Holds one static, app-wide list of in-memory image byte streams; setImgList swaps the whole
 * list, and clearList empties whichever list is current.
 */
package com.zalbetia.linmenuser.Controller;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class FileList {
	public static ArrayList<ByteArrayInputStream> imgList = new ArrayList<ByteArrayInputStream>();


	public static ArrayList<ByteArrayInputStream> getImgList() {
		return imgList;
	}

	public static void setImgList(ArrayList<ByteArrayInputStream> imgList) {
		FileList.imgList = imgList;
	}
	
	public static void clearList(){
		imgList.clear();
	}
}
