// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix with its address parts.
package com.baidu.location;

/**
 * Unlike the SDK class, which has setters and a location type code, values here come only from the
 * package-private constructor.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, float radius, String province, String city, String district,
               String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
