package com.velnenor.smartwear.outofrange;

/**
 * Resource ids in the 'bool' namespace.
 */
public final class R$bool {
    /**
     * Default used when the alert preference has never been stored.
     */
    public static final int oor_out_of_range_default_value = 0x7f0b0008;
}
