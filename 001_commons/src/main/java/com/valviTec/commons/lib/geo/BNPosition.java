package com.valviTec.commons.lib.geo;

import com.bbn.openmap.LatLonPoint;
import com.valviTec.commons.constant.GridFormatConstant;
import com.valviTec.commons.util.GridConversionUtil;

import java.text.ParseException;

/**
 * The BNPosition class is a wrapper around the LatLonPoint class from the OpenMap
 * application.  This class assumes the use of WGS84 as the reference system for
 * computing distances.
 * 
 *
 */
public class BNPosition {

    /**
     * The Wgs84 Earth's equatorial radius in meters
     */
    private static final double WGS84_EARTH_EQUATORIAL_RADIUS_M = 6378137.0;

    /**
     * The radian to meter conversion factor based on the Wgs84 
     * Earth's equatorial radius.
     */
    private static final double RADIANS_TO_METER = WGS84_EARTH_EQUATORIAL_RADIUS_M;

    /**
     * The boolean is set if the class has a valid latitude coordinate.
     */
    private boolean latitudeValid = false;

    /**
     * The boolean is set if the class has a valide longitude coordinate.
     */
    private boolean longitudeValid = false;

    /**
     * The openMap LatLon Point class.
     */
    private LatLonPoint latLonPoint = null;

    /**
     * Constructor
     */
    public BNPosition() {
        // Leaves latLonPoint null and both flags false. Getters, getPosition, distance, azimuth
        // and getNewPosition throw NullPointerException until a setter succeeds.
        super();
    }

    /**
     * Constructor
     */
    public BNPosition(float lat,
                      float lon) {
        super();
        // The point is stored even when a coordinate is out of range; the flags record which parts
        // are usable.
        latLonPoint = new LatLonPoint(lat, lon);
        latitudeValid = !LatLonPoint.isInvalidLatitude(lat);
        longitudeValid = !LatLonPoint.isInvalidLongitude(lon);
    }

    /**
     * Constructor
     */
    public BNPosition(double lat,
                      double lon) {
        super();
        // Narrowed to float. Near 180 degrees a float steps about 1.5e-5 degrees, roughly 1.7 m at
        // the equator.
        latLonPoint = new LatLonPoint((float)lat, (float)lon);
        latitudeValid = !LatLonPoint.isInvalidLatitude((float)lat);
        longitudeValid = !LatLonPoint.isInvalidLongitude((float)lon);
    }

    /**
     * Method to set the position based on the string
     * @param aPosition
     * @return boolean true if the position is valid and the information was saved otherwise
     * false is returned.
     */
    public boolean setPosition(String aPosition) {
        boolean result = false;
        try {
            // A ParseException from validation or conversion is swallowed and leaves the current
            // point and flags untouched.
            GridConversionUtil.validate(aPosition);
            double[] latLonPos = GridConversionUtil.convert(aPosition);
            // An out-of-range result also leaves the previous state unchanged and returns false.
            if (isLatitudeLongitudeValid(latLonPos[0], latLonPos[1])) {
                latLonPoint = new LatLonPoint(latLonPos[0], latLonPos[1]);
                result = true;
                latitudeValid = true;
                longitudeValid = true;
            }
        }
        catch(ParseException ex) {
            //Ignore
        }
        return result;
    }

    /**
     * Method to return the position in the desired format.
     * 
     * @param sourceFormat the desired GridFormatConstant
     * 
     * @return the position formatted to the desired type.
     */
    public String getPosition(GridFormatConstant sourceFormat) {
        return GridConversionUtil.convert(latLonPoint.getLatitude(), latLonPoint.getLongitude(),
                                          sourceFormat);
    }

    /**
     * Method to determine if both the latitude and longitude are valid
     * @return boolean true if both the latitude and longitude are valid
     * otherwise false is returned.
     */
    public boolean isValid() {
        // Both flags must be set. A position built with one bad coordinate stays invalid until
        // that coordinate is set successfully.
        return latitudeValid & longitudeValid;
    }

    /**
     * Method to check is the latitude and longitude are valid
     * @param lat double the latitude to check
     * @param lon double the longitude to check
     * @return boolean true if the latitude and longitude are valid otherwise
     * false is returned.
     */
    public boolean isLatitudeLongitudeValid(double lat,
                                            double lon) {
        // Checks the float-narrowed values, the same precision that is stored.
        return (!LatLonPoint.isInvalidLatitude((float)lat) & !LatLonPoint.isInvalidLongitude((float)lon));
    }

