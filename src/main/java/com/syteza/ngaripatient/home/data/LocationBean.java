/*
 * Plain holder of a coordinate pair as two public doubles, both 0.0 until they are set.
 */
package com.syteza.ngaripatient.home.data;

public class LocationBean {
    public double latitude;
    public double longitude;
}
