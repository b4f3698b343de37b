package unnamed;

public final class SolarTimes {
    public static SolarTimes instance;
    public int state;
    public long sunriseMillis;
    public long sunsetMillis;
    /**
     * UNSET holds state -3, sunrise Long.MIN_VALUE + 1 and sunset -1.
     */
    public static final SolarTimes UNSET = new SolarTimes(-3, -9223372036854775807L, -1L);

    public SolarTimes(int i, long j, long j2) {
        this.state = i;
        this.sunriseMillis = j;
        this.sunsetMillis = j2;
    }

    // Solar position approximation relative to the J2000 epoch; state is 0 by day and 1 by night.
    public final void computeSunTimes(long j, double d, double d2) {
        // Days since the epoch, at 8.64E7 ms per day. As a float near 9000 days this is only
        // precise to about 0.001 day, roughly 86 s.
        float f = (j - 946728000000L) / 8.64E7f;
        float f2 = (0.01720197f * f) + 6.24006f;
        double d3 = f2;
        double d4 = (Math.sin(d3) * 0.03341960161924362d) + d3;
        double d5 = (Math.sin(2.0f * f2) * 3.4906598739326E-4d) + d4;
        double d6 = (Math.sin(f2 * 3.0f) * 5.236000106378924E-6d) + d5 + 1.796593063d + 3.141592653589793d;
        // d2 is longitude in degrees, and d is latitude in degrees, converted to radians below.
        double d7 = (-d2) / 360.0d;
        double d8 = Math.round(f - 9.0E-4f - d7) + 9.0E-4f + d7;
        double d9 = (Math.sin(d3) * 0.0053d) + d8;
        double d10 = (Math.sin(2.0d * d6) * -0.0069d) + d9;
        double sin = Math.sin(d6);
        double asin = Math.asin(Math.sin(0.4092797040939331d) * sin);
        double d11 = 0.01745329238474369d * d;
        // -0.1047 rad is -6°, the solar altitude used as the threshold.
        double sin1 = Math.sin(-0.10471975803375244d);
        double sin2 = Math.sin(d11);
        double d12 = sin1 - (Math.sin(asin) * sin2);
        double cos = Math.cos(d11);
        double d13 = d12 / (Math.cos(asin) * cos);
        // The sun never reaches the threshold, so the whole day is night and both times are -1.
        if (d13 >= 1.0d) {
            this.state = 1;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
            return;
        }
        // The sun never drops below the threshold, so the whole day is day and both times are -1.
        if (d13 <= -1.0d) {
            this.state = 0;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
            return;
        }
        // Hour angle as a fraction of a full turn, which is also a fraction of a day.
        double d14 = (float) (Math.acos(d13) / 6.283185307179586d);
        this.sunriseMillis = Math.round((d10 - d14) * 8.64E7d) + 946728000000L;
        this.sunsetMillis = Math.round((d10 + d14) * 8.64E7d) + 946728000000L;
        if (this.sunriseMillis < j && this.sunsetMillis > j) {
            this.state = 0;
            return;
        }
        this.state = 1;
    }

    public SolarTimes() {}
}
