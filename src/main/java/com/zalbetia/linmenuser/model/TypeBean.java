/*
 * Wraps a list of service classes, each a number and name pair kept as strings, with no lookup or
 * ordering of its own.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class TypeBean {
	private ArrayList<ServiceClassBean> serviceClassList;
	
	public ArrayList<ServiceClassBean> getServiceClassList() {
		return serviceClassList;
	}

	public void setServiceClassList(ArrayList<ServiceClassBean> serviceClassList) {
		this.serviceClassList = serviceClassList;
	}
	
	/**
	 * Non-static inner class, so instances need an enclosing TypeBean; the number is a String and
	 * is never parsed here.
	 */
	public class ServiceClassBean {
		private String serviceClassNum;
		private String serviceClassName;
		
		public String getServiceClassNum() {
			return serviceClassNum;
		}
		public void setServiceClassNum(String serviceClassNum) {
			this.serviceClassNum = serviceClassNum;
		}
		public String getServiceClassName() {
			return serviceClassName;
		}
		public void setServiceClassName(String serviceClassName) {
			this.serviceClassName = serviceClassName;
		}
		
	}

}
