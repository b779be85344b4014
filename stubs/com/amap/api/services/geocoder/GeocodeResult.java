package com.amap.api.services.geocoder;

/** Stand-in for AMap's search SDK (com.amap.api.services, not served): a forward-geocoding answer (no call asks for one). */
public class GeocodeResult {
}
