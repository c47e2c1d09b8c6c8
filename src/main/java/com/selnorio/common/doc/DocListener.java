package com.selnorio.common.doc;

/**
* Receives the DocEvents of loading, printing and converting documents.
*/
public interface DocListener {
	void activityPerformed(DocEvent evt);
}
