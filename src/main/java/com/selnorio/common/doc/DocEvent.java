package com.selnorio.common.doc;

import java.io.Serializable;

/**
* An event in the life of a document or a job: its type code (see DefaultDocListener), a value
* such as a page index or count, details such as an error text, and the web document it belongs to.
*/
public class DocEvent implements Serializable {
	private final Object source;
	private final int type;
	private final int value;
	private final Object details;
	private Object info;
	private Object webDoc;

	public DocEvent(Object source, int type, int value, Object details) {
		this(source, type, value, details, null);
	}

	public DocEvent(Object source, int type, int value, Object details, Object info) {
		this.source = source;
		this.type = type;
		this.value = value;
		this.details = details;
		this.info = info;
	}

	public Object getSource() {
		return source;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public Object getDetails() {
		return details;
	}

	public Object getInfo() {
		return info;
	}

	public void setInfo(Object info) {
		this.info = info;
	}

	public Object getWebDoc() {
		return webDoc;
	}

	public void setWebDoc(Object webDoc) {
		this.webDoc = webDoc;
	}
}
