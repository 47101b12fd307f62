package com.mapinfo.geocode;

import com.mapinfo.geocode.api.ReturnFieldsDescriptor;

/**
 * Stand-in for the host geocoding library's return field descriptor implementation.
 */
public class ReturnFields extends ReturnFieldsDescriptor {
}
