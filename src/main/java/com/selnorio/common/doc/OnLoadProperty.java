package com.selnorio.common.doc;

import java.io.Serializable;

/**
 * OnLoadProperty stores the Property and it's Value.
 */
public class OnLoadProperty implements Serializable {
     /**
      * The property is fixed at construction. The value can change through the public field or the
      * setter, and either may be null.
      */
     private Object property;
     public Object propertyValue;
     
     public OnLoadProperty(Object property, Object propertyValue){
     	this.property = property;
	   	this.propertyValue = propertyValue;
   	}
   	
   	/**
   	 * getProperty() gets the Property
   	 */
   	public Object getProperty(){
   		return this.property;
   	}
   	
   	/**
	 * getPropertyValue() gets the Value
   	 */
   	public Object getPropertyValue(){
   		return this.propertyValue;
	}
	
   	/**
   	 * setPropertyValue(propertyValue) sets the Value
   	 */
   	public void setPropertyValue(Object propertyValue){
   		this.propertyValue = propertyValue;
   	}	
   	
}
