/*
 * Holds the first and second photo paths and the opacity value in static fields, so any code in
 * the process can set or read them without passing them along.
 */
package com.dorberia.ghostcam;

import android.app.Application;

public class Global extends Application{

	static String img1;//ghost image
	static String img2;//normal image
	public static Integer seekvalue;//opacity value
	
	public static String getImg1() {
		return img1;
	}
	public static void setImg1(String path) { 
		img1 = path;
	}
	
	public static String getImg2() {
		return img2;
	}
	public static void setImg2(String path) { 
		img2 = path;
		
	}
	
	public static Integer getSeekvalue() {
		return seekvalue;
	}
	public static void setSeekvalue(Integer seekvalue) {
		Global.seekvalue = seekvalue;
	}
}
