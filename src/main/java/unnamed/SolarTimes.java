/*
 * Computes, for a moment and a position in degrees, the times when the sun crosses a fixed
 * altitude that day, and whether the moment falls between them. computeSunTimes overwrites state,
 * sunriseMillis and sunsetMillis on each call, so one instance holds only the latest result.
 */
package unnamed;

public final class SolarTimes {
    public static SolarTimes instance;
    public int state;
    public long sunriseMillis;
    public long sunsetMillis;
    /**
     * Shared instance whose state -3 differs from the 0 and 1 that computeSunTimes sets.
     */
    public static final SolarTimes UNSET = new SolarTimes(-3, -9223372036854775807L, -1L);

    public SolarTimes(int state, long sunriseMillis, long sunsetMillis) {
        this.state = state;
        this.sunriseMillis = sunriseMillis;
        this.sunsetMillis = sunsetMillis;
    }

    // Solar position approximation relative to the J2000 epoch; state is 0 by day and 1 by night.
    public final void computeSunTimes(long timeMillis, double latitude, double longitude) {
        // Divides by 86,400,000 ms per day; a timeMillis one day past the epoch constant gives
        // 1.0. The result is a float, so it is rounded to float precision.
        float daysSince2000 = (timeMillis - 946728000000L) / 8.64E7f;
        float meanAnomaly = (0.01720197f * daysSince2000) + 6.24006f;
        double anomalyWithFirstTerm = (Math.sin(meanAnomaly) * 0.03341960161924362d) + meanAnomaly;
        double anomalyWithSecondTerm = (Math.sin(2.0f * meanAnomaly) * 3.4906598739326E-4d) + anomalyWithFirstTerm;
        double solarLongitude = (Math.sin(meanAnomaly * 3.0f) * 5.236000106378924E-6d) + anomalyWithSecondTerm + 1.796593063d + Math.PI;
        // longitude and latitude are in degrees; the latitude is converted to radians below.
        double arcLongitude = (-longitude) / 360.0d;
        // Rounds to a whole day count shifted by the longitude, giving the approximate transit for
        // the day nearest timeMillis.
        double approximateTransit = Math.round(daysSince2000 - 9.0E-4f - arcLongitude) + 9.0E-4f + arcLongitude;
        double transitWithAnomaly = (Math.sin(meanAnomaly) * 0.0053d) + approximateTransit;
        double solarTransit = (Math.sin(2.0d * solarLongitude) * -0.0069d) + transitWithAnomaly;
        double sinSolarLongitude = Math.sin(solarLongitude);
        double solarDeclination = Math.asin(Math.sin(0.4092797040939331d) * sinSolarLongitude);
        double latitudeRadians = 0.01745329238474369d * latitude;
        double sinTwilightAltitude = Math.sin(-0.10471975803375244d);
        double sinLatitude = Math.sin(latitudeRadians);
        double hourAngleNumerator = sinTwilightAltitude - (Math.sin(solarDeclination) * sinLatitude);
        double cosLatitude = Math.cos(latitudeRadians);
        double cosHourAngle = hourAngleNumerator / (Math.cos(solarDeclination) * cosLatitude);
        // Equal to 1 or more means no crossing of the altitude occurs that day. The whole day
        // counts as night and both times become -1.
        if (cosHourAngle >= 1.0d) {
            this.state = 1;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
            return;
        }
        // Equal to -1 or less is the opposite case: the whole day counts as day (state 0), and
        // both times are again -1.
        if (cosHourAngle <= -1.0d) {
            this.state = 0;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
            return;
        }
        // Turns the hour angle into a fraction of a day: an acos of π/2 gives 0.25, placing
        // sunrise and sunset six hours either side of transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));
        // Converts day counts back to epoch milliseconds using the same constant and day length as
        // the first step.
        this.sunriseMillis = Math.round((solarTransit - hourAngle) * 8.64E7d) + 946728000000L;
        this.sunsetMillis = Math.round((solarTransit + hourAngle) * 8.64E7d) + 946728000000L;
        // Day only when timeMillis lies strictly between the two times; a moment exactly at either
        // time counts as night.
        if (this.sunriseMillis < timeMillis && this.sunsetMillis > timeMillis) {
            this.state = 0;
            return;
        }
        this.state = 1;
    }

    /**
     * Leaves state and both times at Java's default 0.
     */
    public SolarTimes() {}
}
