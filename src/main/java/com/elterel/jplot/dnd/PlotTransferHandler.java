package com.elterel.jplot.dnd;

import com.elterel.jplot.JPlot;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * This class is designed to provide the <code>JPlot</code> look and
 * feel with a common look and feel interface to the operating system
 * and Java Virtual Machine (JVM) data transfer operations (e.g. Drag &
 * Drop (D&D), Cut, Paste, etc.).
 * 
 */
public interface PlotTransferHandler {
		
	/**
	 * Deregisters the given <code>PlotTransferHandlerDelegate</code>.
	 * @param delegate The <code>PlotTransferHandlerDelegate</code> to
	 * 			deregister.
	 */
	public void deregisterTransferHandlerDelegate(
		PlotTransferHandlerDelegate delegate);
    
	/**
	 * Initiates a data transfer operation.
	 * @param plot The plot acting as a source for this data transfer operation.
	 * @param event The event which triggered the start of this data transfer
	 * 			operation.
	 * @param sourceDelegate The data transfer handling delegate for this data
	 * 			transfer operation.
	 */
	public void initiateDataTransfer(JPlot plot, MouseEvent event,
		PlotTransferHandlerDelegate sourceDelegate);
	
	/**
	 * Initiates a data transfer operation.
	 * @param plot The plot acting as a source for this data transfer operation.
	 * @param event The event which triggered the start of this data transfer
	 * 			operation.
	 * @param sourceDelegate The data transfer handling delegate for this data
	 * 			transfer operation.
	 * @param dragCursor The drag cursor to display while this data transfer
	 * 			operation occurs.
	 */
	public void initiateDataTransfer(JPlot plot, MouseEvent event,
		PlotTransferHandlerDelegate sourceDelegate, Cursor dragCursor);
    
	/**
	 * Registers the given <code>PlotTransferHandlerDelegate</code>.
	 * @param delegate The <code>PlotTransferHandlerDelegate</code> to
	 * 			register.
	 */
    public void registerTransferHandlerDelegate(
    	PlotTransferHandlerDelegate delegate);
    
}
