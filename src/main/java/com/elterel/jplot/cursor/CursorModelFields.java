/*
 * Maps a PlotModel.Key to the shared ReadoutField constant that displays it, with both bearing
 * keys sharing one field.
 */
package com.elterel.jplot.cursor;

import com.elterel.jplot.PlotModel;
import com.elterel.jplot.cursor.readout.ReadoutField;

public abstract class CursorModelFields
{
    public final static ReadoutField BEARING_FIELD =
	new ReadoutField("BRG:", 4, 6);
    public final static ReadoutField FREQUENCY_FIELD = 
	new ReadoutField("FREQ:", 5, 7);
    public final static ReadoutField TIME_FIELD =
	new ReadoutField("TOE:", 4, 8);

    public final static ReadoutField getReadoutField(PlotModel.Key key)
    {
	// Keys are compared by identity, so only the PlotModel constants themselves match; any other
	// key throws IllegalArgumentException.
	if ((key == PlotModel.STBD_BEARING) ||
	    (key == PlotModel.PORT_BEARING))
	    return BEARING_FIELD;
	else if (key == PlotModel.FREQUENCY)
	    return FREQUENCY_FIELD;
	else if (key == PlotModel.TIME)
	    return TIME_FIELD;
	else
	    throw new IllegalArgumentException("Unknown key");
    }
}
