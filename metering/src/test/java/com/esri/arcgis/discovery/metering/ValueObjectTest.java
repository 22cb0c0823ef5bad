/*
 * Checks that ValueObject's add methods add onto the values given to its constructor.
 */
package com.esri.arcgis.discovery.metering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ValueObjectTest {

    @Test
    void addMethodsSumOntoTheStartingValues() {
        ValueObject value = new ValueObject(100L, 2, 1.5);
        value.addOutBytes(50L);
        value.addNumObjects(3);
        value.addCostUnits(0.25);
        assertEquals(150L, value.getOutBytes());
        assertEquals(5, value.getNumObjects());
        // Cost units are doubles, so they are compared within 1e-9: 1.5 plus 0.25 gives 1.75.
        assertEquals(1.75, value.getCostUnits(), 1e-9);
    }
}
