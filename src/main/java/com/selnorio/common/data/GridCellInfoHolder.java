package com.selnorio.common.data;

import java.io.Serializable;

/**
 * Place holder of information about each cell in a table.
 */
public class GridCellInfoHolder implements Serializable {
	public Object data;
	
	public GridCellInfoHolder newInstance() {
		GridCellInfoHolder newCellInfo = new GridCellInfoHolder();
		// The copy shares the same data object; it is not duplicated.
		newCellInfo.data = data; 
		return newCellInfo;	
	}
}