    /**
     * Method to save the latitude
     * @param lat double the latitude to save
     * @return boolean true if the latitude was valid and save otherwise
     * false is returned.
     */
    public boolean setLatitude(double lat) {
        // A rejected value keeps the previous latitude and does not clear latitudeValid.
        boolean result = !LatLonPoint.isInvalidLatitude((float)lat);
        if (result) {
            if (null == latLonPoint) {
                // Created lazily for the no-argument constructor. isValid stays false until
                // setLongitude also succeeds.
                latLonPoint = new LatLonPoint();
            }
            latLonPoint.setLatitude((float)lat);
            latitudeValid = true;
        }
        return result;
    }

    /**
     * Method to return the latitude.
     * @return double latitude
     */
    public double getLatitude() {
        // Throws NullPointerException when no point has been set yet.
        return latLonPoint.getLatitude();
    }

    /**
     * Method to set the longitude
     * @param lon double longitude
     * @return boolean true is the longitude was valid and saved otherwise
     * false is returned.
     */
    public boolean setLongitude(double lon) {
        // A rejected value keeps the previous longitude and does not clear longitudeValid.
        boolean result = !LatLonPoint.isInvalidLongitude((float)lon);
        if (result) {
            if (null == latLonPoint) {
                latLonPoint = new LatLonPoint();
            }
            latLonPoint.setLongitude((float)lon);
            longitudeValid = true;
        }
        return result;
    }

    /**
     * Method to return the longitude
     * @return double longitude
     */
    public double getLongitude() {
        return latLonPoint.getLongitude();
    }

    /**
     * Method to set the latitude and longitude
     * @param lat double latitude
     * @param lon double longitude
     */
    public boolean setLatitudeLongitude(double lat,
                                        double lon) {
        // Both values are checked together; if either is out of range, neither is stored.
        boolean result = isLatitudeLongitudeValid(lat, lon);
        if (result) {
            if (null == latLonPoint) {
                latLonPoint = new LatLonPoint();
            }
            latLonPoint.setLatLon((float)lat, (float)lon);
            latitudeValid = true;
            longitudeValid = true;
        }
        return result;
    }

    /**
     * This method will return a new position that is the projection from this
     * position the distance and azimuth provided.
     *  
     * @param dist double the distance from this point to the new point.
     * @param azimuth the azimuth from this point to the new point.
     * @return BNPosition the new position.
     */
    public BNPosition getNewPosition(double dist,
                                     double azimuth) {
        LatLonPoint latLon = latLonPoint.getPoint((float)dist, (float)azimuth);
        // Built through the float constructor, so the new position's validity flags are recomputed
        // from the projected point.
        BNPosition position = new BNPosition(latLon.getLatitude(), latLon.getLongitude());
        return position;
    }

    /**
     * From this point to a "to" point compute the spherical 
     * distance from this point to the "toPoint". The 
     * returned valued is radians. Multiple by the 
     * radius of the earth to compute the actual 
     * distance.
     * 
     * @param toPoint the destination point.
     * @return double distance in radians.
     */
    public double distance(BNPosition toPoint) {
        // toPoint must already hold a point, or its getters throw NullPointerException.
        LatLonPoint toLatLonPoint = new LatLonPoint(toPoint.getLatitude(), toPoint.getLongitude());
        return latLonPoint.distance(toLatLonPoint);
    }

    /**
     * This method will return the distance in meters of this point
     * to the toPoint.
     * 
     * @param toPoint the point to compute the distance to.
     * @return double the distance to the toPoint in meters.
     */
    public double distanceMeters(BNPosition toPoint) {
        // Arc length is radius times the central angle; for example, 0.001 rad × 6378137 m ≈ 6378
        // m. The equatorial radius is used at every latitude.
        return (RADIANS_TO_METER * distance(toPoint));
    }

    /**
     * This method will compute the azimuth from the this point to the 
     * toPoint point.
     * 
     * @param toPoint the point to compute the azimuth to.
     * 
     * @return the azimuth.
     */
    public double azimuth(BNPosition toPoint) {
        LatLonPoint toLatLonPoint = new LatLonPoint(toPoint.getLatitude(), toPoint.getLongitude());
        return latLonPoint.azimuth(toLatLonPoint);
    }
}
