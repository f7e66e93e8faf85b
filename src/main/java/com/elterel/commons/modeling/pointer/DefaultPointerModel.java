/*
 * Keeps the current pointer values in a PointerValueMap plus an optional PointerContext, and
 * reports changes through one ValueChangeSupport. setPointerValues replaces the whole value set at
 * once and fires one ValueChange per key whose value differs, all in a single call.
 * setPointerContext fires one change under POINTER_CONTEXT_PROPERTY. The listener add and remove
 * methods only forward to the support object.
 */
package com.elterel.commons.modeling.pointer;

import com.elterel.commons.measurement.Measurement;
import com.elterel.java.util.Equality;
import com.elterel.java.util.properties.ValueChange;
import com.elterel.java.util.properties.ValueChangeFilter;
import com.elterel.java.util.properties.ValueChangeListener;
import com.elterel.java.util.properties.ValueChangeSupport;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Default {@link PointerModel} implementation.
 * 
 */
public class DefaultPointerModel implements PointerModel {
	
	private PointerContext pointerContext;
	
	private final PointerValueMap valueModel = new PointerValueMap();

	private final ValueChangeSupport support = new ValueChangeSupport(this);
	
	/**
	 * Creates a default {@link PointerModel}.
	 */
	public DefaultPointerModel() {}
	

	@Override
	public PointerContext getPointerContext() {
		return pointerContext;
	}
	
	@Override
	public PointerValueMap getPointerValues(PointerValueMap values) {
		// Fills the caller's map for the keys it already holds and returns that same map.
		return valueModel.get(values);
	}

	@Override
	public void setPointerContext(PointerContext pointerContext) {
		// Setting an equal context fires nothing; the change is built before the field is
		// overwritten so that it carries the old value.
		if (!Equality.equals(this.pointerContext, pointerContext)) {
			ValueChange change = new ValueChange(POINTER_CONTEXT_PROPERTY, this.pointerContext, pointerContext);
			this.pointerContext = pointerContext;
			support.fireValueChange(change);
		}
	}
	
	@Override
	public void addValueChangeListener(Object key, ValueChangeListener listener) {
		support.addValueChangeListener(key, listener);
	}

	@Override
	public void addValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener) {
		support.addValueChangeListener(filter, listener);
	}

	@Override
	public void addValueChangeListener(ValueChangeListener listener) {
		support.addValueChangeListener(listener);
	}

	@Override
	public void removeValueChangeListener(Object key, ValueChangeListener listener) {
		support.removeValueChangeListener(key, listener);
	}

	@Override
	public void removeValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener) {
		support.removeValueChangeListener(filter, listener);
	}

	@Override
	public void removeValueChangeListener(ValueChangeListener listener) {
		support.removeValueChangeListener(listener);
	}

	@Override
	public Measurement getPointerValue(PointerModelKey key) {
		return valueModel.get(key);
	}

	@Override
	public void setPointerValues(PointerValueMap values, boolean isValueAdjusting) {
		// Stays null until some key differs, so a call that changes nothing fires no event.
		List<ValueChange> propertyChanges = null;
		synchronized(valueModel) {
			// First pass reports keys held now but absent from values as becoming null. Example:
			// holding RANGE=r1 and BEARING=b1, an update of RANGE=r2 and TIME=t gives BEARING b1
			// to null here, then RANGE r1 to r2 and TIME null to t in the pass below.
			Iterator oldValuesIter = valueModel.keySet().iterator();
			while(oldValuesIter.hasNext()) {
				PointerModelKey key = (PointerModelKey)oldValuesIter.next();
				if (!values.containsKey(key)) {
					Measurement old = valueModel.get(key);
					Measurement value = null;
					if (!Equality.equals(old, value)) {
						if (propertyChanges == null) propertyChanges = new LinkedList();
						propertyChanges.add(new ValueChange(key, old, value, isValueAdjusting));
					}
				}
			}
			Iterator newValuesIter = values.keySet().iterator();
			while(newValuesIter.hasNext()) {
				PointerModelKey key = (PointerModelKey)newValuesIter.next();
				Measurement old = valueModel.get(key);
				Measurement value = values.get(key);
				if (!Equality.equals(old, value)) {
					if (propertyChanges == null) propertyChanges = new LinkedList();
					propertyChanges.add(new ValueChange(key, old, value, isValueAdjusting));
				}
			}
			// With no change the map is left alone, so an empty model given TIME=null does not
			// store TIME; otherwise the model ends up holding exactly the incoming keys.
			if (propertyChanges != null) {
				ValueChange[] changes = propertyChanges.toArray(new ValueChange[propertyChanges.size()]);
				valueModel.clear();
				valueModel.putAll(values);
				support.fireValueChange(changes);
			}
		}
	}
}
