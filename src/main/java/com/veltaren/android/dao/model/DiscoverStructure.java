/*
 * Entity for a discover-structure row that adds to its base only a null-safe check of the enabled
 * flag.
 */
package com.veltaren.android.dao.model;

/**
 * Entity mapped to table DISCOVER_STRUCTURE.
 */
public class DiscoverStructure extends DiscoverStructureBase implements SupportsUpdate<DiscoverStructure> {

    public DiscoverStructure() {
    }

    public DiscoverStructure(Long id) {
        super(id);
    }

    public DiscoverStructure(Long id, Boolean enabled, byte[] __data) {
        super(id, enabled, __data);
    }

    public boolean isEnabled() {
        // Boolean.TRUE.equals treats a null flag as false instead of throwing on unboxing.
        return Boolean.TRUE.equals(getEnabled());
    }
}
