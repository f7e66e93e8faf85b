package com.elterel.jplot.dnd;

import com.elterel.jplot.JPlot;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * This interface is designed to allow <code>PlotTransferHandler</code>
 * subclass delegate the actual implementation of the handling of a data
 * transfer operation by a <code>JPlot</code> to another object or
 * objects.
 * <p>
 * <code>DataTransferDecorator</code>s work in cooperation with
 * a <code>PlotTransferHandler</code> by adding additional (pluggable) delegates to
 * the Data Transfer operations of the <code>JPlot</code> (e.g. Copy, Cut,
 * Paste, and Drag&Drop).    This provides a pluggable-policy configuration of
 * Data Transfer capabilities.
 * 
 */
public interface PlotTransferHandlerDelegate {
	/** Indicates that no type of data transfer action is supported. */
	public static final int NONE = 0;
	
	/**
	 * Indicates that copying the data transferred from the drag source
	 * to the drop target is one of the supported data transfer types.
	 */
	public static final int COPY = 1;
	
	/**
	 * Indicates that moving the data transferred from the drag source to
	 * the drop target is one of the supported data transfer types.
	 */
	public static final int MOVE = 2;
	
	/**
	 * Performs an actual creation of the Transferable data object
	 * to represent the items being transferred from the component.
	 * The subclass can choose whether to allow data transfer to
	 * occur by returning null to cancel the transfer or return a valid
	 * Transferable object to initiate the transfer.
	 * @param source The source of this data transfer request.
	 * @return A <code>Transferable</code> instance or null if the
	 * 		       subclass wish to cancel the transfer operation.
	 */
	public Transferable createTransferable(JPlot source);
	
	/**
	 * The "source" component has finished exporting its data to the
	 * transfer object.    This allows the "destination" component to
	 * start fetching the data.
	 * @param source The source of this data previously transferred
	 * into the data transfer.
	 * @param data The transferable data object.
	 * @param action The action that was used (e.g. COPY, MOVE, etc.).
	 */
	public void exportDone(JPlot source, Transferable data, int action);
	
	/**
	 * Imports the data within the Transferable context into the
	 * <code>JPlot</code>.
	 * @param source The source of this data transfer.
	 * @param t The transferable context object containing all
	 * 			the appropriate data flavors to import.
	 * @return true to indicate the data was successfully transferred
	 * 			into the plot ; false to indicate that no data transfer
	 * 			occured.
	 */
	public boolean importData(JPlot source, Transferable t);
	
	/**
	 * Returns true if this <code>PlotTransferHandlerDelegate</code> supports
	 * any of the given <code>DataFlavor</code> lists.
	 * @param flavors A list of <code>DataFlavor</code>'s to examine.
	 * @return Boolean indicating whether this
	 * 			<code>PlotTransferHandlerDelegate</code> will work with
	 * 			any of the given <code>DataFlavor</code> lists.
	 */
	public boolean supportsFlavors(DataFlavor[] flavors);

}
