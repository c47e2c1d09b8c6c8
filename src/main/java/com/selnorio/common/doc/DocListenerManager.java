package com.selnorio.common.doc;

import java.io.Serializable;
import java.util.Vector;

/**
* Manages a list of DocListeners.
*/

public class DocListenerManager  implements Serializable {
	
	/**
	 * A listener is not added twice, as judged by equals in contains.
	 */
	private Vector listeners = new Vector();

	/**
	* Creates an instance of this class.
	*/	
	public DocListenerManager() {
	}

	/**
	* Adds a DocListener to this Manager.
	*
	* @param dl The DocListener to be added.
	*/
	public void addDocListener(DocListener dl) {
		if (!listeners.contains(dl))
			listeners.add(dl);
	}

	/**
	* Removes a DocListener from this Manager.
	*
	* @param dl The DocListener to be removed.
	*/
	public void removeDocListener(DocListener dl) {
		listeners.remove(dl);
	}

	/**
	* Removes all DocListeners from this Manager.
	*/
	public void removeAllDocListeners() {
		listeners.removeAllElements();
	}
	
	/**
	* Returns the number of DocListeners managed by this
	*/	
	public int getDocListenerCount() {
		return listeners.size();
	}
	
	/**
	* Returns the list of DocListeners managed by this Manager, as an array.
	*
	* @return DocListener[] The list of DocListeners managed by this Manager.
	*/
	public DocListener[] getDocListeners() {
		// Snapshot array; later adds and removes do not change it.
		DocListener[] list = new DocListener[listeners.size()];
		for (int i = 0; i < listeners.size(); i++) {
			list[i] = (DocListener) listeners.get(i);
		}
		
		return list;
	}

	/**
	* Notifies the DocListeners of a DocEvent.
	*
	* @param evt The DocEvent to send to the DocListeners.
	*/
	public void notifyDocListeners(DocEvent evt) {
		// Listeners are called in the order added. The size is re-read on each pass, so a listener
		// added during notification is also called in this pass.
		for (int i = 0; i < listeners.size(); i++) {
			DocListener dl = (DocListener) listeners.get(i);
			if (dl != null) {
				dl.activityPerformed(evt);
			}
		}
	}
}
