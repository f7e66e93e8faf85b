/*
 * Single data dimension whose fundamental units are DataUnits.bytes and whose string form is DATA.
 */
package com.elterel.commons.measurement.data;

import com.elterel.commons.measurement.BaseUnits;
import com.elterel.commons.measurement.UnitsDimension;

public enum DataUnitsDimensions implements UnitsDimension {

	DATA_QUANTITY {
		@Override
		public BaseUnits getFundamentalUnits() {
			return (BaseUnits) DataUnits.bytes;
		}
		@Override
		public String toString() {
			return "DATA";
		}
	};
}
