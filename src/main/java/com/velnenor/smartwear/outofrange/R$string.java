/*
 * Groups integer string resource identifiers so code can refer to each string by a constant name,
 * such as the out of range preference key.
 */
package com.velnenor.smartwear.outofrange;

/**
 * Resource ids in the 'string' namespace.
 */
public final class R$string {
    public static final int oor_preference_key_out_of_range_alert = 0x7f080211;
    public static final int oor_preference_title = 0x7f0800e6;
    public static final int open_source_attrib_sdk = 0x7f08021c;
    public static final int open_source_attrib_sdk_title = 0x7f08021d;
    public static final int open_source_attrib_support_libs = 0x7f080222;
    public static final int open_source_attrib_support_libs_title = 0x7f080223;
    public static final int error_executing_debug = 0x7f0801a4;
}
